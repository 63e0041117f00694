/*
 * Binds SystemMessage records into list rows, with the adapterType given at construction choosing
 * which row fields are filled. Type 2 rows show a top-up order: price, time, a coin breakdown
 * chosen by reg_type, and finished or pending markers. The pending marker sends a click report and
 * then opens the help center. Types 3 and 7 fill the same consumption row with a negative coin
 * amount, an image, the time, a title and content. Any other type binds nothing.
 */
package com.media.thainovel.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.SystemMessage;
import com.media.thainovel.ui.activity.HelpCenterActivity;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.DateFormatUtil;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRecordsAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {


    /**
     * Fixed at construction and read on every bind, so one adapter instance renders one kind of
     * record; values other than 2, 3 and 7 leave each row as its layout or a reused holder left
     * it.
     */
    int adapterType;

    public MessageRecordsAdapter(int layoutResId, @Nullable List<SystemMessage> data, int adapterType) {
        super(layoutResId, data);
        this.adapterType = adapterType;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    protected void convert(BaseViewHolder helper, SystemMessage item) {

        if (adapterType == 2) {
            helper.setText(R.id.tv_price_count, mContext.getString(R.string.top_up) + " " + item.getPrice());
            helper.setText(R.id.tv_pay_time, formatDate(item.getCreate_time()));
            // reg_type 2 shows an unlocked-episode count and reg_type 1 shows coins; any other
            // value leaves tv_coins as a reused holder last set it.
            if (2 == item.getReg_type()) {
                helper.setText(R.id.tv_coins, "ปลดล็อคแล้ว " + item.getBuy_count() + " ตอน");
            } else if (1 == item.getReg_type()) {
                int buyCoin = item.getBuy_coin();
                int giveCoin = item.getGive_coin();
                int rewardCoin = item.getReward_coin();

                // The branches test the widest mix first. For example, buy 100, give 20, reward 5
                // shows all three; buy 100, give 20, reward 0 uses the purchased_coins_gifts
                // format; buy 100, give 0 shows only Coins +100, even when reward is positive; buy
                // 0 falls through to Gifts +give.
                if (buyCoin > 0 && giveCoin > 0 && rewardCoin > 0) {
                    helper.setText(R.id.tv_coins, String.format("Coins +%d | Gifts +%d | Extra Gifts +%d", buyCoin, giveCoin, rewardCoin));
                } else
                if (item.getBuy_coin() > 0 && item.getGive_coin() > 0) {
                    helper.setText(R.id.tv_coins, String.format(mContext.getString(R.string.purchased_coins_gifts), item.getBuy_coin(), item.getGive_coin()));
                } else if (item.getBuy_coin() > 0 && item.getGive_coin() == 0) {
                    helper.setText(R.id.tv_coins, String.format("Coins +%d", item.getBuy_coin()));
                }else {
                    helper.setText(R.id.tv_coins, String.format("Gifts +%d", item.getGive_coin()));
                }
            }
            // setGone(id, true) makes the view visible, so status 1 shows only tv_finish and
            // status 0 shows only tv_pending; any other status keeps whatever a reused holder
            // showed.
            if (1 == item.getOrder_status()) {
                helper.setGone(R.id.tv_finish, true);
                helper.setGone(R.id.tv_pending, false);
            } else if (item.getOrder_status() == 0) {
                helper.setGone(R.id.tv_finish, false);
                helper.setGone(R.id.tv_pending, true);
            }
            //待处理订单：上报点击并打开帮助中心
            helper.getView(R.id.tv_pending).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pageID = mContext.getString(R.string.RecordActivity);
                    Map<String, Object> parameter = new HashMap<>();
                    parameter.put("page_title", pageID);
                    parameter.put("button_name", "待处理订单教程");
                    // The listener is replaced on every bind, so the captured item, and the order
                    // number it reports, always belong to the row currently shown.
                    parameter.put("purchase_order", item.getOrder_num());
                    SupereraReportUtils.getInstance().report("click_button", parameter);
                    Intent intent = new Intent(mContext, HelpCenterActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else if (adapterType == 3) {

            // The coin amount gets a leading minus, so 30 shows as -30; the image path goes
            // through ApiConstants.getImgUrl before Glide loads it.
            TextView mTVconsumption = helper.getView(R.id.tv_consumption_count);
            mTVconsumption.setText("-" + String.valueOf(item.getCoin()));

            ImageView mIVShangpin = helper.getView(R.id.iv_img_icon);
            String img = ApiConstants.getImgUrl(item.getImg());
            GlideUtil.loadRectangleImage(mContext,img,  mIVShangpin);
            helper.setText(R.id.tv_create_time, formatDate(item.getCreate_time()));
            TextView mTVShangpin = helper.getView(R.id.tv_book_title);
            mTVShangpin.setText(item.getName());
            helper.setText(R.id.tv_content, item.getContent());


        } else if (adapterType == 7) {
            // Same binding as type 3, field for field.
            TextView mTVconsumption = helper.getView(R.id.tv_consumption_count);
            mTVconsumption.setText("-" + String.valueOf(item.getCoin()));

            ImageView mIVShangpin = helper.getView(R.id.iv_img_icon);
            String img = ApiConstants.getImgUrl(item.getImg());
            GlideUtil.loadRectangleImage(mContext, img, mIVShangpin);
            helper.setText(R.id.tv_create_time, formatDate(item.getCreate_time()));
            TextView mTVShangpin = helper.getView(R.id.tv_book_title);
            mTVShangpin.setText(item.getName());
            helper.setText(R.id.tv_content, item.getContent());
        }


    }

    /**
     * create_time is in seconds; multiplying by 1000L gives the milliseconds Date expects, so 90
     * becomes 90000.
     */
    private String formatDate(long createTime) {
        return DateFormatUtil.formatDate2s(new Date(createTime * 1000L));
    }

}
