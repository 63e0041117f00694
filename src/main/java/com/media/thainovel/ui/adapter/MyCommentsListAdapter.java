/*
 * Binds the user's own BookComment entries into item_my_reviews rows: author name, text, date,
 * like and reply counts, review status, avatar and a read-only star rating. Like and reply counts
 * of 1000 and up are shortened to a K form.
 */
package com.media.thainovel.ui.adapter;

import android.content.Context;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.utils.DateFormatUtil;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.RatingBarLaytoutUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class MyCommentsListAdapter extends BaseQuickAdapter<BookComment, BaseViewHolder> {
    /**
     * Used only by the rating bar setup; every other call in convert goes through the adapter's
     * mContext.
     */
    private Context context;

    public MyCommentsListAdapter(@Nullable Context context, List<BookComment> list) {
        super(R.layout.item_my_reviews, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BookComment item) {
        viewHolder.setText(R.id.userName, item.nickname);
        viewHolder.setText(R.id.tv_commentContent, item.content);
        // create_time is taken as seconds and scaled to milliseconds for Date.
        viewHolder.setText(R.id.commentDate, DateFormatUtil.formatDate2s(new Date(item.create_time * 1000L)));
        int praiseInt = item.praise;
        if (praiseInt < 1000) {
            viewHolder.setText(R.id.tv_praise_count, String.valueOf(praiseInt));
        } else {
            // Counts of 1000 and above are divided by 1000 and given a K suffix, e.g. 2500 shows as
            // "2.5K". Counts below 1000 are shown as they are.
            float currentCount = Float.valueOf(praiseInt) / 1000;
            viewHolder.setText(R.id.tv_praise_count, String.valueOf(currentCount) + "K");
        }
        // Shortened the same way as the like count; the float keeps every significant digit, so
        // 1234 replies show as 1.234K, not 1.2K.
        int childIntCount = item.replytotal;
        if (childIntCount < 1000) {
            viewHolder.setText(R.id.tv_child_review_count, String.valueOf(childIntCount));
        } else {
            float currentCount = Float.valueOf(childIntCount) / 1000;
            viewHolder.setText(R.id.tv_child_review_count, String.valueOf(currentCount) + "K");
        }
        //* 状态 1.待审核 2.审核通过 其他：未通过

        String statusStr = "";

        // Any status besides 1 and 2, including 0, falls to the not-passed string.
        if (item.status == 1) {
            statusStr = mContext.getString(R.string.status_waiting_review);
        } else if (item.status == 2) {
            statusStr = mContext.getString(R.string.status_pass);
        } else {
            statusStr = mContext.getString(R.string.status_no_pass);
        }

        viewHolder.setText(R.id.tv_status, statusStr);
        CircleImageView mIvAvater = viewHolder.getView(R.id.iv_icon);
        GlideUtil.loadImage(mContext, item.head, mIvAvater);

        RatingBar ratingBar = viewHolder.getView(R.id.ratingBar);

        // Draws the score with the small full-star drawable, then setIsIndicator keeps touches
        // from changing it.
        RatingBarLaytoutUtils.setRatings(context, item.score, R.drawable.icon_star_full_small, ratingBar);
        ratingBar.setIsIndicator(true);
    }

}
