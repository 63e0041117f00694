/*
 * Binds BookBean items into one vertical row layout. Each row shows an HTML-rendered description,
 * the author and title, shortened read and today counts, a star rating and a rounded cover image.
 */
package com.media.thainovel.ui.adapter;

import android.text.Html;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.RatingBarLaytoutUtils;
import com.media.thainovel.utils.UnitUtil;

import java.util.List;

public class BookStoreVerAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    public BookStoreVerAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_book_store_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookBean bookBean) {
        // The rank badge in this shared layout is always hidden by this adapter.
        baseViewHolder.setVisible(R.id.iv_ranking_top, false);
        // The description is parsed as HTML, so tags in remake render as styling instead of
        // literal text.
        baseViewHolder.setText(R.id.book_describe, Html.fromHtml(bookBean.remake));
        baseViewHolder.setText(R.id.book_author, bookBean.author);
        baseViewHolder.setText(R.id.book_title, bookBean.name);
        baseViewHolder.setText(R.id.tv_read_count, UnitUtil.unitCount(bookBean.reader_num));
        baseViewHolder.setText(R.id.tv_heart_count, UnitUtil.unitCount(bookBean.todat_uv));

        RatingBar ratingBar = baseViewHolder.getView(R.id.rating_Bar);
        // The score is drawn onto the row's RatingBar using the small full-star drawable.
        RatingBarLaytoutUtils.setRatings(mContext, bookBean.score, R.drawable.icon_star_full_small, ratingBar);

        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(bookBean.img),
                (RoundedImageView) baseViewHolder.getView(R.id.book_img));

    }

    /**
     * Stores the widget type and rebinds every row through notifyDataSetChanged.
     */
    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
        notifyDataSetChanged();
    }

    private int widgetType;
}
