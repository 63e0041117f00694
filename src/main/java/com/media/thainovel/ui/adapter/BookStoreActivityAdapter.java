/*
 * Shows a list of book images in item_activity_recycle_list rows; each row binds only the cover of
 * one BookBean, so any click handling belongs to the caller.
 */
package com.media.thainovel.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class BookStoreActivityAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    public BookStoreActivityAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_activity_recycle_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        // The image path goes through ApiConstants.getImgUrl before loading into riv_img.
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img), (ImageView) helper.getView(R.id.riv_img));
    }
}
