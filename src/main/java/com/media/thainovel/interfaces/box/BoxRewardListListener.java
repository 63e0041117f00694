/*
 * Reward-list callbacks: a selected tab index, rule and use taps that carry a BoxModel.CouponInfo,
 * and a notice that the data changed.
 */
package com.media.thainovel.interfaces.box;

import com.media.thainovel.datas.model.BoxModel;

public interface BoxRewardListListener {
    void onSelectTab(int pos);

    void onClickRewardRule(BoxModel.CouponInfo info);

    void onClickRewardUse(BoxModel.CouponInfo info);

    void onDataChanged();
}
