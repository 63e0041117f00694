/*
 * Binds each BookBean to a custom horizontal list item showing its name, remake text and rounded
 * cover image. The cover URL is built by ApiConstants.getImgUrl and loaded with GlideUtil as a
 * rectangle image.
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

import java.util.List;

public class BookCustomHorListAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    public BookCustomHorListAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_custom_hor_list, data);
    }

    @Override
    @SuppressLint("NewApi")
    protected void convert(BaseViewHolder helper, BookBean item) {
        helper.setText(R.id.tv_book_name, item.name);
        helper.setText(R.id.tv_book_remake, item.remake);
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img), (RoundedImageView) helper.getView(R.id.riv_book_cover));
    }
}
