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
import com.media.thainovel.utils.UnitUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds books to horizontal list cards with title, cover and reader count, plus a discount label.
 * widgetType, set through setWidgetType, picks the extra label: 1 shows the reader count, 2 shows
 * the discount, and any other value, including the default 0, shows neither.
 */
public class BookStoreHorizontalAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    private int widgetType;
    private RatingBar mRatingStar;

    public BookStoreHorizontalAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_book_store_horizontal_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        helper.setText(R.id.book_title, item.name);

        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img),
                (RoundedImageView) helper.getView(R.id.book_icon));
        // The count is formatted by UnitUtil.unitCount and set on every bind, even when the label
        // stays hidden.
        helper.setText(R.id.tv_read_count_num, UnitUtil.unitCount(item.reader_num));
        helper.setGone(R.id.tv_read_count_num, widgetType == 1);
        if (widgetType == 2) {
            // When widgetType is 2, discount must be a numeric string holding a fraction; a null
            // or non-numeric value makes parseDouble throw. The "0%" pattern multiplies by 100
            // with no decimals, so "0.3" becomes "30% Off".
            double i = Double.parseDouble(item.discount);
            DecimalFormat percent = new DecimalFormat("0%");
            String strVal = percent.format(i);//percent format
            helper.setText(R.id.tv_discount_count, strVal + " " + "Off");

        }
        helper.setGone(R.id.tv_discount_count, widgetType == 2);

    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
        notifyDataSetChanged();
    }


}
