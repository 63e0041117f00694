/*
 * Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry serves here: only the members that
 * utils/ads/RewardedVideoUtils calls. It initialises and has no ad to show; it grants no reward by itself.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public final class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> ADS = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = ADS.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            ADS.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** There is never an ad to load: the listener hears that the load failed with no fill. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(String placement, String customData) {
    }
}
