package com.teltavik.push.core.base;

import android.content.Context;

import com.teltavik.push.core.NovelPushMessage;
import com.teltavik.push.core.NovelPushPlatform;

/**
 * Callbacks of the notification channel. Every method does nothing by default, so a receiver
 * overrides only what it needs.
 */
public abstract class BasePushReceiver {

    /**
     * 通知栏消息到达
     */
    public void onNotificationMessageArrived(Context context, NovelPushMessage message) {
    }

    /**
     * 通知栏消息点击
     */
    public void onNotificationMessageClicked(Context context, NovelPushMessage message, String taskId) {
    }

    /**
     * 厂商通道注册成功
     */
    public void onRegisterSucceed(Context context, NovelPushPlatform platform) {
    }
}
