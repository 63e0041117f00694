/*
 * Shows a plain grid of books, binding only the title and the cover image of each BookBean into
 * item_book_shelf_empty_grid rows, with no click or selection handling.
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

public class BookShelfGridEmptyAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    public BookShelfGridEmptyAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_book_shelf_empty_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        // name is set as given; a null name leaves the title blank.
        helper.setText(R.id.book_title, item.name);

        // img is a path that ApiConstants.getImgUrl turns into a full image URL before Glide loads
        // it into the rectangular cover.
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img),
                (ImageView) helper.getView(R.id.book_img));

    }
}
