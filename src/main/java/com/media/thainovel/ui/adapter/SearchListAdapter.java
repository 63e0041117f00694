/*
 * Shows a list of strings, one per row as the row's text; the no-argument constructor starts
 * without data for the caller to supply later.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;

import java.util.List;

public class SearchListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchListAdapter() {
        super(R.layout.item_search_list, null);
    }

    public SearchListAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.book_name, item);
    }

}
