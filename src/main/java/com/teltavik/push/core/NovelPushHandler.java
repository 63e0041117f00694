/*
 * Process-wide singleton that holds the SDK's logger, push-message receiver and pass-through
 * receiver, plus a switch for showing foreground messages as notifications. All three components
 * are built once in the private constructor and given this handler. The public call fields hold
 * caller-supplied callbacks, and DefaultPushLogger forwards to callLogger whenever it is set.
 */
package com.teltavik.push.core;

import android.content.Context;
import android.os.Bundle;

import com.teltavik.push.core.impl.DefaultPushLogger;
import com.teltavik.push.core.impl.ForwardingPushReceiver;
import com.teltavik.push.core.impl.PassThroughReceiver;
import com.teltavik.push.core.base.BasePushReceiver;
import com.teltavik.push.core.base.IPushLogger;
import com.teltavik.push.core.base.IPushPassThroughReceiver;
import com.teltavik.push.core.utils.NotificationUtils;

public class NovelPushHandler {

    //单例
    private static class SingletonHolder {
        /**
         * Holder idiom: the JVM creates the instance once, on the first getInstance call, with no
         * explicit locking.
         */
        static NovelPushHandler instance = new NovelPushHandler();
    }

    /**
     * The logger is built first because both receivers take it as a constructor argument. Each
     * component is handed this handler so that it can read the call fields later.
     */
    private NovelPushHandler() {
        //创建日志输出
        this.logger = new DefaultPushLogger(this);
        //初始化推送消息的接收器
        this.pushReceiver = new ForwardingPushReceiver(this, this.logger);
        //初始化透传消息的接收器
        this.passThroughReceiver = new PassThroughReceiver(this, this.logger);
    }

    public static NovelPushHandler getInstance() {
        return SingletonHolder.instance;
    }

    //前台收到消息时是否展示通知
    private boolean frontShowNotice = false;

    //日志打印器
    private final IPushLogger logger;
    //推送消息接收器
    private final BasePushReceiver pushReceiver;
    //透传消息接收器
    private final IPushPassThroughReceiver passThroughReceiver;


    //外部设置的回调
    public IPushLogger callLogger;
    public IPushPassThroughReceiver callPassThroughReceiver;
    public BasePushReceiver callPushReceiver;

    public IPushLogger getLogger() {
        return logger;
    }

    public BasePushReceiver getPushReceiver() {
        return pushReceiver;
    }

    public IPushPassThroughReceiver getPassThroughReceiver() {
        return passThroughReceiver;
    }

    /**
     * 开关
     */
    public boolean isFrontShowNotice() {
        return frontShowNotice;
    }

    public void setFrontShowNotice(boolean frontShowNotice) {
        this.frontShowNotice = frontShowNotice;
    }


    /**
     * 前台消息模拟手机后台详情处理
     */
    public void handlerFrontMessage(Context context, String notificationTitle, String notificationContent, Bundle extra) {
        // With the switch off, which is the default, foreground messages produce no notification
        // here.
        if (frontShowNotice) { //处理弹窗
            NotificationUtils.sendNotification(context, notificationTitle, notificationContent, extra);
        }
    }
}
