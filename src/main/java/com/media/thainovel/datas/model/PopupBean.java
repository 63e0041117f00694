package com.media.thainovel.datas.model;

import java.util.List;

/**
 * Start-up popups of the store, and the pending order (if any) that asks for the delayed-order
 * dialog.
 */
public class PopupBean {

    private List<PopupPush> popupInfo;
    private Object orderInfo;

    public List<PopupPush> getPopupInfo() {
        return popupInfo;
    }

    public void setPopupInfo(List<PopupPush> popupInfo) {
        this.popupInfo = popupInfo;
    }

    public Object getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Object orderInfo) {
        this.orderInfo = orderInfo;
    }
}
