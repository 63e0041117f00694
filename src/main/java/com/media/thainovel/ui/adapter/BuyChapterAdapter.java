/*
 * Lists chapter purchase options, each with a price, a struck-through old price, a label and a
 * checkbox, and lets exactly one of them be chosen. The adapter keeps the chosen option's buy id,
 * denomination id, discount id, price and a purchase id built from the price. These values come
 * from the first option at construction and from the clicked option after a selection. Callers
 * read them through the getters when they start a purchase.
 */
package com.media.thainovel.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.ChapterBuy;

import java.util.List;

public class BuyChapterAdapter extends BaseQuickAdapter<ChapterBuy.AllbuyinfoBean, BaseViewHolder> {

    private int buyId = 0;
    private int denominationId;
    private String purchaseId;
    private int discountId;
    private String price;

    public BuyChapterAdapter(@Nullable List<ChapterBuy.AllbuyinfoBean> data) {
        super(R.layout.item_reader_buy_chapter, data);
        // Seeds the purchase fields from the first option without marking it checked. With empty
        // or null data the ids stay at their defaults and the strings stay null.
        if (data != null && data.size() > 0) {
            denominationId = data.get(0).getDenomination_id();
            buyId = data.get(0).getBuy_id();
            // The purchase id is "shubi" joined to the current price string, for example "0.99"
            // gives "shubi0.99".
            purchaseId = "shubi" + data.get(0).getNow_price();
            discountId = data.get(0).getDiscount_id();
            price = data.get(0).getNow_price();
        }
    }

    /**
     * Returns how many options are checked, not an id; with single selection this is 0 or 1.
     */
    public int getSelectId() {
        int num = 0;
        for (ChapterBuy.AllbuyinfoBean datum : getData()) {
            if (datum.isCheck()) {
                num++;
            }
        }
        return num;
    }

    public int getBuyId() {
        return buyId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public int getDenominationId() {
        return denominationId;
    }

    public int getDiscountId() {
        return discountId;
    }

    public String getPrice() {
        return price;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterBuy.AllbuyinfoBean item) {

        // 设置宽度、padding
        if (getItemWidth() >= 0) {
            ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
            lp.width = getItemWidth();
            helper.itemView.setLayoutParams(lp);
        }

        helper.itemView.setPadding(getPaddingHorizontal(), 0, getPaddingHorizontal(), 0);

        // 设置文字
        helper.setText(R.id.tv_price, "$" + item.getNow_price());
        helper.setText(R.id.tv_buy_chapter_fir_str, item.getBuying_str()); //优惠卖点文案
        helper.setText(R.id.tv_buy_chapter_type, item.getUnlock_str()); //购买章节
        helper.setText(R.id.v_left_corner, item.getLabel_str());
        // An empty label hides the corner badge.
        helper.setVisible(R.id.v_left_corner, (!item.getLabel_str().isEmpty()));//长度为0则隐藏控件
        TextView tvBeforePrice = helper.getView(R.id.tv_before_price);
        // setFlags replaces all paint flags with the strikethrough flag, rather than adding it to
        // the ones already set.
        tvBeforePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvBeforePrice.setText("$" + item.getDele_price());//删除线价格

        helper.setVisible(R.id.iv_select_item, item.isCheck());
        CheckBox cbChapterType = helper.getView(R.id.cb_select_chapter_type);
        cbChapterType.setChecked(item.isCheck());
        cbChapterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled by the time onClick runs, so a checked state
                // here means the user picked this option.
                if (cbChapterType.isChecked()) {
                    //当radioButton选中时，将其他item选项控件设置为未被选中
                    for (ChapterBuy.AllbuyinfoBean all : getData()
                    ) {
                        all.setCheck(false);
                    }
                    //将当前选项设置为选中
                    item.setCheck(true);
                    notifyDataSetChanged();
                    helper.setVisible(R.id.iv_select_item, true);
                    buyId = item.getBuy_id();
                    denominationId = item.getDenomination_id();
                    purchaseId = "shubi" + item.getNow_price();
                    discountId = item.getDiscount_id();
                    price = item.getNow_price();

                    // The click listener receives the selected count in place of a position.
                    getOnItemClickListener().onItemClick(BuyChapterAdapter.this, v, getSelectId());
                } else {
                    // Tapping the option that is already selected unchecks it, so it is re-checked
                    // to keep one option selected.
                    item.setCheck(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    private int paddingHorizontal = 0;

    private int getPaddingHorizontal() {
        return paddingHorizontal;
    }

    public void setPaddingHorizontal(int paddingHorizontal) {
        this.paddingHorizontal = paddingHorizontal;
    }

    private int itemWidth = -1;

    private int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

}
