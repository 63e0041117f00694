/*
 * Wraps one AppLovin MAX rewarded ad unit: it starts the SDK, loads and shows the ad, forwards its
 * events to a RewardedVideoUtilsListener and reports each event through SupereraReportUtils.
 * initRewardedVideo sets a flag in MyApplication once the SDK is ready, and createRewardedAd does
 * nothing until that flag is set. After that it fetches the ad, registers this object as its
 * listener and starts loading. adsShow stores the entrance in MyApplication before showing, and
 * every later report reads it from there. The ad reloads after it is hidden or fails to display,
 * and failed loads retry with growing delays; destoryUtils detaches the ad and listener.
 */
package com.media.thainovel.utils.ads;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.gson.Gson;
import com.media.thainovel.MyApplication;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RewardedVideoUtils implements MaxRewardedAdListener {

    /**
     * Each constant carries a label string, returned by getValue, that names where in the app a
     * rewarded video was requested.
     */
    public enum RewardedVideoEntranceType {
        /**
         * 任务页-播放得书币
         */
        RewardGetGift("任务页-播放得书币"),

        /**
         * 任务页-播放解锁有声书
         */
        RewardUnlockMedia("任务页-播放解锁有声书"),

        /**
         * 任务页-播放解锁短剧
         */
        RewardUnlockPlaylet("任务页-播放解锁短剧"),

        /**
         * 任务列表-播放得书币
         */
        RListGetGift("任务列表-播放得书币"),

        /**
         * 任务列表-播放解锁有声书
         */
        RListUnlockMedia("任务列表-播放解锁有声书"),

        /**
         * 任务列表-播放解锁短剧
         */
        RListUnlockPlaylet("任务列表-播放解锁短剧"),

        /**
         * 书籍详情页-解锁有声书
         */
        BookDetailBtnUnlockMedia("书籍详情页-解锁有声书"),

        /**
         * 章节导览页-解锁有声书
         */
        ChapterGuideUnlockMedia("章节导览页-解锁有声书"),

        /**
         * 阅读器-章节导览页-解锁有声书
         */
        ReaderChapterGuideUnlockMedia("阅读器-章节导览页-解锁有声书"),

        /**
         * 阅读器-解锁有声书
         */
        ReaderUnlockMedia("阅读器-解锁有声书"),

        /**
         * 短剧播放器-解锁短剧
         */
        PlayerUnlockPlaylet("短剧播放器-解锁短剧");

        private final String value;

        RewardedVideoEntranceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public interface RewardedVideoUtilsListener {
        void onRewardedVideoAdReady();
        void onRewardedVideoAdLoadFailed();
        void onRewardedVideoAdRewarded();
        void onRewardedVideoAdClose();
    }

    protected final String TAG = "RewardedVideoInfo";

    protected final String AD_TYPE = "rewardedVideo";
    protected final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    /**
     * Can stay null when the one-argument constructor is used, so each callback checks it before
     * forwarding.
     */
    protected RewardedVideoUtilsListener mRewardedVideoUtilsListener;
    private MaxRewardedAd rewardedAd;

    /**
     * Counts consecutive load failures to size the retry delay; it is reset to zero on each
     * successful load.
     */
    private int retryAttempt;

    /**
     * createRewardedAd returns at once if the SDK is not yet initialized, so initRewardedVideo may
     * still be needed to get an ad.
     */
    public RewardedVideoUtils(Activity activity, RewardedVideoUtilsListener rewardedVideoUtilsListener) {
        mRewardedVideoUtilsListener = rewardedVideoUtilsListener;

        createRewardedAd(activity);
    }

    public RewardedVideoUtils(Activity activity) {
        createRewardedAd(activity);
    }

    /**
     * Nothing happens for a logged-out user or a null activity, so no ad is created in those
     * cases.
     */
    public void initRewardedVideo(Activity activity) {
        // 如果用户没有登录，则不显示广告
        if (!UserManager.isLogin())
            return;

        if (activity == null)
            return;

        AppLovinSdk.getInstance(activity.getApplicationContext()).setMediationProvider( "max" );
        AppLovinSdk.getInstance( activity.getApplicationContext() ).getSettings().setVerboseLogging( false );
        // The logged-in user's id, as a string, is set before initializeSdk so it applies from the
        // first request.
        AppLovinSdk.getInstance(activity.getApplicationContext()).setUserIdentifier(String.valueOf(UserManager.getUserId(activity)));
        AppLovinSdk.initializeSdk( activity.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // The flag must be set before createRewardedAd, because createRewardedAd returns
                // early while it is false.
                MyApplication.getMyApplication().setAdsSDKInit(true);
                createRewardedAd(activity);
            }
        } );
    }

    /**
     * Once the ad reference is null, adsIsAvailable returns false, adsShow only records the
     * entrance, and pending retries skip loading.
     */
    public void destoryUtils() {
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
        mRewardedVideoUtilsListener = null;
    }

    /**
     * Polling this has a side effect: when the ad is not ready, it starts a load and returns the
     * readiness from before that load.
     */
    public boolean adsIsAvailable() {
        if (rewardedAd == null) {
            return false;
        }

        boolean ready = rewardedAd.isReady();
        if (!ready)
            adsLoad();

        return ready;
    }

    private void adsLoad() {
        if (rewardedAd == null)
            return;

        rewardedAd.loadAd();
    }

    public void adsShow(String entrance, Map<String, String> map) {
        // The entrance is stored even when no ad is shown, because later reports such as
        // AdStartPlay and AdClosed read it from MyApplication.
        MyApplication.getMyApplication().setRewardedVideoEntrance(entrance);

        if (rewardedAd == null)
            return;

        if(rewardedAd.isReady()){
            Gson gson = new Gson();
            // The caller's map is serialized with Gson and passed as the show call's custom data
            // string.
            String toJsonData = gson.toJson(map);
            rewardedAd.showAd(AD_UNIT_ID, toJsonData);
        }
    }

    /**
     * With a null ad the map comes back empty, so a load failure report carries only the entries
     * added by its caller.
     */
    private Map<String, String> configAdInfo(MaxAd adInfo) {
        Map<String, String> map = new HashMap<>();
        if (adInfo != null) {
            map.put("adType", AD_TYPE);
            map.put("adSource", adInfo.getNetworkName());
            map.put("adUnitId", adInfo.getAdUnitId());
            map.put("adPlacementId", adInfo.getNetworkPlacement());
            map.put("placementPrice", String.valueOf(adInfo.getRevenue()));
            map.put("precision", String.valueOf(adInfo.getRevenuePrecision()));
            // Holds whatever adsShow last stored, not necessarily the entrance that loaded this
            // ad.
            map.put("entrance", MyApplication.getMyApplication().getRewardedVideoEntrance());
        }

        return map;
    }

    private void logAdInfo(MaxAd adInfo, String eventID) {
        Map<String, String> map = configAdInfo(adInfo);
        SupereraReportUtils.getInstance().reportWithWildcard(eventID, map);
    }

    void createRewardedAd(Activity activity) {
        if (!MyApplication.getMyApplication().isAdsSDKInit() || activity == null) {
            return;
        }
        
        rewardedAd = MaxRewardedAd.getInstance(AD_UNIT_ID, activity );
        rewardedAd.setListener(this);

        // Loads only when no ad is already ready, which avoids a second request for a filled ad.
        if (!rewardedAd.isReady()) {
            // Load the first ad
            adsLoad();
        }
    }

    //--------------------------------------------------------------------
    // MaxAdListener Interface

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        logAdInfo(maxAd, "AdLoadSucc");

        if (mRewardedVideoUtilsListener != null) {
            mRewardedVideoUtilsListener.onRewardedVideoAdReady();
        }

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Map<String, String> map = configAdInfo(null);
        map.put("error", error.toString());
        SupereraReportUtils.getInstance().reportWithWildcard("AdLoadFailed", map);

        if (mRewardedVideoUtilsListener != null) {
            mRewardedVideoUtilsListener.onRewardedVideoAdLoadFailed();
        }

        // Rewarded ad failed to load 
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // The delay is 2^min(6, retryAttempt) seconds: first failure 2 s, third 8 s, sixth and
        // later 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The no-argument Handler posts to the looper of the thread running this callback.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                // The null check stops a retry from loading after destoryUtils has cleared the ad.
                if (rewardedAd != null)
                    rewardedAd.loadAd();
            }
        }, delayMillis );
    }


    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        Map<String, String> map = configAdInfo(maxAd);
        map.put("errMsg", error.toString());
        // Adds the entrance again so it is reported even when maxAd is null and configAdInfo
        // returned an empty map.
        map.put("entrance", MyApplication.getMyApplication().getRewardedVideoEntrance());
        SupereraReportUtils.getInstance().reportWithWildcard("AdShowFailed", map);

        // Rewarded ad failed to display. Load the next ad
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        logAdInfo(maxAd, "AdStartPlay");
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        logAdInfo(maxAd, "AdClicked");
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        logAdInfo(maxAd, "AdClosed");

        // Rewarded ad is hidden. Pre-load the next ad
        rewardedAd.loadAd();
        if (mRewardedVideoUtilsListener != null) {
            mRewardedVideoUtilsListener.onRewardedVideoAdClose();
        }
    }

    //--------------------------------------------------------------------
    // MaxRewardedAdListener Interface

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
        // Rewarded ad was displayed and user should receive the reward
        logAdInfo(maxAd, "AdRewarded");

        if (mRewardedVideoUtilsListener != null) {
            // This callback is the listener's signal to grant the reward; closing the ad alone
            // does not trigger it.
            mRewardedVideoUtilsListener.onRewardedVideoAdRewarded();
        }
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd maxAd) {}

    @Override
    public void onRewardedVideoCompleted(final MaxAd maxAd) {}
}
