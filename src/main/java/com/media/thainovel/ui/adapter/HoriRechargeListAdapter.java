/*
 * Fills recharge price rows in a layout chosen by the caller. Each row shows the total coins,
 * which is coin plus extra, and a price label whose currency prefix and format depend on openType.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.PriceItem;

import java.util.List;

/**
 * @Desc 充值列表适配器
 */
public class HoriRechargeListAdapter extends BaseQuickAdapter<PriceItem, BaseViewHolder> {
    private int curPosition;
    private int payType;
    private int openType;
    public HoriRechargeListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceItem item) {
        // Coin 100 with extra 20 shows 120.
        helper.setText(R.id.tv_coins_count, String.valueOf(item.getCoin() + item.getExtra()));
        // The price string is parsed as a float and truncated, so "99.99" gives 99. This parse
        // runs for every openType, and Float.valueOf throws NumberFormatException when the string
        // is not numeric.
        String price = String.valueOf((int) Float.valueOf(item.getPrice()).floatValue());
        // openType 4 shows the truncated whole number after "THB "; any other type shows the
        // original string after "$ ".
        helper.setText(R.id.tv_price, openType == 4 ? "THB " + price : "$ " + item.getPrice());
    }

    /**
     * Stores the index and redraws every row.
     */
    public void setCurPosition(int position) {
        this.curPosition = position;
        notifyDataSetChanged();
    }
    /**
     * Sets the price format used by convert and redraws all rows.
     */
    public void setOpenType(int type){
        this.openType = type;
        notifyDataSetChanged();
    }
}
