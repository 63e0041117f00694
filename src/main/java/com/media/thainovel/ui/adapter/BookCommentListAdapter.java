/*
 * Binds book reviews: user name, trimmed text, date, rating, avatar, pending and "me" markers, and
 * a praise count styled by praise state. Praise and reply counts of 1000 or more are shown in
 * thousands with one decimal and "K". Clicks on the reply count, praise count and "more" link are
 * registered as child clicks for the adapter's listener. A nested list shows the review's child
 * replies when that list is not null.
 */
package com.media.thainovel.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.ui.view.FlexRatingBar;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.DateFormatUtil;
import com.media.thainovel.utils.GlideUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class BookCommentListAdapter extends BaseQuickAdapter<BookComment, BaseViewHolder> {
    public BookCommentListAdapter(@Nullable List<BookComment> data) {
        super(R.layout.item_detail_reviews, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookComment item) {
        helper.setText(R.id.userName, item.nickname);
        // Throws if content is null.
        helper.setText(R.id.tv_commentContent, item.content.trim());
        // create_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // avoiding int overflow.
        helper.setText(R.id.commentDate, DateFormatUtil.formatDate2s(new Date(item.create_time * 1000L)));
        // setVisible false leaves the view invisible but keeping its space, unlike setGone.
        helper.setVisible(R.id.tv_is_me, item.is_me);
        if (item.status == 1) {
            helper.setVisible(R.id.tv_pending_states, true);
        } else {
            helper.setVisible(R.id.tv_pending_states, false);
        }
        LinearLayout ll_rv_child_layout = helper.getView(R.id.ll_rv_child_layout);

        helper.addOnClickListener(R.id.tv_child_review_count);
        helper.addOnClickListener(R.id.tv_praise_count);

        TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
        // praiseStatus 0 means not praised; any other value uses the selected icon and the primary
        // color.
        Drawable dr = mContext.getResources().getDrawable(item.praiseStatus == 0 ? R.drawable.icon_priase : R.drawable.icon_priase_selected);
        // setCompoundDrawables draws using the drawable's own bounds, so bounds must be set first
        // or the icon has no size.
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        tv_praise_count.setCompoundDrawables(dr, null, null, null);
        tv_praise_count.setTextColor(mContext.getResources().getColor(item.praiseStatus == 0 ? R.color.gray_aa : R.color.colorButtonPrimary));

        int priaseCount = item.praise;
        // E.g. 999 shows "999"; 1530 becomes 1.53 and DecimalFormat "0.0" gives "1.5K".
        if (priaseCount < 1000) {
            helper.setText(R.id.tv_praise_count, String.valueOf(priaseCount));
        } else {
            Double count = priaseCount / 1000.0;
            String resultText = new DecimalFormat("0.0").format(count);
            helper.setText(R.id.tv_praise_count, resultText + "K");
        }

        int commentCount = item.replytotal;
        // Same thousands rule as praise, applied to the reply total.
        if (commentCount < 1000) {
            helper.setText(R.id.tv_child_review_count, String.valueOf(commentCount));
        } else {
            Double count = commentCount / 1000.0;
            String resultText = new DecimalFormat("0.0").format(count);
            helper.setText(R.id.tv_child_review_count, resultText + "K");
        }
        FlexRatingBar ratingBar =  helper.getView(R.id.ratingBar);
        ratingBar.setIsIndicator(false);
        ratingBar.setRating(item.score);
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.head), (ImageView) helper.getView(R.id.iv_icon), R.drawable.icon_head_default);
        RecyclerView rv_child_recycle_view = helper.getView(R.id.rv_child_recycle_view);
        rv_child_recycle_view.setNestedScrollingEnabled(false);
        rv_child_recycle_view.setFocusable(false);
        rv_child_recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        // Null hides the whole reply block; an empty list keeps it visible with no rows and no
        // "more" link.
        if (item.childReview != null) {
            ll_rv_child_layout.setVisibility(View.VISIBLE);
            ChildReviewsListAdapter mChildAdapter = new ChildReviewsListAdapter(item.childReview);
            rv_child_recycle_view.setAdapter(mChildAdapter);
            if (item.childReview.size() >= 1) {
                // The label shows replytotal, the server total, not the number of child rows bound
                // here.
                helper.setText(R.id.tv_more_comments, mContext.getString(R.string.replies) + "(" + (item.replytotal) + ")");
                // In this helper setGone with true makes the view visible, false makes it gone.
                helper.setGone(R.id.tv_more_comments, true).addOnClickListener(R.id.tv_more_comments);
            } else {
                helper.setGone(R.id.tv_more_comments, false);
            }
        } else {
            ll_rv_child_layout.setVisibility(View.GONE);
        }
    }
}
