/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry serves here: only the members
 * that utils/purchase/PayManager calls. It connects and finds the products, and answers unpaid: a launched purchase
 * ends without a purchase, and queries find none.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
