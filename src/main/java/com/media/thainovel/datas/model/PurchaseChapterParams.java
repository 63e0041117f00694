/*
 * Identifies one chapter purchase by SKU, order id, order token and buy id, with value equality
 * over all four.
 */
package com.media.thainovel.datas.model;

import androidx.annotation.Nullable;

public class PurchaseChapterParams {

   private  String order_sku;

   private   String order_id;

   private String order_token;

   private int  buy_id;

    public String getOrder_sku() {
        return order_sku;
    }

    public void setOrder_sku(String order_sku) {
        this.order_sku = order_sku;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_token() {
        return order_token;
    }

    public void setOrder_token(String order_token) {
        this.order_token = order_token;
    }

    public int getBuy_id() {
        return buy_id;
    }

    public void setBuy_id(int buy_id) {
        this.buy_id = buy_id;
    }


    /**
     * Any argument that is not a PurchaseChapterParams, including null, returns false before any
     * field is read; the same instance returns true at once.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof PurchaseChapterParams){
            if (this == obj) {
                return true;
            }
            PurchaseChapterParams purchaseParams  = (PurchaseChapterParams) obj;

            // Each string matches when both sides are the same reference (so two nulls match) or
            // when this side is non-null and equals the other. buy_id compares by value. For
            // example, with null SKUs, equal ids and tokens, buy_id 3 against 3 gives true, and 3
            // against 4 gives false.
            return (order_sku == purchaseParams.order_sku
                    || order_sku != null && order_sku.equals(purchaseParams.order_sku))
                    && (order_id == purchaseParams.order_id
                    || order_id != null && order_id.equals(purchaseParams.order_id))
                    && (order_token == purchaseParams.order_token
                    || order_token != null && order_token.equals(purchaseParams.order_token))
                    && buy_id == purchaseParams.buy_id;
        }
        return false;
    }
}
