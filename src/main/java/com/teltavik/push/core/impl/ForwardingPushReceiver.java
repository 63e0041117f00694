/*
 * Relays push callbacks from the provider layer to whatever receiver pushHandler.callPushReceiver
 * holds at that moment, logging each event through the supplied logger. When that receiver is
 * null, the event is logged as an error and dropped. Click events are also reported to analytics
 * with PushManager's current device id. Registration success is forwarded at most once per
 * process, because registeredPlatform is static and is not cleared in this class.
 */
package com.teltavik.push.core.impl;

import android.content.Context;
import android.os.Looper;

import com.valderia.core.func.analysis.JMData;
import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.NovelPushMessage;
import com.teltavik.push.core.NovelPushPlatform;
import com.teltavik.push.core.base.BasePushReceiver;
import com.teltavik.push.core.base.IPushLogger;

import java.util.HashMap;

public class ForwardingPushReceiver extends BasePushReceiver {
    private final IPushLogger logger;
    public static String logTag = "NovelPush";
    private NovelPushHandler pushHandler;
    /**
     * Static, so once any instance records a platform, every later onRegisterSucceed on any
     * instance returns early. The field is set before the receiver null check, so a first event
     * dropped for lack of a receiver still blocks later ones.
     */
    static NovelPushPlatform registeredPlatform;

    public ForwardingPushReceiver(NovelPushHandler pushHandler, IPushLogger logger) {
        this.pushHandler = pushHandler;
        this.logger = logger;
    }

    @Override
    public void onNotificationMessageArrived(Context context, NovelPushMessage message) {
        logger.logInfo(logTag, "onNotificationMessageArrived " + message.toString());

        // Read on each call rather than cached at construction, so a receiver set on the handler
        // after this object is built is still reached.
        BasePushReceiver receiver = pushHandler.callPushReceiver;
        if (receiver == null) {
            Exception e = new Exception("必须设置 setPushReceiver() 才能正常工作");
            logger.logError(logTag, e.getMessage(), e);
            return;
        }

        receiver.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, NovelPushMessage message, String cur_platform) {
        logger.logInfo(logTag, "onNotificationMessageClicked " + message.toString());

        BasePushReceiver receiver = pushHandler.callPushReceiver;
        if (receiver == null) {
            Exception e = new Exception("必须设置 setPushReceiver() 才能正常工作");
            logger.logError(logTag, e.getMessage(), e);
            return;
        }

        receiver.onNotificationMessageClicked(context, message, cur_platform);

        // Sent only after the receiver has handled the click, so an exception thrown by the
        // receiver skips this report. The task_id value is the third argument as received.
        JMData.onEvent("push_notification_clicked", new HashMap<String, String>() {
            {
                put("push_device_id", PushManager.getInstance().getDeviceId());
                put("task_id", cur_platform);
            }
        });
    }

    @Override
    public void onRegisterSucceed(Context context, NovelPushPlatform platform) {
        if(registeredPlatform != null) {
            logger.logInfo(logTag, "已经响应onRegisterSucceed,不再重复调用");
            return;
        }
        registeredPlatform = platform;
        logger.logInfo(ProviderRegistry.logTag, "厂商通道注册成功（通知栏）：" + platform + "---线程：" + Thread.currentThread().getName());

        BasePushReceiver receiver = pushHandler.callPushReceiver;
        if (receiver == null) {
            Exception e = new Exception("必须设置 setPushReceiver() 才能正常工作");
            logger.logError(logTag, e.getMessage(), e);
            return;
        }

        // Forward off the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    receiver.onRegisterSucceed(context, platform);
                }
            }).start();

        } else {
            receiver.onRegisterSucceed(context, platform);
        }
    }
}
