/*
 * Binds recharge price options: an optional discount label, the coin amount, a total of coins plus
 * extra coins, a gift line from sub_txt, and a price whose format follows the openType set by the
 * caller.
 */
package com.media.thainovel.ui.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.PriceItem;

import java.util.List;

public class RechargeListAdapter extends BaseQuickAdapter<PriceItem, BaseViewHolder> {
    private int openType;

    public RechargeListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceItem item) {
        String coinsCount = String.valueOf(item.getCoin());
        String giftsCount = String.valueOf(item.getExtra());
        // The empty-string checks hide the matching view. A null value does not equal "", so it
        // counts as non-empty and leaves the view shown.
        boolean giftsIsNull = "".equals(item.getSub_txt());
        boolean subTxtNull = "".equals(item.getLabel_type());

        if (!subTxtNull) {
            helper.setVisible(R.id.tv_discounts_percent, true);
            helper.setText(R.id.tv_discounts_percent, item.getLabel_type());
        } else {
            helper.setVisible(R.id.tv_discounts_percent, false);
        }


        // Coin 100 with extra 20 shows "รวม 120".
        helper.setText(R.id.tv_total_token, "รวม " + (item.getCoin() + item.getExtra()));
        helper.setGone(R.id.tv_gifts_count, item.getExtra() > 0);
        helper.setText(R.id.tv_coins_count, coinsCount);
        // Applied after the setGone above, so sub_txt alone decides whether the gift line shows.
        helper.getView(R.id.tv_gifts_count).setVisibility(giftsIsNull ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_gifts_count, item.getSub_txt());
        // The price is parsed as a float for every row, and Float.valueOf throws
        // NumberFormatException on text it cannot parse. openType 4 truncates toward zero, so
        // "29.99" shows "THB 29"; any other type shows the raw string as "$ 29.99".
        String price = String.valueOf((int) Float.valueOf(item.getPrice()).floatValue());
        helper.setText(R.id.tv_price, openType == 4 ? "THB " + price : "$ " + item.getPrice());
    }

    public void setOpenType(int openType) {
        // Rebinds every row so the prices switch format.
        this.openType = openType;
        this.notifyDataSetChanged();
    }
}
