/*
 * Lists short-drama episode purchase options, each with a coin price, an unlock description, an
 * optional label and a checkbox. Exactly one option is selected at a time. The first item is
 * marked selected both at construction and on each setNewData, and its buy id and unlock count are
 * recorded. A tap on any row moves the selection there, updates those two values and tells the
 * item click listener, and callers read the values through the getters.
 */
package com.media.thainovel.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.PlayletChapterBuy;
import com.media.thainovel.utils.LogUtil;

import java.util.List;

public class BuyPlayletChapterAdapter extends BaseQuickAdapter<PlayletChapterBuy.BuyListItem, BaseViewHolder> {

    public BuyPlayletChapterAdapter(@Nullable List<PlayletChapterBuy.BuyListItem> data) {
        super(R.layout.item_playlet_buy_chapter, data);
        if (data != null && data.size() > 0) {
            buyId = data.get(0).getBuyId();
            unlockNum = data.get(0).getUnlockNum();
            // Marks the item itself, so the first row renders checked on its first bind.
            data.get(0).setCheck(true); // 设置第一个为默认选中状态
        }
    }

    /**
     * Holds the most recently bound holder; the click handler below reads the method parameter,
     * which hides this field.
     */
    BaseViewHolder helper;

    int buyId;
    /**
     * 要解锁的剧集
     */
    int unlockNum;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PlayletChapterBuy.BuyListItem item) {
        this.helper = helper;
        // 设置文字
        helper.setText(R.id.tv_price, item.getBuyingCoins()); //钻石数
        helper.setText(R.id.tv_buy_chapter_type, item.getUnlockStr()); //购买章节
        String labelStr = item.getLabelStr();
        helper.setVisible(R.id.v_left_corner, (!labelStr.isEmpty()));//长度为0则隐藏控件
        helper.setText(R.id.v_left_corner, labelStr);//标签
        helper.setVisible(R.id.iv_select_item, item.isCheck());//是否选中
        CheckBox cbChapterType = helper.getView(R.id.cb_select_chapter_type);
        cbChapterType.setChecked(item.isCheck());
        cbChapterType.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                //当radioButton选中时，将其他item选项控件设置为未被选中
                for (PlayletChapterBuy.BuyListItem all : getData()
                ) {
                    if (all == item) {
                        continue;
                    }
                    all.setCheck(false);
                }
                //将自己设置为选中
                item.setCheck(true);
                notifyDataSetChanged();
                buyId = item.getBuyId();
                unlockNum = item.getUnlockNum();
                if (getOnItemClickListener() != null) {
                    // Reports the clicked row's adapter position, and only when a listener is set.
                    getOnItemClickListener().onItemClick(BuyPlayletChapterAdapter.this, v, helper.getAdapterPosition());
                }
                LogUtil.i("BuyPlayletChapterAdapter", "buy_id: "+buyId+", unlock_num: "+unlockNum);
            }
        });
    }

    @Override
    public void setNewData(@Nullable List<PlayletChapterBuy.BuyListItem> data) {
        // Repeats the constructor's default selection so that replaced data also starts with its
        // first option chosen.
        if (data != null && data.size() > 0) {
            buyId = data.get(0).getBuyId();
            unlockNum = data.get(0).getUnlockNum();
            data.get(0).setCheck(true); // 设置第一个为默认选中状态
        }
        super.setNewData(data);
    }

    public int getBuyId() {
        return buyId;
    }

    public int getUnlockNum() {
        return unlockNum;
    }


}
