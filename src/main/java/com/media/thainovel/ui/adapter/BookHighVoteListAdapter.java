/*
 * Binds each vote-list entry to one row of item_book_high_vote_list, showing its description,
 * author, title, vote count, star rating and cover image. The "view all" button is not handled
 * here: its taps are routed through the library's item-child click listener, so whoever owns the
 * adapter must set that listener.
 */
package com.media.thainovel.ui.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.VoteList;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.RatingBarLaytoutUtils;

import java.util.List;

public class BookHighVoteListAdapter extends BaseQuickAdapter<VoteList, BaseViewHolder> {
    private static final int FIRST = 1;
    private static final int SECOND = 2;
    private static final int THIRD = 1;

    public BookHighVoteListAdapter(@Nullable List<VoteList> data) {
        super(R.layout.item_book_high_vote_list, data);
    }

    @SuppressLint("NewApi")
    @Override
    protected void convert(BaseViewHolder helper, VoteList item) {
        // remake holds HTML markup, so it is parsed into styled text rather than shown raw.
        String src = item.remake;
        helper.setText(R.id.book_describe, Html.fromHtml(src));
        helper.setText(R.id.book_author, item.author);
        helper.setText(R.id.book_title, item.name);

        // votenum is turned into a string first, because an int passed to setText would be read as
        // a string resource id.
        helper.setText(R.id.tv_vote_count, String.valueOf(item.votenum));

        // Registers tv_view_all as a child click target, so taps reach the owner's item-child
        // click listener along with the row position.
        helper.addOnClickListener(R.id.tv_view_all);
        RatingBar ratingBar = helper.getView(R.id.rating_Bar);
        RatingBarLaytoutUtils.setRatings(mContext, item.score, R.drawable.icon_star_full_small, ratingBar);

        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img), (ImageView) helper.getView(R.id.book_img));

    }
}
