/*
 * Binds reward tasks on the check-in page: title, explanation, gift count, progress and button
 * text, an ad image for type 100, and a claim button styled by status. Clicks on the button and
 * the ad image are registered with the library, so the owner's item-child click listener receives
 * them with the row position.
 */
package com.media.thainovel.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.CheckInInfo;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class RewardsCheckInGetGiftsAdapter extends BaseQuickAdapter<CheckInInfo.RewardsInfoBean, BaseViewHolder> {
    public RewardsCheckInGetGiftsAdapter(@Nullable List<CheckInInfo.RewardsInfoBean> data) {
        super(R.layout.item_reward_gift_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CheckInInfo.RewardsInfoBean item) {
        // Registered on every bind; the adapter's OnItemChildClickListener gets these clicks.
        helper.addOnClickListener(R.id.tv_get_gift);
        helper.addOnClickListener(R.id.riv_reward_ad);
        helper.setText(R.id.tv_rewards_title, item.getContent());
        helper.setText(R.id.tv_rewards_sub_title, item.getExplain_str());
        helper.setText(R.id.tv_rewards_gift_count, item.getSub_content());
        helper.setText(R.id.tv_email_count, item.getProgress());
        helper.setText(R.id.tv_get_gift, item.getBnString());

        // An empty explanation removes the subtitle with GONE so the row closes the gap; any other
        // value, null included, shows it.
        if ("".equals(item.getExplain_str())) helper.setGone(R.id.tv_rewards_sub_title, false);
        else helper.setVisible(R.id.tv_rewards_sub_title, true);

        // Type 100 rows carry an ad item whose img builds the image URL; other types remove the
        // image entirely.
        if (100 == item.getType()) {
            helper.setVisible(R.id.riv_reward_ad, true);
            GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.getAdItem().getImg()), helper.getView(R.id.riv_reward_ad));
        } else {
            helper.setGone(R.id.riv_reward_ad, false);
        }

        // Status 1: filled yellow button, white text and the badge. Status 0 and 2: an enabled
        // outlined yellow button with no badge. Any other status, such as 3, disables and greys
        // the button. Every branch sets enabled state, badge, background and text colour, so a
        // recycled row shows no trace of its previous status.
        if (1 == item.getStatus()) {
            helper.setEnabled(R.id.tv_get_gift, true);
            helper.setVisible(R.id.iv_can_get_gift, true);
            helper.setBackgroundRes(R.id.tv_get_gift, R.drawable.shape_bg_btn_yellow);
            helper.setTextColor(R.id.tv_get_gift, mContext.getResources().getColor(R.color.white));
        } else if (item.getStatus() == 0) {
            helper.setEnabled(R.id.tv_get_gift, true);
            helper.setGone(R.id.iv_can_get_gift, false);
            helper.setBackgroundRes(R.id.tv_get_gift, R.drawable.shape_bg_stroke_radius_tran_yellow);
            helper.setTextColor(R.id.tv_get_gift, Color.parseColor("#FFC60E"));
        } else if (2 == item.getStatus()) {
            helper.setGone(R.id.iv_can_get_gift, false);
            helper.setEnabled(R.id.tv_get_gift, true);
            helper.setTextColor(R.id.tv_get_gift, Color.parseColor("#FFC60E"));
            helper.setBackgroundRes(R.id.tv_get_gift, R.drawable.shape_bg_stroke_radius_tran_yellow);
        } else {
            helper.setGone(R.id.iv_can_get_gift, false);
            helper.setEnabled(R.id.tv_get_gift, false);
            helper.setTextColor(R.id.tv_get_gift, Color.parseColor("#33000000"));
            helper.setBackgroundRes(R.id.tv_get_gift, R.drawable.shape_bg_btn_gray);
        }
    }
}
