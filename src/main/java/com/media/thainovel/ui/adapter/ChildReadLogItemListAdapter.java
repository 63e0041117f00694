/*
 * Fills item_read_log_child_list rows from BookBean entries: GlideUtil loads the cover, then the
 * name, author, reader count and todat_uv count are set. UnitUtil.unitCount formats both counts.
 * setCurPosition and setItemSize each store one value and redraw every row, while the bound text
 * depends only on the item.
 */
package com.media.thainovel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.UnitUtil;

import java.util.List;

public class ChildReadLogItemListAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    private int position;
    private int itemSize;
    public ChildReadLogItemListAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_read_log_child_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookBean item) {
        // Each row reads only the item's own fields, so the result does not depend on the row's
        // position.
        GlideUtil.loadRectangleImage(mContext, item.img, (ImageView) helper.getView(R.id.book_img));
        ((TextView) helper.getView(R.id.book_title)).setText(item.name);
        ((TextView) helper.getView(R.id.book_author)).setText(item.author);
        ((TextView) helper.getView(R.id.tv_read_count)).setText(UnitUtil.unitCount(item.reader_num));
        ((TextView) helper.getView(R.id.tv_heart_count)).setText(UnitUtil.unitCount(item.todat_uv));
    }

    /**
     * Stores the value in position and triggers a full redraw.
     */
    public void setCurPosition(int position){
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * Stores the row count in itemSize and triggers a full redraw.
     */
    public void setItemSize(int size){
        this.itemSize = size;
        notifyDataSetChanged();
    }
}
