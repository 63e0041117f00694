package com.teltavik.push.core.base;

import android.content.Context;

import com.teltavik.push.core.NovelPushMessage;
import com.teltavik.push.core.NovelPushPlatform;

/**
 * Callbacks of the pass-through channel.
 */
public interface IPushPassThroughReceiver {

    /**
     * 透传消息到达
     */
    void onReceiveMessage(Context context, NovelPushMessage message, String taskId);

    /**
     * 透传通道注册成功
     */
    void onRegisterSucceed(Context context, NovelPushPlatform platform);
}
