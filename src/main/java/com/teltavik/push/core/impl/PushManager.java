/*
 * Coordinates push setup as a process-wide singleton. init stores the caller's ids and callback,
 * reports notification permission and starts ProviderRegistry. The receiver installed by
 * registerReceivers turns a vendor registration success into a server SDK init. A successful init
 * puts a bearer token into the shared HttpHeaders, sets the static initialized flag, replays alias
 * and tag calls queued before then, starts the "self" pass-through channel with a timeout report,
 * and persists the server device id. Until that flag is set, setAlias and setTags only queue their
 * input.
 */
package com.teltavik.push.core.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.utils.io.PreferencesUtil;
import com.teltavik.push.core.BaseNovelPushProvider;
import com.teltavik.push.core.NovelInitCallback;
import com.teltavik.push.core.NovelPushError;
import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.NovelPushMessage;
import com.teltavik.push.core.NovelPushPlatform;
import com.teltavik.push.core.NovelPushRegisterType;
import com.teltavik.push.core.base.BasePushReceiver;
import com.teltavik.push.core.base.IPushPassThroughReceiver;
import com.teltavik.push.core.net.HttpHeaders;
import com.teltavik.push.core.api.AliasRequest;
import com.teltavik.push.core.api.DeviceIdRequest;
import com.teltavik.push.core.api.SdkInitRequest;
import com.teltavik.push.core.api.TagRequest;
import com.teltavik.push.core.net.api.entity.InitResult;
import com.teltavik.push.core.utils.NotificationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PushManager {
    private String openDeviceId;
    private NovelInitCallback initCallback;

    /**
     * Static and set only in the SDK init success path. While it is false, setAlias and setTags
     * queue their input. Once it is true, init returns early, so a later init call has no effect.
     */
    private static volatile boolean initialized;

    /**
     * Concurrent queue, so offers made from other threads can proceed while flushPending drains
     * it.
     */
    private final Queue<String> tagQueue = new ConcurrentLinkedQueue<>();

    private final Queue<String> aliasQueue = new ConcurrentLinkedQueue<>();

    /**
     * Main-looper handler used only to schedule and cancel passThroughTimeoutTask.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String deviceId;

    /**
     * Loads the persisted device id, so getDeviceId returns the last saved value before any init.
     * It stays null if ApplicationContextHolder has no context when getInstance is first called.
     */
    private PushManager() {
        loadDeviceId();
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and once, on the first getInstance call.
     */
    private static class PushManagerHolder {
        static PushManager instance = new PushManager();
    }

    public static PushManager getInstance() {
        return PushManagerHolder.instance;
    }

    private String cgi;

    // Replays alias and tag calls queued before init finished
    private void flushPending() {
        // Each alias goes back through setAlias, which now sees initialized as true and sends its
        // own request. The alias is removed from the queue only after that call returns.
        Iterator<String> aliasIterator = aliasQueue.iterator();
        while (aliasIterator.hasNext()) {
            String alias = aliasIterator.next();
            setAlias(alias);
            aliasIterator.remove();
        }

        // Drains all queued tags into a LinkedHashSet, which keeps first-seen order and drops
        // duplicates, then sends them in one request. For example, queued a, b, a becomes a single
        // setTags call with [a, b].
        if (tagQueue.size() > 0) {
            Set<String> tags = new LinkedHashSet<>();
            for (String tag = tagQueue.poll(); tag != null; tag = tagQueue.poll()) {
                tags.add(tag);
            }
            setTags(tags);
        }
    }

    private void reportAuthorization(final Context context) {
        // status is 1 when the user has notifications enabled for the app, otherwise 0.
        JMData.onEvent("push_authorization", new HashMap<String, Integer>() {{
            put("status", NotificationUtils.isUserNotificationEnable(context) ? 1 : 0);
        }});
    }

    private void initSdk(final Context context, final String platformName, final String regId) {
        NovelPushHandler.getInstance().getLogger().logInfo(ProviderRegistry.logTag, "==cgi4==" + cgi);

        new SdkInitRequest().initSdk(context, openDeviceId, cgi, platformName, regId, new SdkInitRequest.InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                NovelPushHandler.getInstance().getLogger().logInfo(ProviderRegistry.logTag, "sdk init platform:" + platformName);
                NovelPushHandler.getInstance().getLogger().logInfo(ProviderRegistry.logTag, "sdk init success：" + result);
                // Stored before the flag is set and the queues are replayed, so any request that
                // reads the shared headers afterwards carries the token.
                HttpHeaders.getInstance().putHeader("Authorization", "Bearer " + result.getToken());

                initialized = true;
                flushPending();

                // Every platform except fcm also registers the "self" pass-through channel,
                // passing the keep-alive URL from the init result and the platform name.
                if (!"fcm".equals(platformName)) {
                    BaseNovelPushProvider pushProvider = ProviderRegistry.getInstance().getProvider("self");
                    if (pushProvider != null) {
                        pushProvider.register(context, NovelPushRegisterType.passThrough, new HashMap<String, String>() {
                            {
                                put("keep_alive_url", result.getKeepAliveUrl());
                                put("cur_platform", platformName);
                            }
                        });
                        // If the pass-through receiver's onRegisterSucceed does not run within
                        // 5000 ms, passThroughTimeoutTask logs and reports a timeout. That
                        // receiver removes the pending task when it does run.
                        mainHandler.postDelayed(passThroughTimeoutTask, 5000);
                    } else { // "self" provider missing: report the init as failed
                        if (initCallback != null) {
                            initCallback.onFail(new NovelPushError(1005, "请检查novel-push-self库是否集成了"));
                        }
                    }
                }

                JMData.onEvent("push_sdk_init", new HashMap<String, String>() {{
                    put("reg_id", regId);
                    put("push_device_id", result.getPushDeviceId());
                    put("open_device_id", openDeviceId);
                    put("cgi", cgi);
                }});

                // Saved before the success callback runs, so onSuccess receives the new server id,
                // which is also written to preferences.
                saveDeviceId(result.getPushDeviceId());
                if (initCallback != null) {
                    initCallback.onSuccess(deviceId);
                }
            }

            @Override
            public void onFail(NovelPushError error) {
                NovelPushHandler.getInstance().getLogger().logError(ProviderRegistry.logTag, "sdk init fail：" + error, null);
                // The failure analytics event is sent only when a callback was supplied to init.
                if (initCallback != null) {
                    initCallback.onFail(error);
                    JMData.onEvent("push_configuration_failed", new HashMap<String, String>() {{
                        put("reg_id", regId);
                        put("open_device_id", openDeviceId);
                        put("errMsg", "init failed:" + error.toString());

                    }});
                }
            }
        });
    }

    /**
     * Fires only if pass-through registration has not cancelled it in time. It logs and sends an
     * event but neither retries nor fails the init.
     */
    private final Runnable passThroughTimeoutTask = new Runnable() {
        @Override
        public void run() {
            NovelPushHandler.getInstance().getLogger().logInfo(ProviderRegistry.logTag, "push_passthrough_init_timeout");
            JMData.onEvent("push_passthrough_init_timeout", new HashMap<String, String>() {{
                put("open_device_id", openDeviceId);
            }});
        }
    };

    /**
     * The device id returned on success is only logged, not stored. A failure is reported to
     * analytics together with the registration id.
     */
    private void initPassThrough(final String platformName, final String regId) {
        new DeviceIdRequest().requestDeviceId(platformName, regId, new DeviceIdRequest.DeviceIdCallback() {
            @Override
            public void onSuccess(String dId) {
                NovelPushHandler.getInstance().getLogger().logInfo(ProviderRegistry.logTag, "sdk pt init success");
            }

            @Override
            public void onFail(NovelPushError error) {
                NovelPushHandler.getInstance().getLogger().logError(ProviderRegistry.logTag, "sdk pt init fail：" + error, null);
                JMData.onEvent("push_configuration_failed", new HashMap<String, String>() {{
                    put("reg_id", regId);
                    put("open_device_id", openDeviceId);
                    put("errMsg", "passthrough failed:" + error.toString());
                }});
            }
        });
    }

    /**
     * Updates memory first. The preferences write is skipped when no application context is
     * available, so the id then lasts only for this process.
     */
    private void saveDeviceId(String newDeviceId) {
        this.deviceId = newDeviceId;
        Context ctx = ApplicationContextHolder.get();
        if (ctx != null) {
            PreferencesUtil.putString(ctx, "novel_push_device_id", newDeviceId);
        }
    }

    private void loadDeviceId() {
        Context ctx = ApplicationContextHolder.get();
        if (ctx != null) {
            this.deviceId = PreferencesUtil.getString(ctx, "novel_push_device_id");
        }
    }

    /**
     * Before a successful init, a repeated call overwrites the ids and callback and initialises
     * ProviderRegistry again. The server init itself is driven later by the receiver that
     * registerReceivers installs.
     */
    public void init(Context context, String cgi, String openDeviceId, NovelInitCallback notifyCallback) {
        if (initialized) {
            return;
        }
        this.openDeviceId = openDeviceId;
        this.cgi = cgi;
        this.initCallback = notifyCallback;

        final Context appContext = context.getApplicationContext();

        reportAuthorization(appContext);

        ProviderRegistry.getInstance().init(appContext);
    }

    /**
     * Before init, aliases queue in arrival order for flushPending. After init, each call sends
     * its own request, with an analytics event on success and nothing done on failure.
     */
    public void setAlias(String alias) {
        if (initialized) {
            AliasRequest aliasRequest = new AliasRequest();
            aliasRequest.setAlias(alias, new AliasRequest.AliasCallback() {
                @Override
                public void onSuccess() {
                    JMData.onEvent("push_set_alias", new HashMap<String, String>() {{
                        put("alias_name", alias);
                    }});
                }

                @Override
                public void onFail(NovelPushError error) {

                }
            });
        } else {
            aliasQueue.offer(alias);
        }
    }

    /**
     * The event name depends on the channel. deviceId may be null if no id has been saved or
     * loaded yet.
     */
    public void reportHandleSuccess(final String task_id, boolean isPassThrough) {
        String event = "push_notification_handle_success";
        if (isPassThrough) {
            event = "push_passthrough_handle_success";
        }

        JMData.onEvent(event, new HashMap<String, String>() {{
            put("push_device_id", deviceId);
            put("task_id", task_id);
        }});
    }

    /**
     * The set is sent as its toString text; for example, a LinkedHashSet of news and sport becomes
     * "[news, sport]". Before init, tags are queued one by one, so tags from several calls merge
     * into one request when flushed.
     */
    public void setTags(Set<String> tags) {
        if (initialized) {
            TagRequest aliasRequest = new TagRequest();

            aliasRequest.setTag(tags.toString(), new TagRequest.TagCallback() {
                @Override
                public void onSuccess() {
                    JMData.onEvent("push_set_tags", new HashMap<String, String>() {{
                        put("tags_name", tags.toString());
                    }});
                }

                @Override
                public void onFail(NovelPushError error) {

                }
            });
        } else {
            for (String tag : tags) {
                tagQueue.offer(tag);
            }
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Installs two receivers. Notification clicks are dispatched with source "ui", and
     * notification registration starts initSdk. Pass-through messages are dispatched with source
     * "pt", and pass-through registration cancels the timeout and starts the device id request.
     */
    public void registerReceivers() {
        ProviderRegistry.getInstance().registerReceiver(new BasePushReceiver() {
            @Override
            public void onNotificationMessageClicked(Context context, NovelPushMessage sptMessage, String task_id) {
                PushMessageDispatcher.getInstance().dispatch(context, sptMessage, "ui", task_id);
            }

            @Override
            public void onRegisterSucceed(Context context, NovelPushPlatform platform) {
                initSdk(context, platform.getPlatformName(), platform.getRegId());
            }
        });

        ProviderRegistry.getInstance().registerPassThroughReceiver(new IPushPassThroughReceiver() {
            @Override
            public void onReceiveMessage(Context context, NovelPushMessage sptMessage, String task_id) {
                PushMessageDispatcher.getInstance().dispatch(context, sptMessage, "pt", task_id);
            }

            @Override
            public void onRegisterSucceed(Context context, NovelPushPlatform platform) {
                mainHandler.removeCallbacks(passThroughTimeoutTask);
                initPassThrough(platform.getPlatformName(), platform.getRegId());
            }
        });
    }
}
