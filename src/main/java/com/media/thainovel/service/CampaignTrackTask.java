/*
 * execute arms a single timeout on the main-looper handler, then calls connect. Each connection's
 * listener either hands details to finish or calls retry, and retry either posts another connect
 * or gives up through finish(null). The tries, finished and referrerClient fields are shared by
 * all attempts; finished makes finish run once, and its removeCallbacksAndMessages(null) cancels
 * both the pending timeout and any queued retry.
 */
package com.media.thainovel.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.media.thainovel.MyApplication;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the ad campaign an install came from, once per install, through the Play install
 * referrer. The referrer is reported as "campaign_track". When the store link carried the app's
 * own link parameters (act, bookId, ...), it becomes the deferred deep link "AppLinks" that
 * MainActivity.initLinkJump follows, and onFound runs; otherwise onNotFound runs.
 * A failed connection is retried retryTimes times, retryDelayMillis apart; after timeoutSeconds
 * the task gives up.
 */
public class CampaignTrackTask {

    /**
     * Stored only after a referrer has been read, so a run that ends with null is attempted again
     * on the next execute.
     */
    private static final String KEY_DONE = "CAMPAIGN_TRACK_DONE";

    private final String trackKey;
    private final String trackVersion;
    private final Context context;
    private final int retryTimes;
    private final int retryDelayMillis;
    private final int timeoutSeconds;
    private final DDLCallback onFound;
    private final DDLCallback onNotFound;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InstallReferrerClient referrerClient;
    /**
     * Counts connection attempts including the first, so retry allows retryTimes + 1 attempts in
     * total; for example, with retryTimes 2, the third failure sees tries 3 > 2 and ends the task.
     */
    private int tries;
    private boolean finished;

    public CampaignTrackTask(String trackKey, String trackVersion, Context context, int retryTimes, int retryDelayMillis,
                             int timeoutSeconds, DDLCallback onFound, DDLCallback onNotFound) {
        this.trackKey = trackKey;
        this.trackVersion = trackVersion;
        this.context = context;
        this.retryTimes = retryTimes;
        this.retryDelayMillis = retryDelayMillis;
        this.timeoutSeconds = timeoutSeconds;
        this.onFound = onFound;
        this.onNotFound = onNotFound;
    }

    public void execute() {
        // When a past run already read a referrer, the method returns without running either
        // callback.
        if (SharedPreUtil.getBoolean(KEY_DONE)) {
            return;
        }
        // The 1000L multiplier keeps timeoutSeconds * 1000 in long arithmetic. The posted
        // finish(null) does nothing if finish has already run.
        handler.postDelayed(() -> finish(null), timeoutSeconds * 1000L);
        connect();
    }

    private void connect() {
        if (finished) {
            return;
        }
        // Incremented before the connection starts, so retry compares against the attempt that
        // just failed.
        tries++;
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            // Set once this connection has answered, so a later disconnect does not retry again.
            private boolean answered;

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                answered = true;
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        // If reading the referrer throws, control leaves the try block and reaches
                        // the endConnection and retry below, so that attempt counts as a failure.
                        ReferrerDetails details = referrerClient.getInstallReferrer();
                        referrerClient.endConnection();
                        finish(details);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                referrerClient.endConnection();
                retry();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Retries only when no setup answer came, so a disconnect after a success or
                // failure does not schedule a second attempt.
                if (!answered) {
                    answered = true;
                    retry();
                }
            }
        });
    }

    private void retry() {
        if (finished) {
            return;
        }
        // Retrying is still allowed while tries equals retryTimes; only the attempt that goes past
        // it ends the task.
        if (tries > retryTimes) {
            finish(null);
        } else {
            handler.postDelayed(this::connect, retryDelayMillis);
        }
    }

    private void finish(ReferrerDetails details) {
        if (finished) {
            return;
        }
        finished = true;
        // Clears every pending post on this handler, so a stale timeout or retry cannot run after
        // the result is known.
        handler.removeCallbacksAndMessages(null);
        if (details == null) {
            onNotFound.execute();
            return;
        }
        // Marked done before the act check, so a referrer without act still stops every later run.
        SharedPreUtil.putBoolean(KEY_DONE, true);
        String referrer = details.getInstallReferrer();
        Map<String, String> data = new HashMap<>();
        data.put("track_key", trackKey);
        data.put("track_version", trackVersion);
        data.put("referrer", referrer);
        data.put("click_time", String.valueOf(details.getReferrerClickTimestampSeconds()));
        data.put("install_begin_time", String.valueOf(details.getInstallBeginTimestampSeconds()));
        SupereraReportUtils.getInstance().report("campaign_track", data);

        // The referrer is the query of the store link, e.g. "utm_source=ads&act=1&bookId=12".
        String link = "?" + referrer;
        // Short-circuit order matters: with a null referrer the parse is skipped and onNotFound
        // runs instead.
        if (referrer != null && UrlUtil.parse(link).params.containsKey("act")) {
            // The "?"-prefixed query plus "&is_deferred=true" is saved under "AppLinks" and also
            // kept in MyApplication.DEEP_LINK; for example, "utm_source=ads&act=1" becomes
            // "?utm_source=ads&act=1&is_deferred=true".
            SharedPreUtil.putString("AppLinks", link + "&is_deferred=true");
            MyApplication.DEEP_LINK = link + "&is_deferred=true";
            onFound.execute();
        } else {
            onNotFound.execute();
        }
    }
}
