package com.teltavik.push.core.impl;

import android.content.Context;

import com.teltavik.push.core.BaseNovelPushProvider;
import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.NovelPushRegisterType;
import com.teltavik.push.core.base.BasePushReceiver;
import com.teltavik.push.core.base.IPushLogger;
import com.teltavik.push.core.base.IPushPassThroughReceiver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the push providers that the app carries (each is a library of its own), keeps them by
 * platform name, wires the receivers and the logger into NovelPushHandler, and registers the
 * notification channel.
 */
public class ProviderRegistry {

    public static final String TAG = "NovelPush";
    public static final String logTag = TAG + "-core";

    /**
     * Read on every logInfo call of DefaultPushLogger.
     */
    public static volatile boolean debugLog = false;

    /**
     * The provider libraries, in order of preference for the notification channel: FCM where it
     * is there and usable, else the self-hosted channel.
     */
    private static final String[] PROVIDER_CLASSES = {
            "com.teltavik.push.fcm.FcmPushProvider",
            "com.teltavik.push.self.SelfPushProvider"
    };

    private Map<String, BaseNovelPushProvider> providers;

    private ProviderRegistry() {
    }

    private static class Holder {
        static final ProviderRegistry instance = new ProviderRegistry();
    }

    public static ProviderRegistry getInstance() {
        return Holder.instance;
    }

    /**
     * The provider of that platform, or null when the app doesn't carry it.
     */
    public BaseNovelPushProvider getProvider(String platformName) {
        return getProviders().get(platformName);
    }

    public synchronized Map<String, BaseNovelPushProvider> getProviders() {
        if (providers == null) {
            providers = discover();
        }
        return providers;
    }

    private Map<String, BaseNovelPushProvider> discover() {
        IPushLogger logger = NovelPushHandler.getInstance().getLogger();
        Map<String, BaseNovelPushProvider> found = new LinkedHashMap<>();
        for (String className : PROVIDER_CLASSES) {
            try {
                BaseNovelPushProvider provider = (BaseNovelPushProvider) Class.forName(className)
                        .getDeclaredConstructor().newInstance();
                found.put(provider.getPlatformName(), provider);
                logger.logInfo(logTag, "found provider " + provider.getPlatformName() + " (" + className + ")");
            } catch (ClassNotFoundException e) {
                // library not in the app
            } catch (Exception e) {
                logger.logError(logTag, "provider " + className + " can't be made", e);
            }
        }
        return Collections.unmodifiableMap(found);
    }

    public void setLogger(IPushLogger logger) {
        NovelPushHandler.getInstance().callLogger = logger;
    }

    public void registerReceiver(BasePushReceiver receiver) {
        NovelPushHandler.getInstance().callPushReceiver = receiver;
    }

    public void registerPassThroughReceiver(IPushPassThroughReceiver receiver) {
        NovelPushHandler.getInstance().callPassThroughReceiver = receiver;
    }

    /**
     * Wires PushManager's receivers, then registers the first provider that works on this device
     * for notifications. Its onRegisterSucceed starts the SDK init.
     */
    public void init(Context context) {
        IPushLogger logger = NovelPushHandler.getInstance().getLogger();
        PushManager.getInstance().registerReceivers();

        for (BaseNovelPushProvider provider : getProviders().values()) {
            if (provider.isSupport(context)) {
                logger.logInfo(logTag, "register notification channel: " + provider.getPlatformName());
                provider.register(context, NovelPushRegisterType.notification);
                return;
            }
        }
        logger.logError(logTag, "no push provider usable, found: " + getProviders().keySet(), null);
    }
}
