/*
 * Shows books as image-only rows in the item_short_recycle_list layout, loading each BookBean's
 * cover into book_icon.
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

public class BookStoreHorizontalShortAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    public BookStoreHorizontalShortAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_short_recycle_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {

        // Only the cover is bound; the title and other BookBean fields are not shown in this row.
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img),
                (ImageView) helper.getView(R.id.book_icon));

    }
}
