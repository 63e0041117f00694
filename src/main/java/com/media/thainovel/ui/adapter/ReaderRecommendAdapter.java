/*
 * Binds each book in a grid cell: the name goes into the title, and the cover is loaded through
 * GlideUtil from the URL that ApiConstants.getImgUrl builds from the book's img field.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class ReaderRecommendAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    public ReaderRecommendAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_book_details_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        helper.setText(R.id.book_title, item.name);
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.getView(R.id.book_icon));
    }
}
