/*
 * Binds BookBean lists to a row layout chosen by the caller; convert sets nothing, so each row
 * shows its layout unchanged.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.datas.model.BookBean;

import java.util.List;

public class PopularListAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    public PopularListAdapter(int layoutResId, @Nullable List<BookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
    }
}
