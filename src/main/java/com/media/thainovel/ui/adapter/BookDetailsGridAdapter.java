/*
 * Binds books into a grid on the details page, each cell showing a title and a cover. The cover
 * uses GlideUtil.loadImage rather than the rectangle loader used by the other book adapters.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class BookDetailsGridAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    public BookDetailsGridAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_book_details_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        helper.setText(R.id.book_title, item.name);
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), (RoundedImageView) helper.getView(R.id.book_icon));
    }
}
