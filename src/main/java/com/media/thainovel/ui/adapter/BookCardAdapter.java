/*
 * A plain RecyclerView adapter showing only a cover image per BookBean. onCreateViewHolder
 * inflates a card, ViewHolder finds the rounded image once, and onBindViewHolder loads the cover
 * through GlideUtil. setNewData swaps the whole list and redraws.
 */
package com.media.thainovel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BookCardAdapter extends RecyclerView.Adapter<BookCardAdapter.ViewHolder> {
    /**
     * The constructor replaces this list with the given one, so a null argument makes getItemCount
     * throw.
     */
    private List<BookBean> mList = new ArrayList<>();
    private Context context;

    public BookCardAdapter(Context context , List<BookBean> list) {
        // Keeps the caller's list reference; later changes to it show after a notify call.
        this.mList = list;
        this.context = context;
    }

    @NonNull
    @Override
    public BookCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_detail_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookCardAdapter.ViewHolder holder, int position) {
        BookBean item = mList.get(position);
        GlideUtil.loadRectCacheImg(context, ApiConstants.getImgUrl(item.img),holder.mImageView);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setNewData(List<BookBean> data) {
        // A null argument is ignored and the old list stays shown.
        if (data != null) {
            this.mList = data;
            notifyDataSetChanged();
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final RoundedImageView mImageView;


        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder so binding does not search the view tree again.
            mImageView = (RoundedImageView) view.findViewById(R.id.riv_book_cover);
        }

    }
}
