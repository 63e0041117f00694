/*
 * Shows a list of past search strings, putting each string as-is into tv_history_name of one
 * item_search_history row.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;

import java.util.List;

public class BookSearchHistoryListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BookSearchHistoryListAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String item) {

        // The string is bound unchanged; an empty string gives an empty row.
        baseViewHolder.setText(R.id.tv_history_name, item);
    }
}
