package com.media.thainovel.utils.purchase;

/**
 * Told how creating a Google Play order ended: SUCCESS once the purchase sheet is launched, otherwise the step that
 * failed.
 */
public interface PurchaseListener {

    void createOrder(CreateOrderCode code, String desc);

    enum CreateOrderCode {
        SUCCESS,
        ORDER_NULL,
        REQUEST_ERROR,
        DISCOUNT_TIMEOUT,
        BILLING_ERROR,
        SKU_NULL,
        SKU_WRONG,
        LAUNCH_ERROR
    }
}
