/*
 * Binds daily check-in cells in one of three looks. Signed days get a gradient background and a
 * finished icon, with count and day label hidden. Today's unsigned day gets a highlight background
 * and yellow text; every other day is gray. An optional label from label_str shows in a badge with
 * a triangle, and the day text is set last in every case.
 */
package com.media.thainovel.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.CheckInInfo;

import java.util.List;

public class RewardsCheckInDataListAdapter extends BaseQuickAdapter<CheckInInfo.SignInfoBean, BaseViewHolder> {
    public RewardsCheckInDataListAdapter(@Nullable List<CheckInInfo.SignInfoBean> data) {
        super(R.layout.item_rewards_check_in_data_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CheckInInfo.SignInfoBean item) {
        // Set before the branches, so the count is current even when a branch hides it.
        helper.setText(R.id.tv_sign_count, item.getSigncoin());
        // isSigned is checked first, so a day that is both signed and today uses the signed look.
        if(item.isSigned()) {
            helper.setBackgroundRes(R.id.ll_check_in_date_bg, R.drawable.bg_shape_gradient_with_to_org);
            helper.setImageResource(R.id.iv_check_in_icon_head, R.drawable.icon_checkin_over);

            // setVisible(false) in this library makes the view INVISIBLE, so the cell keeps its
            // size.
            helper.setVisible(R.id.tv_sign_count, false);
            helper.setVisible(R.id.tv_sign_day, false);
        } else if (item.getIsToday()){
            // Each branch sets background, icon and visibility, so a recycled cell drops the
            // previous day's look. Text colour is set only in the two unsigned branches, where the
            // text is shown.
            helper.setBackgroundRes(R.id.ll_check_in_date_bg, R.drawable.bg_shape_reward_is_today);
            helper.setImageResource(R.id.iv_check_in_icon_head, R.drawable.icon_gifts_check_in);

            helper.setVisible(R.id.tv_sign_count, true);
            helper.setVisible(R.id.tv_sign_day, true);

            helper.setTextColor(R.id.tv_sign_day, Color.parseColor("#FFC60E"));
            helper.setTextColor(R.id.tv_sign_count,Color.parseColor("#FFC60E"));
        } else {
            helper.setBackgroundRes(R.id.ll_check_in_date_bg, R.drawable.bg_shape_gray_8dp);
            helper.setImageResource(R.id.iv_check_in_icon_head, R.drawable.icon_gifts_check_in);

            helper.setVisible(R.id.tv_sign_count, true);
            helper.setVisible(R.id.tv_sign_day, true);

            helper.setTextColor(R.id.tv_sign_day,mContext.getResources().getColor(R.color.gray_99));
            helper.setTextColor(R.id.tv_sign_count,mContext.getResources().getColor(R.color.gray_99));
        }

        // An empty label hides the badge and triangle; a null label does not equal "", so it
        // counts as non-empty.
        if(!"".equals(item.getLabel_str())) {
            helper.setVisible(R.id.tv_extra_triangle, true);
            helper.setVisible(R.id.tv_extra_rewards, true);

            helper.setText(R.id.tv_extra_rewards, item.getLabel_str());
        } else {
            helper.setVisible(R.id.tv_extra_triangle, false);
            helper.setVisible(R.id.tv_extra_rewards, false);
        }

        helper.setText(R.id.tv_sign_day, item.getDaytext());
    }
}
