/*
 * Lists PaymentBean names and outlines the selected row with a 4-pixel colorAccent stroke and
 * every other row with a white_f7 stroke. setCurPosition moves the selection and redraws the list.
 */
package com.media.thainovel.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.PaymentBean;

import java.util.List;

public class PaymentListAdapter extends BaseQuickAdapter<PaymentBean, BaseViewHolder>{
    private List list;
    private int payType;
    /**
     * Selected layout position; it starts at 0, so the first row is outlined before setCurPosition
     * is ever called.
     */
    private int curPosition;

    public PaymentListAdapter(@Nullable List data){
        super(R.layout.adapter_payment_list,data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentBean item) {
        TextView tv = helper.getView(R.id.payment_item);
        tv.setText(item.name);
        if (curPosition == helper.getLayoutPosition()){
            ((GradientDrawable)tv.getBackground()).setStroke(4, mContext.getResources().getColor(R.color.colorAccent));

        }else {
            ((GradientDrawable)tv.getBackground()).setStroke(4 , mContext.getResources().getColor(R.color.white_f7));
        }
    }

    public void setCurPosition(int curPosition) {
        // Rebinding every row clears the old outline as well as drawing the new one.
        this.curPosition = curPosition;
        notifyDataSetChanged();
    }
}
