/*
 * Shows each ChildReview in an item_child_review_layout row as a nickname label followed by the
 * trimmed comment text.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.ChildReview;

import java.util.List;

/**
 * @Desc 子评论列表的适配器
 */
public class ChildReviewsListAdapter extends BaseQuickAdapter<ChildReview, BaseViewHolder> {
    public ChildReviewsListAdapter(@Nullable List<ChildReview> data) {
        super(R.layout.item_child_review_layout, data);
    }




    @Override
    protected void convert(BaseViewHolder helper, ChildReview item) {

        String userName = item.nickname;
        // trim requires content to be non-null.
        String reviewComment = item.content.trim();

        // A colon and a space are appended, so the label reads as the nickname followed by ": ".
        helper.setText(R.id.tv_child_review_title, userName +": ");
        helper.setText(R.id.tv_child_review_content,reviewComment);

    }
}
