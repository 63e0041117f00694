/*
 * Header callbacks: two take a BoxModel.SelectInfo, for play and for cost selection, and one
 * reports a tap on the rule.
 */
package com.media.thainovel.interfaces.box;

import com.media.thainovel.datas.model.BoxModel;

public interface BoxHeaderListener {
    void onClickPlay(BoxModel.SelectInfo selectInfo);

    void onSelectCost(BoxModel.SelectInfo selectInfo);

    void onClickVouRule();
}
