/*
 * Binds BookBean items into a vertical list row whose optional parts are switched on and off by
 * constructor flags and per-book fields. Rank badges can mark the first three data rows. The home
 * variant shows a section title and a view-all link on the first row only. A discount replaces the
 * read count, and a keyword set through setKeyword colours its first match in the title and
 * author. Positions are counted after subtracting header views, so headers never count toward
 * these rules.
 */
package com.media.thainovel.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import java.text.DecimalFormat;
import java.util.List;

public class BookVerticalListAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    boolean isShowRank;
    private boolean isHomeList = true;

    public BookVerticalListAdapter(@Nullable List<BookBean> data, boolean isShowRank, boolean isHomeList, int bookType) {
        super(R.layout.item_book_vertical_list, data);
        this.isShowRank = isShowRank;
        this.isHomeList = isHomeList;
        this.bookType = bookType;
    }

    private final static int FIRST = 0x01;
    private final static int SECOND = 0x02;
    private final static int THIRD = 0x01;

    @SuppressLint("NewApi")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookBean bookBean) {
        // The data index is the adapter position minus the header count. With one header, position
        // 3 is index 2 and shows the badge, while position 4 (index 3) hides it.
        baseViewHolder.setVisible(R.id.iv_ranking_top, isShowRank && baseViewHolder.getPosition() - getHeaderLayoutCount() < 3);

        if (isHomeList) {
            // setGone keeps the view visible when its flag is true, so the title and view-all link
            // appear only on data index 0 and are removed from the layout on every other row.
            baseViewHolder.setGone(R.id.tv_title_romantic, baseViewHolder.getPosition() - getHeaderLayoutCount() == 0);
            baseViewHolder.setGone(R.id.tv_view_all, baseViewHolder.getPosition() - getHeaderLayoutCount() == 0);
        }

        // A null remake clears the text, so a recycled row does not keep the previous book's
        // description.
        if (bookBean.remake != null) {
            baseViewHolder.setText(R.id.book_describe, Html.fromHtml(bookBean.remake));
        } else {
            baseViewHolder.setText(R.id.book_describe, "");
        }
        baseViewHolder.setText(R.id.book_author, bookBean.author);
        baseViewHolder.setText(R.id.book_title, bookBean.name);
        baseViewHolder.setText(R.id.tv_read_count, "อ่าน "+UnitUtil.unitCount(bookBean.reader_num));
        baseViewHolder.setText(R.id.tv_heart_count, UnitUtil.unitCount(bookBean.todat_uv));
        baseViewHolder.setText(R.id.tv_chapter_count, UnitUtil.unitCount(bookBean.chapter_num));
        if (bookBean.discount!=null){
            baseViewHolder.setVisible(R.id.book_author,true);
            baseViewHolder.setGone(R.id.tv_read_count,false);
            baseViewHolder.setVisible(R.id.tv_discount_count,true);
            // The discount string must parse as a number, or parseDouble throws. The "0%" pattern
            // multiplies by 100 and rounds, so "0.25" shows as "25% Off".
            double discount = Double.parseDouble(bookBean.discount);
            DecimalFormat decimalFormat = new DecimalFormat("0%");//百分数
            String result1 = decimalFormat.format(discount);
            baseViewHolder.setText(R.id.tv_discount_count,result1+" Off");
        } else {
            // Without a discount, the read count comes back and the discount label turns
            // invisible, which undoes what a recycled discount row had set.
            baseViewHolder.setGone(R.id.tv_read_count,true);
            baseViewHolder.setVisible(R.id.tv_discount_count,false);
        }

        // The whole-book purchase tag is visible when the flag is set and removed from the layout
        // otherwise.
        if (bookBean.is_all_buy){
            baseViewHolder.setVisible(R.id.tv_book_is_all_buy,true);
        }else {
            baseViewHolder.setGone(R.id.tv_book_is_all_buy,false);
        }

        // Registers the view-all link so its taps reach the adapter's child click listener.
        baseViewHolder.addOnClickListener(R.id.tv_view_all);

        // Highlighting is case-sensitive and marks only the first occurrence. The title or author
        // is replaced only when it matches; otherwise the plain text set above stays.
        if (!TextUtils.isEmpty(keyword)) {

            Spannable name = new SpannableString(bookBean.name);
            Spannable authorName = new SpannableString(bookBean.author);
            if (bookBean.name.indexOf(keyword) != -1) {
                //设置选中的字符串颜色
                name.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8080")), bookBean.name.indexOf(keyword), bookBean.name.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                baseViewHolder.setText(R.id.book_title, name);
            }

            if (bookBean.author.indexOf(keyword) != -1) {
                //设置选中的字符串颜色
                authorName.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8080")), bookBean.author.indexOf(keyword), bookBean.author.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                baseViewHolder.setText(R.id.book_author, authorName);
            }
        }


        RatingBar ratingBar = baseViewHolder.getView(R.id.rating_Bar);
        RatingBarLaytoutUtils.setRatings(mContext, bookBean.score, R.drawable.icon_star_full_small, ratingBar);

        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(bookBean.img),
                (RoundedImageView) baseViewHolder.getView(R.id.book_img));
    }

    private String keyword;
    private int bookType;

    /**
     * The new keyword applies only to rows bound after this call. It does not rebind anything, so
     * callers must refresh the list to see it.
     */
    public void setKeyword(String key) {
        keyword = key;
    }
}
