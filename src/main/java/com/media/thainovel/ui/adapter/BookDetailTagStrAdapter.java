/*
 * Shows each tag's name as one text item on a book detail page; no click handling or other fields
 * are bound here.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.TagBean;

import java.util.List;

public class BookDetailTagStrAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    public BookDetailTagStrAdapter(List<TagBean> data) {
        super(R.layout.item_tag_str_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TagBean item) {
        helper.setText(R.id.tv_tag_name, item.getName());
    }
}
