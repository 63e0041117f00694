/*
 * Binds book-store span items into a list with two row layouts, choosing the layout and the
 * binding branch from each item's type value. Header rows show a book's name, description, read,
 * today and chapter counts (shortened by UnitUtil.unitCount) and a cover image. Grid rows show
 * only the cover and the name.
 */
package com.media.thainovel.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookStore;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.UnitUtil;

import java.util.List;

public class BookStoreUpdateSpanAdapter extends BaseMultiItemQuickAdapter<BookStore.SpanItem, BaseViewHolder> {

    public BookStoreUpdateSpanAdapter(List<BookStore.SpanItem> data) {
        super(data);

        // Each SpanItem must report 1 or 4 as its item type to get one of these two layouts.
        addItemType(HEADER, R.layout.item_book_store_update_span_header);
        addItemType(GRID, R.layout.item_book_store_update_span_grid);
    }

    /**
     * These are declared after the constructor but still work there and as switch labels, because
     * a final int with a constant initializer is a compile-time constant.
     */
    private final int HEADER = 0x01;
    private final int GRID = 0x04;

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, BookStore.SpanItem spanItem) {
        // The switch is on the holder's view type, so an item type other than 1 or 4 binds
        // nothing.
        switch (baseViewHolder.getItemViewType()) {
            case HEADER:
                baseViewHolder.setText(R.id.span_book_title, spanItem.name);
                baseViewHolder.setText(R.id.span_book_describe, spanItem.remake);
                baseViewHolder.setText(R.id.tv_span_read_count, UnitUtil.unitCount(spanItem.reader_num));
                baseViewHolder.setText(R.id.tv_span_heart_count, UnitUtil.unitCount(spanItem.todat_uv));
                baseViewHolder.setText(R.id.tv_span_chapter_count, UnitUtil.unitCount(spanItem.chapter_num));

                GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(spanItem.img),
                        (ImageView) baseViewHolder.getView(R.id.span_book_img));
                break;
            case GRID:

                GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(spanItem.img),
                        (ImageView) baseViewHolder.getView(R.id.book_icon));
                baseViewHolder.setText(R.id.book_title, spanItem.name);

                break;
        }

    }
}
