/*
 * Static facade for the push SDK in which each method forwards to a singleton or a static setting.
 * The debug flag and logger go to ProviderRegistry, host settings to ApiConfig, and the
 * foreground-notice switch to NovelPushHandler. Init, tags, alias, device id and handling reports
 * go to PushManager. Initialization runs only in the main process.
 */
package com.teltavik.push.core;

import android.content.Context;

import com.teltavik.push.core.impl.PushManager;
import com.teltavik.push.core.impl.ProviderRegistry;
import com.teltavik.push.core.net.ApiConfig;
import com.teltavik.push.core.base.IPushLogger;
import com.teltavik.push.core.utils.ProcessUtils;

import java.util.Set;

public class NovelPushClient {

    /**
     * 是否输出debug日志
     */
    public static boolean isDebugLog() {
        // The flag is a static field of ProviderRegistry that DefaultPushLogger.logInfo reads to
        // decide whether to print info lines when no custom logger is set.
        return ProviderRegistry.debugLog;
    }

    public static void enableDebugLog(boolean enableDebugLog) {
        ProviderRegistry.debugLog = enableDebugLog;
    }

    /**
     * 是否开启debugHost
     */
    public static void enableDebugHost(boolean isDebug) {
        ApiConfig.setReleaseHost(isDebug);
    }

    /**
     * 设置sdk host
     */
    public static void setSdkHost(String host) {
        ApiConfig.setBaseUrl(host);
    }

    /**
     * 消息处理完成
     */
    public static void onPushMessageHandleSuccess(String taskId, boolean clickResult) {
        PushManager.getInstance().reportHandleSuccess(taskId, clickResult);
    }

    /**
     * 是前台收到的消息，是否展示弹窗
     */
    public static void frontShowNotice(boolean frontShowNotice) {
        NovelPushHandler.getInstance().setFrontShowNotice(frontShowNotice);
    }

    /**
     * 初始化
     */
    public static void init(Context context, String userId, String userKey) {
        // Passes a null callback, so the caller hears nothing about whether getting the id
        // succeeded or failed.
        init(context, userId, userKey, null);
    }

    /**
     * 获取DeviceId
     */
    public static String getDeviceId() {
        return PushManager.getInstance().getDeviceId();
    }

    /**
     * 初始化，仅限主进程
     */
    public static void init(Context context, String userId, String userKey, NovelInitCallback novelInitCallback) {
        // In any other process the call is dropped after an error log, and the callback is never
        // invoked.
        if (!ProcessUtils.isMainProcess(context)) {
            NovelPushHandler.getInstance().getLogger().logError(ProviderRegistry.TAG, "只允许在主进程初始化", null);
            return;
        }
        PushManager.getInstance().init(context, userId, userKey, novelInitCallback);
    }

    /**
     * 设置labels
     */
    public static void setTags(Set<String> tags) {
        PushManager.getInstance().setTags(tags);
    }

    /**
     * 设置别名
     */
    public static void setAlias(String alias) {
        PushManager.getInstance().setAlias(alias);
    }

    public static void setLogger(IPushLogger logger) {
        // The logger is kept by ProviderRegistry. DefaultPushLogger itself forwards only to
        // NovelPushHandler.callLogger.
        ProviderRegistry.getInstance().setLogger(logger);
    }

}
