package com.media.thainovel.ui.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.gson.JsonObject;
import com.media.thainovel.MyApplication;
import com.media.thainovel.datas.model.PurchaseInfo;
import com.media.thainovel.utils.purchase.PayManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Collections;

import standin.Data;

/**
 * Google Play's side of a purchase, played by the test: the billing stand-in answers unpaid, so a test that wants a
 * purchase paid registers it with the stand-in (Data.payPurchase) and hands PayManager's listener what Play would.
 */
final class PlayStore {
    private PlayStore() {
    }

    /**
     * Play reports the purchase of the stand-in's order in that state (1 paid, 2 pending), with the account id
     * the app gave the billing flow (PurchaseInfo.getDetail: the entrance, or "buyId,bookId,chapter").
     */
    static void reports(JsonObject order, String accountId, String token, int state) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.3300-" + token)
                    .put("purchaseToken", token)
                    .put("productIds", new JSONArray().put(Data.str(order, "sku")))
                    .put("purchaseState", state)
                    .put("obfuscatedAccountId", accountId)
                    .put("obfuscatedProfileId", Data.str(order, "order_num"));
            listener().onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    Collections.singletonList(new Purchase(json.toString(), "signature")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Play ends the purchase sheet with an error of that code (BillingClient.BillingResponseCode) and no purchase. */
    static void fails(int code) {
        try {
            listener().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static PurchasesUpdatedListener listener() throws ReflectiveOperationException {
        Method listener = PayManager.class.getDeclaredMethod("getPurchasesUpdatedListener");
        listener.setAccessible(true);
        return (PurchasesUpdatedListener) listener.invoke(MyApplication.getMyApplication().getPayManager());
    }

    /** The account id that the app gave the last billing flow (PayManager's current purchase, PurchaseInfo.getDetail). */
    static String accountId() {
        try {
            Method info = PayManager.class.getDeclaredMethod("getCurrentPurchaseInfo");
            info.setAccessible(true);
            return ((PurchaseInfo.Base) info.invoke(MyApplication.getMyApplication().getPayManager())).getDetail();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Play reports the order paid, after the stand-in was told the store took the money. */
    static void pays(JsonObject order, String accountId, String token) {
        Data.payPurchase(Data.str(order, "order_num"), token);
        reports(order, accountId, token, 1);
    }
}
