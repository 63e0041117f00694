/*
 * Starts the process-wide services and keeps a static reference to the one Application instance,
 * so code without a Context reaches shared state through static methods. onCreate stores the
 * instance first, then sets up analytics, the AppsFlyer deep-link listener, the billing
 * PayManager, foreground and background reporting and the install status, in that order. The
 * static billing helpers dereference payManager, so they work only after onCreate has run. The
 * instance fields are plain mutable slots that screens write and read for report parameters, and
 * nothing here synchronizes them.
 */
package com.media.thainovel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.facebook.FacebookSdk;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.InstallInfoUtil;
import com.media.thainovel.utils.PropertiesUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.purchase.PayManager;
import com.media.thainovel.utils.web2app.HMW2AManager;
import com.valderia.core.AnalysisSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app-wide services and holds the state the screens share: the page entrance used by
 * the analytics reports, the last marketing slot clicked, and the purchase flags.
 */
public class MyApplication extends Application {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Set at the start of onCreate. Before that, getMyApplication returns null and the other
     * static accessors throw NullPointerException.
     */
    private static MyApplication myApplication;

    /**
     * -1 until SplashActivity has run in this process. A screen restored without the splash
     * (after the process was killed) sees -1 and restarts the app from the splash.
     */
    public static int flag = -1;
    public static String DEEP_LINK = "";
    public static String taskId = "";
    /**
     * Filled in onCreate from the http.agent system property. It is an empty string when the
     * property is not set.
     */
    public static String SYSTEM_UA = "";
    public static boolean IS_WRITE_COMMENT = false;
    public static boolean isBuyForChapter = false;
    public static int buyForChapterId = 0;

    public boolean isLunchingBuyChapter = false;
    public boolean isLunchingBuyFreeChapter = false;

    /**
     * All report slots start as empty strings, so a getter returns null only if a caller stored
     * null.
     */
    private String fromPage = "";
    private String pageEntrance = "";
    private String pageEntranceType = "";
    private String fromMktAreaName = "";
    private String fromMktAreaLocation = "";
    private String fromMktLocation = "";
    private String rewardedVideoEntrance = "";
    /**
     * Stays false until setAdsSDKInit is called, because this class never sets it itself.
     */
    private boolean adsSDKInit = false;

    /**
     * Created in onCreate and null before it; every billing method below delegates to it.
     */
    private PayManager payManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any service setup, so static accessors work in code reached from the
        // calls that follow.
        myApplication = this;
        AppUtils.init(this);
        // The second argument gives an empty string instead of null when the property is missing.
        SYSTEM_UA = System.getProperty("http.agent", "");

        FacebookSdk.sdkInitialize(this);
        AnalysisSDK.initSDK(this, "google", null, PropertiesUtil.getAppKey(), PropertiesUtil.getApiSecret(),
                PropertiesUtil.getAnalyticsHost(), "clientlog/light_client_log");
        initAppsFlyer();

        // The PayManager must exist before initializationGooglePay, which only forwards to it. The
        // boolean that call returns is ignored here.
        payManager = new PayManager();
        initializationGooglePay();

        ActivityManager.getInstance().registerActivityLifecycleCallbacks(this, new ActivityManager.onAppStatusListener() {
            @Override
            public void onFront(boolean initialize, String duration) {
                Map<String, String> map = new HashMap<>();
                // The flag is sent as the text "true" or "false".
                map.put("is_launch", String.valueOf(initialize));
                // On launch there was no background time to measure.
                if (!initialize) {
                    map.put("background_duration", duration);
                }
                SupereraReportUtils.getInstance().report("app_front", map);
            }

            @Override
            public void onBack() {
                // The back event carries no parameters, so the map is null.
                SupereraReportUtils.getInstance().report("app_back", null);
            }
        });

        // An install that has already opened the home screen once existed before this start.
        new InstallInfoUtil(this, SharedPreUtil.getBoolean("IS_FIRST_OPEN")).setupInstallStatus();
        HMW2AManager.getInstance().sdkStart();
    }

    /**
     * OneLink campaign links are kept for MainActivity.initLinkJump: the deep_link_value names the
     * screen ("BookDetail") and deep_link_sub1 its argument.
     */
    private void initAppsFlyer() {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // The conversion listener is null, so only the deep-link subscription below receives link
        // data.
        appsFlyer.init(AF_DEV_KEY, null, this);
        // The subscription is made before start(), so the deep-link lookup that start triggers
        // already has a listener.
        appsFlyer.subscribeForDeepLink(deepLinkResult -> {
            // NOT_FOUND and ERROR results return early and leave values stored by an earlier link
            // untouched.
            if (deepLinkResult.getStatus() != DeepLinkResult.Status.FOUND) {
                return;
            }
            DeepLink deepLink = deepLinkResult.getDeepLink();
            String value = deepLink.getDeepLinkValue();
            // A link without a value is dropped entirely, so a partial link never overwrites the
            // stored sub and source.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            String sub = deepLink.getStringValue("deep_link_sub1");
            String source = deepLink.getMediaSource();
            SharedPreUtil.putString("ONE_LINK_VALUE", value);
            // A null sub or source is stored as an empty string, so the three keys are always
            // written together with non-null text.
            SharedPreUtil.putString("ONE_LINK_SUB", sub == null ? "" : sub);
            SharedPreUtil.putString("ONE_LINK_SOURCE", source == null ? "" : source);
        });
        appsFlyer.start(this);
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    public static Context getContext() {
        return myApplication.getApplicationContext();
    }

    public static BillingClient getBillingClient() {
        return myApplication.payManager.getBillingClient();
    }

    /**
     * These static helpers forward to the instance's PayManager; the price setter goes through its
     * setPirce method.
     */
    public static void setPrice(String price) {
        myApplication.payManager.setPirce(price);
    }

    public static void setIsBuyItem(boolean isBuyItem) {
        myApplication.payManager.setIsBuyItem(isBuyItem);
    }

    public static boolean getIsBuyItem() {
        return myApplication.payManager.getIsBuyItem();
    }

    public PayManager getPayManager() {
        return payManager;
    }

    /**
     * Connects a new billing client. Returns whether the previous connection had been set up,
     * since the new one finishes asynchronously.
     */
    public boolean initializationGooglePay() {
        return payManager.initializationGooglePay();
    }

    /**
     * Re-sends purchases that Play holds but the server has not verified yet.
     */
    public void queryPurchases() {
        payManager.queryPurchases();
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getPageEntrance() {
        return pageEntrance;
    }

    public void setPageEntrance(String pageEntrance) {
        this.pageEntrance = pageEntrance;
    }

    public String getPageEntranceType() {
        return pageEntranceType;
    }

    public void setPageEntranceType(String pageEntranceType) {
        this.pageEntranceType = pageEntranceType;
    }

    /**
     * The three marketing values are always replaced together, so one click's area name and
     * locations never mix with those of an earlier click.
     */
    public void setFromMktInfo(String areaName, String areaLocation, String location) {
        this.fromMktAreaName = areaName;
        this.fromMktAreaLocation = areaLocation;
        this.fromMktLocation = location;
    }

    public String getFromMktAreaName() {
        return fromMktAreaName;
    }

    public String getFromMktAreaLocation() {
        return fromMktAreaLocation;
    }

    public String getFromMktLocation() {
        return fromMktLocation;
    }

    public String getRewardedVideoEntrance() {
        return rewardedVideoEntrance;
    }

    public void setRewardedVideoEntrance(String rewardedVideoEntrance) {
        this.rewardedVideoEntrance = rewardedVideoEntrance;
    }

    public boolean isAdsSDKInit() {
        return adsSDKInit;
    }

    public void setAdsSDKInit(boolean adsSDKInit) {
        this.adsSDKInit = adsSDKInit;
    }
}
