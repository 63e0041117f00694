/*
 * Binds vote entries into a grid row showing the name, cover image and vote count, and exposes the
 * vote button through the adapter's child click listener.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.VoteList;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class BookVoteListAdapter extends BaseQuickAdapter<VoteList, BaseViewHolder> {

    public BookVoteListAdapter(@Nullable List<VoteList> data) {
        super(R.layout.item_book_vote_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VoteList voteList) {
        baseViewHolder.setText(R.id.book_title, voteList.name);
        RoundedImageView book_icon = baseViewHolder.getView(R.id.book_icon);
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(voteList.img), book_icon);
        baseViewHolder.setText(R.id.tv_vote_count,String.valueOf(voteList.votenum));
        // Taps on the vote button go to the adapter's child click listener, which identifies the
        // row by its position.
        baseViewHolder.addOnClickListener(R.id.tv_vote_btn);
    }
}
