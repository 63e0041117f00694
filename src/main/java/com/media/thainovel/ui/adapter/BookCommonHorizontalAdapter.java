/*
 * Shows a book's title and rounded cover in a row of the item_popular_recycle_list layout. convert
 * only sets the text and loads the cover through GlideUtil; other fields of the book are not
 * bound. The mRatingStar field is never read in the code shown.
 */
package com.media.thainovel.ui.adapter;

import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class BookCommonHorizontalAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    private RatingBar mRatingStar;

    public BookCommonHorizontalAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_popular_recycle_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        helper.setText(R.id.book_title, item.name);
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img), (RoundedImageView) helper.getView(R.id.book_icon));
    }
}
