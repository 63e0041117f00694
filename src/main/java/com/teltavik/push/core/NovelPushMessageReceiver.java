/*
 * Base broadcast receiver that apps subclass. onReceive hands the intent to PushMessageDispatcher,
 * which calls onNotificationClick for the command ui and onPassThroughMessageArrived for any other
 * non-blank command.
 */
package com.teltavik.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltavik.push.core.impl.PushMessageDispatcher;

/**
 * 自己处理的消息回调
 */
public abstract class NovelPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessageDispatcher.getInstance().dispatchReceived(context, this, intent);
    }

    /**
     * 通知栏消息点击
     */
    public abstract boolean onNotificationClick(Context context, NovelPushMessage message);

    /**
     * 透传消息
     */
    public abstract void onPassThroughMessageArrived(Context context, NovelPushMessage message);

}
