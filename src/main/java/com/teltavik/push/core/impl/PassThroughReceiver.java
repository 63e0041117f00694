/*
 * Sits between a pass-through provider and the app: each callback first logs what arrived, then
 * reads the receiver the handler holds at that moment and hands the call on unchanged. The
 * receiver is read on every call rather than kept here, so one set on the handler after this
 * object was built still gets later calls.
 */
package com.teltavik.push.core.impl;

import android.content.Context;

import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.NovelPushMessage;
import com.teltavik.push.core.NovelPushPlatform;
import com.teltavik.push.core.base.IPushLogger;
import com.teltavik.push.core.base.IPushPassThroughReceiver;

/**
 * Relays the pass-through provider's callbacks to the receiver held by the push handler. If none
 * is set, the callbacks log an error and return.
 */
public class PassThroughReceiver implements IPushPassThroughReceiver {
    private final IPushLogger logger;
    private final NovelPushHandler pushHandler;

    public PassThroughReceiver(NovelPushHandler pushHandler, IPushLogger logger) {
        this.pushHandler = pushHandler;
        this.logger = logger;
    }

    @Override
    public void onReceiveMessage(Context context, NovelPushMessage message, String taskId) {
        // Logged before the receiver check, so an arrival shows in the log even when it is then
        // dropped.
        logger.logInfo(ProviderRegistry.logTag, "onReceiveMessage " + message + " task:" + taskId);

        IPushPassThroughReceiver receiver = pushHandler.callPassThroughReceiver;
        if (receiver == null) {
            // Built as an Exception so the error log carries a stack trace; the message is not
            // kept for a receiver set later.
            Exception e = new Exception("必须设置 registerPassThroughReceiver() 才能正常工作");
            logger.logError(ProviderRegistry.logTag, e.getMessage(), e);
            return;
        }
        receiver.onReceiveMessage(context, message, taskId);
    }

    @Override
    public void onRegisterSucceed(Context context, NovelPushPlatform platform) {
        // Same steps as onReceiveMessage: log, check the receiver, pass the call on.
        logger.logInfo(ProviderRegistry.logTag, "透传通道注册成功：" + platform);

        IPushPassThroughReceiver receiver = pushHandler.callPassThroughReceiver;
        if (receiver == null) {
            Exception e = new Exception("必须设置 registerPassThroughReceiver() 才能正常工作");
            logger.logError(ProviderRegistry.logTag, e.getMessage(), e);
            return;
        }
        receiver.onRegisterSucceed(context, platform);
    }
}
