/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry serves here: only the members
 * that utils/purchase/PayManager calls. It connects and finds the products, and answers unpaid: a launched purchase
 * ends without a purchase, and queries find none.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
