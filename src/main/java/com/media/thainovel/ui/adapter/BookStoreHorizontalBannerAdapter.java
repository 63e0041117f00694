/*
 * Shows center banner entries from the book store data as image-only rows, loading each banner's
 * image into book_icon of the item_short_recycle_list layout.
 */
package com.media.thainovel.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookStore;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class BookStoreHorizontalBannerAdapter extends BaseQuickAdapter<BookStore.CenterBanner, BaseViewHolder> {

    public BookStoreHorizontalBannerAdapter(@Nullable List<BookStore.CenterBanner> data) {
        super(R.layout.item_short_recycle_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStore.CenterBanner item) {

        // img goes through ApiConstants.getImgUrl to become a full URL; no click handling is set
        // here.
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img),
                (ImageView) helper.getView(R.id.book_icon));

    }
}
