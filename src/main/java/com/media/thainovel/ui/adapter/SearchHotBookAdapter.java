/*
 * Binds hot-search books with name, author and cover, and shows a hot badge only on the first
 * three rows.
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

public class SearchHotBookAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    public SearchHotBookAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_search_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        helper.setText(R.id.tv_book_name, item.name);
        helper.setText(R.id.tv_author_name, item.author);

        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.getView(R.id.riv_book_cover));


        // Positions 0, 1 and 2 show the badge; from 3 on it is removed with GONE. The adapter
        // position counts any header views, so a header would shift which books get the badge.
        if (helper.getAdapterPosition() >= 3) {
            helper.setGone(R.id.tv_hot, false);
        } else {
            helper.setVisible(R.id.tv_hot, true);
        }
    }

}
