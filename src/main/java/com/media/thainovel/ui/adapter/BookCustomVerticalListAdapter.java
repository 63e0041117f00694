/*
 * Binds each BookBean to a vertical list item with its name, a reader count passed through
 * UnitUtil.unitCount for display, and a rounded cover. The cover URL comes from
 * ApiConstants.getImgUrl and is loaded with GlideUtil's rectangle loader.
 */
package com.media.thainovel.ui.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.UnitUtil;

import java.util.List;

public class BookCustomVerticalListAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    public BookCustomVerticalListAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_custom_veritcal, data);
    }

    @Override
    @SuppressLint("NewApi")
    protected void convert(BaseViewHolder helper, BookBean item) {
        helper.setText(R.id.tv_book_name, item.name);
        helper.setText(R.id.tv_hot, UnitUtil.unitCount(item.reader_num));
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img), (RoundedImageView) helper.getView(R.id.riv_book_cover));
    }
}
