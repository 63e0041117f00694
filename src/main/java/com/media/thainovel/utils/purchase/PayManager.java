/*
 * Runs one-time in-app purchases through the Play Billing client for two kinds of goods, coin
 * packages and chapter purchases, from server order creation through server verification and
 * consumption. A purchase starts in purchaseChapter or purchaseCoin, which build an account
 * descriptor and give a server order request to startPurchase. When the server returns an order
 * number, querySkuDetails looks up the product and launches the billing flow. Results arrive in
 * the listener from getPurchasesUpdatedListener, which reports them and sends paid purchases to
 * GooglePayAddCoin or verifyBuyLotChapter for server verification, consumption through
 * handlePurchase and analytics events. initializationGooglePay must run before queryPurchases or
 * any consume, and currentPurchaseInfo and recentPurchasedOrder link the launch, the update
 * callback and later re-checks.
 */
package com.media.thainovel.utils.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.media.thainovel.MyApplication;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleResponse;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BillingFlowOAccountId;
import com.media.thainovel.datas.model.PayInfo;
import com.media.thainovel.datas.model.PurchaseChapterParams;
import com.media.thainovel.datas.model.PurchaseInfo;
import com.media.thainovel.datas.model.RechargeCallbackBean;
import com.media.thainovel.ui.activity.BuyChapterActivity;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.ui.view.CreateFailDialog;
import com.media.thainovel.ui.view.DelayOrderDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.LaunchConfigManager;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;
import com.media.thainovel.utils.web2app.HMW2AManager;
import com.valderia.core.utils.device.Puid;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayManager {

    /**
     * Client created by initializationGooglePay and used by queryPurchases and handlePurchase; the
     * product lookup and the billing launch use MyApplication.getBillingClient() instead.
     */
    private BillingClient billingClient;
    /**
     * Written only inside the asynchronous setup callback, true when setup finished with OK; a
     * service disconnect leaves it unchanged.
     */
    private boolean isBillingClientInit;
    /**
     * Created lazily by getPurchasesUpdatedListener and then reused, so every client built by
     * initializationGooglePay shares one update handler.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Amount text shown in the delayed-order and developer-error dialogs of the update listener;
     * set from outside through setPirce.
     */
    public String price = "";

    /**
     * Counts failures that reach the default branch of the update listener; nothing here resets
     * it, so the count lasts for the life of this object.
     */
    private int retryTime = 0;

    /**
     * Parameters of the coin verification now in flight; an equal set arriving again is skipped
     * until onFinish clears it.
     */
    private PurchaseChapterParams mCoinParams;
    /**
     * Same in-flight guard as mCoinParams, for chapter verifications.
     */
    private PurchaseChapterParams mChapterParams;

    /**
     * Set true after a verification succeeds or fails with code 138061; only setIsBuyItem can set
     * it back to false.
     */
    private boolean isBuyItem = false;

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public boolean getIsBuyItem() {
        return isBuyItem;
    }

    public void setIsBuyItem(boolean isBuyItem) {
        this.isBuyItem = isBuyItem;
    }


    public void setPirce(String price) {
        this.price = price;
    }

    /**
     * 购买章节
     *
     * @param activity
     * @param purchaseChapter
     */
    public void purchaseChapter(Activity activity, PurchaseInfo.Chapter purchaseChapter, @NonNull PurchaseListener listener) {
        // The descriptor combines the market, user and device fields from createBillingFlow with
        // this chapter's entrance, buy, book and chapter ids, each turned into text by string
        // concatenation.
        BillingFlowOAccountId oAccountId = createBillingFlow();
        oAccountId.entrance = purchaseChapter.getEntrance() + "";
        oAccountId.buy_id = purchaseChapter.getBuy_id() + "";
        oAccountId.book_id = purchaseChapter.getBook_id() + "";
        oAccountId.chapter_id = purchaseChapter.getChapter_id() + "";
        // The serialized descriptor goes to the server with the order request; the billing flow
        // later receives info.getDetail() as its account id instead.
        String obfuscatedAccountId = oAccountId.toJsonString();

        // Only builds the order request as a Flowable; the network call happens when startPurchase
        // subscribes to it.
        startPurchase(activity, RetrofitUtil.getPostApi().getPayChapter(5,
                purchaseChapter.getDenomination_id(), purchaseChapter.getBook_id(), purchaseChapter.getChapter_id(),
                purchaseChapter.getDiscount_id(), purchaseChapter.getBuy_id(), obfuscatedAccountId), purchaseChapter, listener);



    }

    /**
     * 购买书币，单个
     *
     * @param activity
     * @param purchaseRecharge
     */
    public void purchaseCoin(Activity activity, PurchaseInfo.Recharge purchaseRecharge, @NonNull PurchaseListener listener) {
        // The coin descriptor adds only entrance and book id to the common fields, so it carries
        // no buy or chapter id.
        BillingFlowOAccountId oAccountId = createBillingFlow();
        oAccountId.entrance = purchaseRecharge.getEntrance() + "";
        oAccountId.book_id = purchaseRecharge.getBook_id() + "";

        String obfuscatedAccountId = oAccountId.toJsonString();

        startPurchase(activity, RetrofitUtil.getPostApi().getPayInfo(5, purchaseRecharge.getDenomination_id(),
                purchaseRecharge.getBook_id(), 0, obfuscatedAccountId, purchaseRecharge.getBox_reward_id()), purchaseRecharge, listener);

    }

    /**
     * 初始化google play 支付
     */
    public boolean initializationGooglePay() {
        // Each call replaces the client with a new one wired to the shared update listener;
        // pending purchases are enabled so non-paid states can reach that listener.
        billingClient = null;
        billingClient = BillingClient
                .newBuilder(getApplication())
                .setListener(getPurchasesUpdatedListener()).enablePendingPurchases().build();
        // The connection is asynchronous, so the value returned below is whatever
        // isBillingClientInit held before this setup completes, for example false on the first
        // call; billingClient.isReady() reflects the live state, as queryPurchases uses it.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                isBillingClientInit = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        return isBillingClientInit;
    }


    /**
     * 查询订单重新上传
     */
    public void queryPurchases() {
        // Returns silently when the client is not connected; billingClient must already exist, so
        // initializationGooglePay has to be called first.
        if (!billingClient.isReady()) {
            return;
        }

        // Asks for owned in-app purchases; since verified purchases get consumed, those still
        // returned are unverified or still pending.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // A failed or empty result does nothing; with an OK code the list is read
                        // without a null check.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list.size() != 0) {
                            for (final Purchase purchase : list) {
                                // PAID is 1, the Play Billing PURCHASED state, so paid purchases
                                // are resubmitted for verification and every other state takes the
                                // delayed-order branch.
                                if (purchase.getPurchaseState() == PAID) {
                                    //如果订单未存过档
                                    if (!getRecentPurchasedOrder().equals(purchase.getOrderId())) {
                                        // recentPurchasedOrder holds the last paid order already
                                        // reported by the update listener, so that order is not
                                        // reported a second time with is_reverify true.
                                        reportPaid(purchase, true);
                                    }
                                    //把未买成功的订单信息重置成，null
                                    setCurrentPurchaseInfo(null);
                                    // Routing key: the four listed entrance values go to coin
                                    // verification, and any other value goes to chapter
                                    // verification, which parses the value as a comma list
                                    // beginning with the buy id.
                                    String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                                    if ("coin".equals(obfuscatedAccountId) || "entrance_chapter".equals(obfuscatedAccountId) || "box".equals(obfuscatedAccountId) || "entrance_playlet".equals(obfuscatedAccountId)) {
                                        GooglePayAddCoin(purchase, "收银台页");
                                    } else {
                                        verifyBuyLotChapter(purchase, "阅读器_批量购买页");
                                    }
                                    try {
                                        // Blocks the callback thread for 300 ms after each paid
                                        // purchase, spacing the verification requests sent by this
                                        // loop.
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    /**此处改变订单状态,并且显示延时订单*/
                                    new CompositeDisposable().add(RetrofitUtil.getPostApi().changeOrderStatus(purchase.getAccountIdentifiers()
                                            .getObfuscatedProfileId(), purchase.getOrderId(), purchase.getPurchaseState())
                                            .compose(new SimpleTransFormer<>(Object.class))
                                            .subscribeWith(new DisposableWrapper<Object>() {
                                                @Override
                                                public void onNext(Object o) {

                                                }
                                            }));

                                    // For every non-paid purchase the server order status is
                                    // updated with the profile id, order id and state, ignoring
                                    // the reply, and the delayed-order dialog opens on the current
                                    // activity with the first product id.
                                    DelayOrderDialog.show(ActivityManager.getInstance().currentActivity(), purchase.getProducts().get(0), false, "收银台页");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 开启付款
     *
     * @param activity
     * @param flowable
     * @param originListener
     */
    private void startPurchase(Activity activity, Flowable<SimpleResponse<PayInfo>> flowable, PurchaseInfo.Base info,
                               @NonNull PurchaseListener originListener) {
        // A finishing or destroyed activity aborts before any state changes, so the caller's
        // listener is never called in that case.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Recorded before the order request so reportPaidFail can describe a failure that later
        // comes back through the update listener without a Purchase.
        setCurrentPurchaseInfo(info);
        final LoadingDialog loadingDialog;
        loadingDialog = LoadingDialog.show(activity);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Wraps the caller's listener: each outcome is first reported by reportCreateOrder,
        // failures clear currentPurchaseInfo, and the caller is told only once the loading dialog
        // is gone.
        final PurchaseListener listener = new PurchaseListener() {
            @Override
            public void createOrder(CreateOrderCode code, String desc) {
                boolean isCreateDone = code == CreateOrderCode.SUCCESS;
                reportCreateOrder(isCreateDone, info, desc);
                if (!isCreateDone) {
                    setCurrentPurchaseInfo(null);
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // The dismiss listener is set before dismiss so closing the dialog triggers
                    // the caller's callback; if the dialog is already hidden, the else branch
                    // calls through directly.
                    loadingDialog.setOnDismissListener(dialog -> originListener.createOrder(code, desc));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    LogUtil.d("PayManager", code + "-" + desc);
                } else {
                    originListener.createOrder(code, desc);
                }
            }
        };

        // Handles the server order reply: a missing googleinfo or order_number ends with
        // ORDER_NULL, otherwise the order number is stored on info and the product lookup begins.
        DisposableWrapper<PayInfo> disposableSubscriber = new DisposableWrapper<PayInfo>() {
            @Override
            public void onNext(PayInfo payInfo) {
                PayInfo.Google googleinfo = payInfo.googleinfo;
                if (googleinfo == null || googleinfo.order_number == null) { // 订单号为空
                    listener.createOrder(PurchaseListener.CreateOrderCode.ORDER_NULL, "create: order null");
                } else {
                    // The stored order number becomes the profile id of the billing flow, which is
                    // how the update listener and queryPurchases later pass it to
                    // changeOrderStatus and reportPaid.
                    info.setOrder_num(googleinfo.order_number);
                    querySkuDetails(activity, info, listener);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Any failure maps to REQUEST_ERROR except a ResponseError with code 100050, which
                // maps to DISCOUNT_TIMEOUT; the message gets a "create: " prefix.
                PurchaseListener.CreateOrderCode code = PurchaseListener.CreateOrderCode.REQUEST_ERROR;
                if (t instanceof ResponseError) {
                    ResponseError responseError = (ResponseError) t;
                    if (responseError.getErrorCode() == 100050) {

                        code = PurchaseListener.CreateOrderCode.DISCOUNT_TIMEOUT;
                    }
                }
                listener.createOrder(code, "create: " + t.getMessage());
            }
        };
        // The subscription is held only in a new CompositeDisposable that is not kept, so nothing
        // here disposes it.
        new CompositeDisposable().add(flowable.compose(new SimpleTransFormer<>(PayInfo.class)).subscribeWith(disposableSubscriber));
    }

    /**
     * 查询sku详情，进行购买
     *
     * @param activity
     * @param listener
     */

    private void querySkuDetails(Activity activity, PurchaseInfo.Base info, @NonNull PurchaseListener listener) {
        // Queries one in-app product whose id is info.getPurchase_id(); that id must be non-null
        // for the later equals check.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(info.getPurchase_id())//商品id
                .setProductType(BillingClient.SkuType.INAPP)//商品类型，内购为INAPP
                .build();
        List<QueryProductDetailsParams.Product> queryProductDetailsParamsList = new ArrayList<>();
        queryProductDetailsParamsList.add(product);
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(queryProductDetailsParamsList)
                .build();

        // Uses the application-level client from MyApplication rather than the billingClient
        // field.
        MyApplication.getBillingClient().queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                int code = billingResult.getResponseCode();
                // Each failure path sends one createOrder with a distinct code and a "check: "
                // prefix, then returns; for example BILLING_UNAVAILABLE yields "check: " plus its
                // numeric code, a dash and the text from getDetailFormCode.
                if (code != BillingClient.BillingResponseCode.OK) {
                    String desc = "check: " + code + "-" + getDetailFormCode(code);
                    listener.createOrder(PurchaseListener.CreateOrderCode.BILLING_ERROR, desc);
                    return;
                }

                if (productDetailsList == null || productDetailsList.isEmpty()) {
                    listener.createOrder(PurchaseListener.CreateOrderCode.SKU_NULL, "check: sku null");
                    return;
                }
                ProductDetails skuDetail = null;

                // Searches for the exact id that was requested; a non-empty response without it
                // yields SKU_WRONG.
                for (ProductDetails details : productDetailsList) {
                    if (info.getPurchase_id().equals(details.getProductId())) {
                        skuDetail = details;
                        break;
                    }
                }
                if (skuDetail == null) {
                    listener.createOrder(PurchaseListener.CreateOrderCode.SKU_WRONG, "check: sku item null");
                    return;
                }
                List<BillingFlowParams.ProductDetailsParams> prductlist = new ArrayList<>();
                prductlist.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetail)
                        .build());

                // The account id slot carries info.getDetail() and the profile slot carries the
                // server order number; both come back on the Purchase and drive routing, reporting
                // and status updates.
                BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(prductlist)
                        .setObfuscatedAccountId(info.getDetail())
                        .setObfuscatedProfileId(info.getOrder_num())
                        .build();
                // launchBillingFlow's own result is not kept; the code tested below is
                // billingResult from the product-details response.
                MyApplication.getBillingClient().launchBillingFlow(activity, billingParams);
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    listener.createOrder(PurchaseListener.CreateOrderCode.SUCCESS, "finish: success");
                } else {
                    String desc = "finish: " + responseCode + "-" +
                            getDetailFormCode(responseCode) + debugMessage;
                    listener.createOrder(PurchaseListener.CreateOrderCode.LAUNCH_ERROR, desc);
                }

            }
        });
    }

    /**
     * Bundles the fields that identify one verification request; buy_id is 0 for coins and the
     * parsed buy id for chapters.
     */
    private PurchaseChapterParams createParams(String order_sku, String order_id, String order_token, int buy_id) {
        PurchaseChapterParams params = new PurchaseChapterParams();
        params.setOrder_sku(order_sku);
        params.setOrder_id(order_id);
        params.setOrder_token(order_token);
        params.setBuy_id(buy_id);
        return params;
    }

    /**
     * 购买成功之后的处理-书币购买
     *
     * @param purchase
     */
    private void GooglePayAddCoin(Purchase purchase, String pageTitle) {
        // Gson is used only on the 138061 error path, to read the error's data as a
        // RechargeCallbackBean.
        final Gson gson = new Gson();
        // Sends one server verification per product id in the purchase.
        for (String string : purchase.getProducts()) {
            String orderKey = string + purchase.getOrderId();

            PurchaseChapterParams mParams = createParams(string, purchase.getOrderId(), purchase.getPurchaseToken(), 0);
            // A repeat of the request already in flight, judged by PurchaseChapterParams.equals,
            // returns from the whole method, so any later products of the same purchase are
            // skipped as well.
            if (mParams.equals(mCoinParams)) {
                return;
            }
            mCoinParams = mParams;

            new CompositeDisposable().add(
                    RetrofitUtil.getPostApi()
                            .verifyOrder(string, purchase.getOrderId(), purchase.getPurchaseToken())
                            .compose(new SimpleTransFormer<>(RechargeCallbackBean.class))
                            .subscribeWith(new DisposableWrapper<RechargeCallbackBean>() {

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // onNext calls this directly before anything else; clearing
                                    // the guard lets the same purchase be submitted again later.
                                    mCoinParams = null;
                                }

                                @Override
                                public void onNext(RechargeCallbackBean bean) {
                                    onFinish();
                                    // The purchase is consumed only after the server accepts it,
                                    // so a failure before this point leaves it owned and returned
                                    // again by queryPurchases.
                                    handlePurchase(purchase);
                                    // Clears the app-wide chapter-purchase markers once coins are
                                    // credited.
                                    if (MyApplication.isBuyForChapter) {
                                        MyApplication.isBuyForChapter = false;
                                        MyApplication.buyForChapterId = 0;
                                    }
                                    // isLimitPcs true skips only the Facebook event; the
                                    // AppsFlyer, HMW2AManager and Firebase reports still run.
                                    if (!LaunchConfigManager.isLimitPcs()) {
                                        // Facebook 购买事件上报
                                        AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                                        Bundle params = new Bundle();
                                        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                                        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, string);
                                        // Revenue is the product id with "shubi" removed, parsed
                                        // as a number, for example "shubi4.99" gives 4.99 USD; an
                                        // id leaving other text throws NumberFormatException from
                                        // parseDouble.
                                        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(string.replace("shubi", "")));
                                        logger.logPurchase(bigDecimal, Currency.getInstance("USD"), params);
                                    }

                                    Map<String, Object> paramsaf = new HashMap<>();
                                    // AppsFlyer receives the same stripped id as text rather than
                                    // as a parsed number.
                                    paramsaf.put("af_revenue", string.replace("shubi", ""));
                                    paramsaf.put("af_currency", "USD");
                                    paramsaf.put("af_content_type", string);
                                    AppsFlyerLib.getInstance().logEvent(getContext(), "af_purchase", paramsaf);

                                    reportHMPurchase(string);
                                    purchase.getOriginalJson();


                                    // The reward dialog appears only when the current activity's
                                    // simple class name is RechargeActivity and that activity is
                                    // not destroyed.
                                    if (ActivityManager.getInstance().currentActivity() != null && "RechargeActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                                        RechargeActivity rechargeActivity = (RechargeActivity) ActivityManager.getInstance().currentActivity();
                                        if (rechargeActivity != null && !rechargeActivity.isDestroyed()) {
                                            rechargeActivity.showDialog(bean.getCoins(), bean.getGift(), bean.getExtra_reward());
                                        }
                                    }

                                    Bundle bundle = new Bundle();
                                    FireBaseReportUtils.getInstance().report("recharge_success", bundle);

                                    isBuyItem = true;
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // A ResponseError with a code above 1000 consumes the
                                    // purchase; code 138061 also runs the full success steps using
                                    // data carried in the error; any other error leaves the
                                    // purchase unconsumed.
                                    LogUtil.e("googlePlayError",t.getMessage());
                                    if (t instanceof ResponseError) {
                                        ResponseError responseError = (ResponseError) t;
                                        if (responseError.getErrorCode() > 1000) {
                                            handlePurchase(purchase);
                                        }
                                        if (138061 == responseError.getErrorCode()) {
                                            // The error's data object is written to JSON and
                                            // parsed back so its coin, gift and extra reward
                                            // values can feed the dialog.
                                            RechargeCallbackBean bean = gson.fromJson(gson.toJson(responseError.getDatas()), RechargeCallbackBean.class);

                                            if (MyApplication.isBuyForChapter) {
                                                MyApplication.isBuyForChapter = false;
                                                MyApplication.buyForChapterId = 0;
                                            }
                                            if (!LaunchConfigManager.isLimitPcs()) {

                                                // Facebook 购买事件上报
                                                AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                                                Bundle params = new Bundle();
                                                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                                                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, string);
                                                BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(string.replace("shubi", "")));
                                                logger.logPurchase(bigDecimal, Currency.getInstance("USD"), params);
                                            }

                                            Map<String, Object> paramsaf = new HashMap<>();
                                            paramsaf.put("af_revenue", string.replace("shubi", ""));
                                            paramsaf.put("af_currency", "USD");
                                            paramsaf.put("af_content_type", string);
                                            AppsFlyerLib.getInstance().logEvent(getContext(), "af_purchase", paramsaf);
                                            reportHMPurchase(string);
                                            purchase.getOriginalJson();


                                            // Same reward-dialog condition as the success path,
                                            // using the bean rebuilt from the error data.
                                            if (ActivityManager.getInstance().currentActivity() != null && "RechargeActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                                                RechargeActivity rechargeActivity = (RechargeActivity) ActivityManager.getInstance().currentActivity();
                                                if (rechargeActivity != null && !rechargeActivity.isDestroyed()) {
                                                    rechargeActivity.showDialog(bean.getCoins(), bean.getGift(), bean.getExtra_reward());
                                                }
                                            }

                                            Bundle bundle = new Bundle();
                                            FireBaseReportUtils.getInstance().report("recharge_success", bundle);

                                            isBuyItem = true;
                                        }
                                    }

                                }
                            }));


        }
    }

    /**
     * 购买成功之后的处理-小说章节/批量购买
     *
     * @param purchase
     */
    private void verifyBuyLotChapter(Purchase purchase, String pageTitle) {
        // Chapter counterpart of GooglePayAddCoin: same guard, consume rule and reporting, but the
        // result goes to BuyChapterActivity and no reward dialog is shown.
        for (String string : purchase.getProducts()) {

            CompositeDisposable subscribe = new CompositeDisposable();

            // The account identifier is split on commas and its first element parsed as the buy
            // id, for example "12,7,9" gives 12; a value with no leading integer throws
            // NumberFormatException.
            String[] objectid_buyid = purchase.getAccountIdentifiers().getObfuscatedAccountId().split(",");
            String purchaseToken = purchase.getPurchaseToken();
            PurchaseChapterParams mParams = createParams(string, purchase.getOrderId(), purchaseToken, Integer.parseInt(objectid_buyid[0]));
            // Same whole-method early return as in GooglePayAddCoin when the request is already in
            // flight.
            if (mParams.equals(mChapterParams)) {
                return;
            }
            mChapterParams = mParams;

            subscribe.add(RetrofitUtil.getPostApi()
                    .verifybuyChapterOrder(string, purchase.getOrderId(), purchase.getPurchaseToken(), Integer.parseInt(objectid_buyid[0]))
                    .compose(new SimpleTransFormer<>(RechargeCallbackBean.class))
                    .subscribeWith(new DisposableWrapper<RechargeCallbackBean>() {

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mChapterParams = null;
                        }

                        @Override
                        public void onNext(RechargeCallbackBean bean) {
                            onFinish();
                            // Consumed only after the server accepts the chapter order, leaving
                            // failed ones for queryPurchases.
                            handlePurchase(purchase);
                            if (!LaunchConfigManager.isLimitPcs()) {
                                // Facebook 购买事件上报
                                AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                                Bundle params = new Bundle();
                                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, string);
                                // Chapter product ids are parsed the same way, so they also must
                                // be a number once "shubi" is removed.
                                BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(string.replace("shubi", "")));
                                logger.logPurchase(bigDecimal, Currency.getInstance("USD"), params);

                            }

                            Map<String, Object> paramsaf = new HashMap<>();
                            paramsaf.put("af_revenue", string.replace("shubi", ""));
                            paramsaf.put("af_currency", "USD");
                            paramsaf.put("af_content_type", string);
                            AppsFlyerLib.getInstance().logEvent(getContext(), "af_purchase", paramsaf);

                            reportHMPurchase(string);

                            // The whole split identifier array is handed to BuyChapterActivity
                            // when it is the current, non-destroyed activity.
                            if (ActivityManager.getInstance().currentActivity() != null && "BuyChapterActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                                BuyChapterActivity buyChapterActivity = (BuyChapterActivity) ActivityManager.getInstance().currentActivity();
                                if (buyChapterActivity != null && !buyChapterActivity.isDestroyed()) {
                                    buyChapterActivity.buyLotChapterCallBack(objectid_buyid);
                                }
                            }
                            if (MyApplication.isBuyForChapter) {
                                MyApplication.isBuyForChapter = false;
                                MyApplication.buyForChapterId = 0;
                            }
                            Bundle bundle = new Bundle();
                            FireBaseReportUtils.getInstance().report("recharge_success", bundle);

                            isBuyItem = true;

                        }

                        @Override
                        public void onError(Throwable t) {
                            // Mirrors the coin error path: codes above 1000 consume the purchase,
                            // and 138061 runs the success reporting and chapter callback.
                            if (t instanceof ResponseError) {
                                ResponseError responseError = (ResponseError) t;
                                if (responseError.getErrorCode() > 1000) {
                                    handlePurchase(purchase);
                                }
                                if (138061 == responseError.getErrorCode()) {
                                    if (!LaunchConfigManager.isLimitPcs()) {

                                        // Facebook 购买事件上报
                                        AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                                        Bundle params = new Bundle();
                                        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                                        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, string);
                                        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(string.replace("shubi", "")));
                                        logger.logPurchase(bigDecimal, Currency.getInstance("USD"), params);
                                    }

                                    Map<String, Object> paramsaf = new HashMap<>();
                                    paramsaf.put("af_revenue", string.replace("shubi", ""));
                                    paramsaf.put("af_currency", "USD");
                                    paramsaf.put("af_content_type", string);
                                    AppsFlyerLib.getInstance().logEvent(getContext(), "af_purchase", paramsaf);

                                    reportHMPurchase(string);
                                    if (ActivityManager.getInstance().currentActivity() != null && "BuyChapterActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                                        BuyChapterActivity buyChapterActivity = (BuyChapterActivity) ActivityManager.getInstance().currentActivity();
                                        if (buyChapterActivity != null && !buyChapterActivity.isDestroyed()) {
                                            buyChapterActivity.buyLotChapterCallBack(objectid_buyid);
                                        }
                                    }
                                    if (MyApplication.isBuyForChapter) {
                                        MyApplication.isBuyForChapter = false;
                                        MyApplication.buyForChapterId = 0;
                                    }
                                    Bundle bundle = new Bundle();
                                    FireBaseReportUtils.getInstance().report("recharge_success", bundle);

                                    isBuyItem = true;

                                }
                            }
                        }
                    }));
        }

    }

    /**
     * 处理已购商品，消耗商品
     *
     * @param purchase
     */
    private void handlePurchase(Purchase purchase) {

        // A null purchase is ignored.
        if (purchase != null) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            // The consume result is not acted on; a failed consume leaves the purchase owned, so
            // queryPurchases can find it again.
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    }
                }
            };
            // Uses the billingClient field, so initializationGooglePay must have run before any
            // verification finishes.
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    
    /**
     * Reports one purchase outcome; isReverify is true when called from queryPurchases and false
     * from the update listener.
     */
    private void reportPaid(final Purchase purchase, boolean isReverify) {
        // paid
        boolean paid = purchase.getPurchaseState() == PAID;
        // The profile id holds the server order number set at launch; a purchase without one is
        // reported as "unknown".
        String third_order_no = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        if (third_order_no == null) {
            third_order_no = "unknown";
        }
        HashMap params = new HashMap();
        params.put("third_order_no", third_order_no);
        params.put("order_no", purchase.getOrderId());
        // Amount and item come from the first product only, for example "shubi1.99" reports
        // paid_amount "1.99".
        params.put("paid_amount", purchase.getProducts().get(0).replace("shubi", ""));
        params.put("currency", "USD");
        params.put("payment_id", purchase.getOrderId());
        params.put("payment_method", "GOOGLE");
        params.put("game_item_id", purchase.getProducts().get(0));
        params.put("is_purchase_success", paid ? "true" : "false");
        String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        // Uses the same four entrance values as the routing checks; any other identifier is
        // labelled batch_purchase.
        if ("coin".equals(obfuscatedAccountId) || "entrance_chapter".equals(obfuscatedAccountId) || "box".equals(obfuscatedAccountId) || "entrance_playlet".equals(obfuscatedAccountId)) {
            params.put("entrance", obfuscatedAccountId);
        } else {
            params.put("entrance", "batch_purchase");
        }

        params.put("is_reverify", isReverify ? "true" : "false");

        // Non-paid states are reported with the delayed-order failure reason.
        if (!paid) {
            params.put("purchase_failure_response", "延时订单");
        }
        SupereraReportUtils.getInstance().report("PAYMENT_HAD_PAID_CLIENT", params);

    }

    /**
     * Reports a failure that arrives without a Purchase, using the info recorded by startPurchase;
     * nothing is sent when that info is null, for example after a paid purchase cleared it.
     */
    private void reportPaidFail(String failResponse) {
        if (getCurrentPurchaseInfo() == null) {
            return;
        }
        String purchase_id = getCurrentPurchaseInfo().getPurchase_id();
        HashMap params = new HashMap();
        if (purchase_id != null) {
            params.put("game_item_id", purchase_id);
            params.put("paid_amount", purchase_id.replace("shubi", ""));
        }
        String third_order_no = getCurrentPurchaseInfo().getOrder_num();
        // third_order_no is put even when the order number is null.
        params.put("third_order_no", third_order_no);

        params.put("currency", "USD");
        params.put("entrance", getCurrentPurchaseInfo().getEntrance());
        params.put("is_purchase_success", "false");
        params.put("is_reverify", "false");
        //付款失败的原因
        params.put("purchase_failure_response", failResponse);


        SupereraReportUtils.getInstance().report("PAYMENT_HAD_PAID_CLIENT", params);
    }

    //上报下单结果
    private void reportCreateOrder(boolean isSuccess, PurchaseInfo.Base info, @Nullable String failureReason) {
        // Called once for each create-order outcome by the wrapper in startPurchase;
        // info.getEntrance() must be non-null because equals is called on it below.
        String purchase_id = info.getPurchase_id();

        HashMap params = new HashMap();
        if (info.getOrder_num() != null) {
            String third_order_no = info.getOrder_num();
            params.put("third_order_no", third_order_no);
        }

        if (purchase_id != null) {
            params.put("game_item_id", purchase_id);
            params.put("paid_amount", purchase_id.replace("shubi", ""));
        }

        // The entrance batch_purchase selects one pair of order_type and page_title labels; every
        // other entrance gets the other pair.
        if (info.getEntrance().equals("batch_purchase")) {

            params.put("order_type", "批量购");
            params.put("page_title", "阅读器页_章节待解锁页");

        } else {

            params.put("order_type", "充值书币");
            params.put("page_title", "收银台页");

        }

        // failure_reason appears only on failure, and a null reason is sent as "unknown".
        if (!isSuccess) {
            params.put("failure_reason", failureReason == null ? "unknown" : failureReason);
        }

        params.put("entrance", info.getEntrance());
        params.put("currency", "USD");
        params.put("is_success", isSuccess ? "true" : "false");

        SupereraReportUtils.getInstance().report("create_order", params);
    }

    /**
     * Order id of the last paid purchase handled by the update listener; queryPurchases compares
     * against it to avoid a second report.
     */
    private String recentPurchasedOrder;

    //hm精准投放 上报充值
    void reportHMPurchase(String purchase_id) {
        // Sends the stripped product id as a USD amount, with the current book id from
        // HMW2AManager as the single content id.
        List<String> list = new ArrayList<>();
        list.add(HMW2AManager.getInstance().getCurrBookId());
        HMW2AManager.getInstance().purchaseSingleContentId("USD", purchase_id.replace("shubi", ""), list);
    }

    /**
     * Common fields for both order requests: three market fields from the application, the user id
     * and the value from Puid.getPuid.
     */
    private BillingFlowOAccountId createBillingFlow() {
        BillingFlowOAccountId oAccountId = new BillingFlowOAccountId();
        oAccountId.mkt_area_name = getApplication().getFromMktAreaName();
        oAccountId.mkt_area_location = getApplication().getFromMktAreaLocation();
        oAccountId.mkt_location = getApplication().getFromMktLocation();
        oAccountId.user_id = UserManager.getUserId(getContext()) + "";
        oAccountId.puid = Puid.getPuid(getContext());
        return oAccountId;
    }

    /**
     * Both helpers return the application instance, so reporters and the billing client here are
     * built with the application context rather than an activity.
     */
    private Context getContext() {
        return MyApplication.getMyApplication();
    }

    private MyApplication getApplication() {
        return MyApplication.getMyApplication();
    }

    @NonNull
    public String getRecentPurchasedOrder() {
        // Returns "" rather than null so callers can call equals on the result directly.
        return recentPurchasedOrder == null ? "" : recentPurchasedOrder;
    }

    public void setRecentPurchasedOrder(String recentPurchasedOrder) {
        this.recentPurchasedOrder = recentPurchasedOrder;
    }

    /**
     * Order being set up; set by startPurchase, cleared when order creation fails or a paid
     * purchase arrives, and read by reportPaidFail.
     */
    private PurchaseInfo.Base currentPurchaseInfo;

    private PurchaseInfo.Base getCurrentPurchaseInfo() {
        return currentPurchaseInfo;
    }

    /**
     * Public so code outside this class can also clear the pending order info.
     */
    public void setCurrentPurchaseInfo(PurchaseInfo.Base currentPurchaseInfo) {
        this.currentPurchaseInfo = currentPurchaseInfo;
    }

    private PurchasesUpdatedListener getPurchasesUpdatedListener() {
        // Built once and cached; it runs for every billing update on clients built by
        // initializationGooglePay.
        return purchasesUpdatedListener != null ? purchasesUpdatedListener : (purchasesUpdatedListener = new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                int code = billingResult.getResponseCode();
                boolean isSuccess = code == BillingClient.BillingResponseCode.OK;
                // An OK result with a null list is treated as a delayed order and passed to
                // reportPaidFail with the delayed-order reason.
                if (isSuccess && null == purchases) {
                    reportPaidFail("延时订单");
                    return;
                }

                if (isSuccess && purchases != null) {
                    for (Purchase purchase : purchases) {
                        // Every returned purchase is reported, paid or not, before it is routed.
                        reportPaid(purchase, false);
                        if (purchase.getPurchaseState() == PAID) {
                            // Remembered so the next queryPurchases does not report this order
                            // again.
                            setRecentPurchasedOrder(purchase.getOrderId());
                            setCurrentPurchaseInfo(null);
                            String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                            if ("coin".equals(obfuscatedAccountId) || "entrance_chapter".equals(obfuscatedAccountId) || "box".equals(obfuscatedAccountId) || "entrance_playlet".equals(obfuscatedAccountId)) {
                                GooglePayAddCoin(purchase, "收银台页");
                            } else {
                                verifyBuyLotChapter(purchase, "阅读器_批量购买页");
                            }
                        } else {
                            // For a non-paid purchase the delayed-order dialog shows only on
                            // RechargeActivity or BuyChapterActivity, each with its own page
                            // label, while the order status update below runs whatever activity is
                            // current.
                            if (ActivityManager.getInstance().currentActivity() != null){
                                if ("RechargeActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                                    DelayOrderDialog.show(ActivityManager.getInstance().currentActivity(), purchase.getProducts().get(0), false, "收银台页");
                                } else if ("BuyChapterActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                                    DelayOrderDialog.show(ActivityManager.getInstance().currentActivity(), purchase.getProducts().get(0), false, "阅读器页_章节待解锁页");
                                }
                            }
                            /**此处改变订单状态*/
                            new CompositeDisposable().add(RetrofitUtil.getPostApi().changeOrderStatus(purchase.getAccountIdentifiers()
                                    .getObfuscatedProfileId(), purchase.getOrderId(), purchase.getPurchaseState())
                                    .compose(new SimpleTransFormer<>(Object.class))
                                    .subscribeWith(new DisposableWrapper<Object>() {
                                        @Override
                                        public void onNext(Object o) {

                                        }
                                    }));

                        }
                    }
                } else {
                    // Every non-OK result is passed to reportPaidFail with code, text and debug
                    // message before the activity check, so reporting does not depend on an
                    // activity being present.
                    String desc = "code:" + code + " desc:" + getDetailFormCode(code) + billingResult.getDebugMessage();
                    reportPaidFail(desc);
                    Activity activity = ActivityManager.getInstance().currentActivity();
                    if (activity == null) {
                        return;
                    }

                    // User cancel and already-owned show nothing; developer error shows the
                    // delayed-order dialog only for that exact debug message and the failure
                    // dialog otherwise; billing unavailable shows its own dialog; all other codes
                    // fall to the retry counter.
                    switch (code) {
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            break;
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                            if ("There is already a pending purchase for the requested item.".equals(billingResult.getDebugMessage())) {
                                DelayOrderDialog.show(activity, price, false, "收银台页");
                            } else {
                                CreateFailDialog.show(activity, "สวัสดีค่ะ เนื่องจากระบบไม่มีการตอยสนอง ในหมายเลขบิล USD" + price + "  กรุณาเปิดแอพใหม่และลองใหม่อีกครั้ง จะอ่านได้ตามปกติโดยที่หน้าประวัติในการอ่าน ขอบคุณที่ร่วมมือกับเรามาตลอด", "เปิดใหม่เดี๋ยวนี้", BillingClient.BillingResponseCode.DEVELOPER_ERROR);
                            }
                            break;
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            CreateFailDialog.show(activity, "สวัสดีค่ะ เนื่องจากเวอร์ชั่นของท่านเก่าเกินไป ไม่สามรถทำให้รายการซื้อมีการตอบสนอง กรุณาไปอัพเดทเวอร์ชั่นใหม่ล่าสุดที่ Google Play หนังสือมากมายและประสบการณ์ในการอ่านที่ดีรอท่านอยู่นะ", "ไปเดี๋ยวนี้",BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
                            break;
                        default:
                            retryTime++;
                            // retryTime is incremented first, so the retry dialog shows on the
                            // first and second such failures and the other dialog, with code -2,
                            // from the third failure on.
                            if (retryTime < 3) {//失败不足三次时提示重试
                                CreateFailDialog.show(activity, "เกิดผิดพลาดในการจ่าย กรุณาเฃ็คสภาพอินเตอร์เน็ตและคลิกใหม่", "ลองใหม่",billingResult.getResponseCode());
                            } else {
                                CreateFailDialog.show(activity, "เกิดผิดพลาดในการจ่าย กรุณาคิดต่อ เซ็นเตอร์แอดมิน", "ติชม",-2);
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * Maps billing response codes to the text used in create-order and failure reports; codes not
     * listed, OK among them, get the unknown text.
     */
    private String getDetailFormCode(int code) {
        switch (code) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "google当前设备上的Play商店不支持请求的功能";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "google开发者错误";
            case BillingClient.BillingResponseCode.ERROR:
                return "google API操作期间出现的错误";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "google请求的类型不符合API版本";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "google商品已拥有，无法购买";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "google商品不属于自己，无法消费";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "google请求的商品不可用";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "google服务未连接或已断开";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "google请求服务超时";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "google用户主动取消";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "google网络链接不可用";
        }
        return "google未知";
    }

    //付款状态
    private final int PAID = 1;
}
