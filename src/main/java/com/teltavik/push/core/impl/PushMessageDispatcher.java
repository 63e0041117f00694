/*
 * Covers both halves of delivery. dispatch packs a message, command and task id into a broadcast
 * and sends it to the app's own receiver, falling back to the APP_ENTRANCE activity.
 * dispatchReceived runs inside NovelPushMessageReceiver and unpacks the same extras before calling
 * back. The keys command, info and task_id must match on both sides.
 */
package com.teltavik.push.core.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.valderia.core.func.analysis.JMData;
import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.NovelPushMessage;
import com.teltavik.push.core.NovelPushMessageReceiver;
import com.teltavik.push.core.utils.ManifestUtils;
import com.teltavik.push.core.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class PushMessageDispatcher {

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static PushMessageDispatcher instance;

    private PushMessageDispatcher() {
    }

    public static PushMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new PushMessageDispatcher();
        }
        return instance;
    }

    /**
     * 发送消息
     */
    public void dispatch(Context context, NovelPushMessage message, String action, String taskId) {
        Intent intent = new Intent();
        intent.setAction("com.teltavik.push.intent.RECEIVE_MESSAGE");//指定action
        intent.putExtra("command", action);
        intent.putExtra("info", message);
        intent.putExtra("task_id", taskId);
        // Queries the manifest for receivers of this action and checks only the first match. If it
        // belongs to this app, the broadcast goes out with the permission packageName plus
        // .zz.receiver, so only receivers holding that permission get it.
        List<ResolveInfo> infoList = context.getPackageManager().queryBroadcastReceivers(intent, 0);

        NovelPushHandler.getInstance().getLogger().logInfo("receiver", "onSendAction");
        NovelPushHandler.getInstance().getLogger().logInfo("receiver", "Forward message action:" + action + "---message:" + message);

        //检查本应用是否声明了广播接收者
        if (infoList.size() > 0 && infoList.get(0).activityInfo.packageName.equals(context.getPackageName())) {
            //发送给持有权限的接收者
            context.sendBroadcast(intent, context.getPackageName() + ".zz.receiver");

            NovelPushHandler.getInstance().getLogger().logInfo("receiver", "External receiver is declared:"
                    + infoList.get(0).activityInfo.name + " " + infoList.get(0).activityInfo.packageName);
        } else {
            // 没有外部接收器，直接启动默认程序入口
            NovelPushHandler.getInstance().getLogger().logInfo("receiver", "External receiver is not declared");

            // 调用应用入口
            String entrance = ManifestUtils.getMetaData(context, "APP_ENTRANCE");
            // The entrance intent carries none of the message extras. If the meta-data is blank or
            // missing, nothing is started and only a log line is written.
            if (!StringUtils.isBlank(entrance)) {
                Intent entranceIntent = new Intent();
                entranceIntent.setClassName(context.getPackageName(), entrance);
                // NEW_TASK lets a non-activity context start an activity, and SINGLE_TOP reuses
                // the activity if it is already on top.
                entranceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(entranceIntent);
                return;
            }
            NovelPushHandler.getInstance().getLogger().logInfo("receiver", "App default entry is not configured");
        }
    }


    /**
     * 接收消息
     */
    public void dispatchReceived(final Context context, NovelPushMessageReceiver callBack, Intent intent) {
        NovelPushHandler.getInstance().getLogger().logInfo("receiver", "Receive the message action and start processing...");
        final String action = intent.getStringExtra("command");
        final String taskId = intent.getStringExtra("task_id");
        NovelPushMessage message = intent.getParcelableExtra("info");
        // A blank or missing command ends handling with no callback at all.
        if (StringUtils.isBlank(action)) {
            return;
        }

        // Only the exact command ui counts as a click; any other value goes to the pass-through
        // callback.
        if (action.equals("ui")) {
            final boolean clickResult = callBack.onNotificationClick(context, message);

            //上报点击结果
            JMData.onEvent("push_notification_clicked_finish", new HashMap<String, String>() {{
                // Reports the receiver's click result with the current device id and task id. The
                // anonymous HashMap subclass fills itself in an instance initializer.
                put("push_device_id", PushManager.getInstance().getDeviceId());

                put("task_id", taskId);
                put("clicked_result", String.valueOf(clickResult));
            }});
        } else {
            //透传消息
            callBack.onPassThroughMessageArrived(context, message);
        }
    }
}
