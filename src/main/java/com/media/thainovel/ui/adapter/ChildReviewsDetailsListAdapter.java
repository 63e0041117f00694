/*
 * Fills item_child_review_details_layout rows from ChildReview entries with nickname, creation
 * time, trimmed content, avatar and praise count. The praise count is registered as a child click
 * target, so its taps reach the adapter's item-child click listener.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.ChildReview;
import com.media.thainovel.utils.DateFormatUtil;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.UnitUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * @Desc 子评论列表的适配器
 */
public class ChildReviewsDetailsListAdapter extends BaseQuickAdapter<ChildReview, BaseViewHolder> {
    public ChildReviewsDetailsListAdapter(@Nullable List<ChildReview> data) {
        super(R.layout.item_child_review_details_layout, data);
    }




    @Override
    protected void convert(BaseViewHolder helper, ChildReview item) {
        helper.setText(R.id.userName, item.nickname);
        // create_time is in seconds. Casting it to long before multiplying by 1000 keeps the
        // millisecond value from overflowing int, so 1,700,000,000 becomes 1,700,000,000,000 ms.
        helper.setText(R.id.commentDate, DateFormatUtil.formatDate2s(new Date((long)item.create_time*1000)));
        // content must not be null, because trim is called on it.
        helper.setText(R.id.tv_commentContent,item.content.trim());

        GlideUtil.loadImage(mContext,item.head,(CircleImageView)helper.getView(R.id.iv_icon));
        // The praise count is shortened by UnitUtil.unitCount, and addOnClickListener sends its
        // taps to the adapter's child click listener.
        helper.setText(R.id.tv_praise_count, UnitUtil.unitCount(item.praise)).addOnClickListener(R.id.tv_praise_count);

    }
}
