/*
 * Handles two kinds of push event on top of NovelPushMessageReceiver. A notification tap that
 * carries a payload records the task id, then either cold-starts the app and saves the payload in
 * SharedPreUtil under "pushLink", or hands it straight to PushUtils.jumpPushLink when activities
 * are already tracked. A pass-through message is shown only if notification permission is granted,
 * as a notification whose tap opens MainActivity with the payload bundled.
 */
package com.media.thainovel.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.PermissionUtil;
import com.media.thainovel.utils.PushUtils;
import com.media.thainovel.utils.SharedPreUtil;
import com.teltavik.push.core.NovelPushMessage;
import com.teltavik.push.core.NovelPushMessageReceiver;

public class NovelPushReceiver extends NovelPushMessageReceiver {


    /**
     * Adds nothing to the base receiver's handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public boolean onNotificationClick(Context context, NovelPushMessage message) {
        // A tap without a payload does nothing and still returns true.
        if (message.getPayload() != null) {
            MyApplication.taskId = message.getTaskId();
            // When the ActivityManager utility reports zero activities, the app is launched
            // through its launcher intent instead of jumping to the link directly.
            if (ActivityManager.getInstance().currentActivitySize() == 0) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launchIntent);
                SharedPreUtil.putString("pushLink",message.getPayload());
            } else {
                PushUtils.jumpPushLink(context, message.getPayload(),true);
            }
        }
        // Returns true whether or not a payload was present.
        return true;
    }

    /**
     * Receives data-only messages; if notification permission is missing, it returns without
     * showing anything or keeping the payload.
     */
    @Override
    public void onPassThroughMessageArrived(Context context, NovelPushMessage message) {
        // 透传消息会走到这个方法
        // 判断是否有 通知权限
        if (PermissionUtil.hasPostNotificationPermission(context)) {
            // The tap opens MainActivity itself, which follows the payload in "extra_bundle" as it
            // does a notification's from the splash: from Android 12 on, an activity that a
            // receiver starts from a notification tap is blocked.
            Intent intent1 = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a PendingIntent from getActivity starts its activity
            // outside any existing activity context.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The keys "notificationBundle" and "notificationTaskId" inside "extra_bundle" are the
            // ones MyReceiver reads, so both paths carry the payload and task id in the same
            // shape.
            Bundle bundle = new Bundle();
            bundle.putString("notificationBundle", message.getPayload());
            bundle.putString("notificationTaskId", message.getTaskId());
            intent1.putExtra("extra_bundle", bundle);
            // ONE_SHOT lets this PendingIntent be sent only once; UPDATE_CURRENT gives it this message's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // This one channel id serves both the builder and the channel created below for
            // Android 8 and later, so the notification lands in that channel.
            String channel = context.getString(R.string.default_notification_channel_id);
            // The default notification sound; setSound takes effect before Oreo, while from Oreo
            // on the channel's own settings decide the sound.
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Since android Oreo notification channel is needed.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                    .setSmallIcon(R.drawable.icon_notify)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getDescription())
                    .setAutoCancel(true)
                    .setSound(ringUri)
                    .setContentIntent(pendingIntent);
            // May be null, so both of its uses are guarded; if it is null, no notification
            // appears.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating a channel with an existing id does not reset the importance or sound
                // the user chose, so repeating this for every message keeps those settings.
                NotificationChannel notificationChannel = new NotificationChannel(channel, "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            if (notificationManager != null) {
                // The fixed id 0, together with request code 0, means each new message replaces
                // the previous notification, and UPDATE_CURRENT overwrites the PendingIntent's
                // extras, so only the latest payload is reachable.
                notificationManager.notify(0 /*ID of notification*/, builder.build());
            }
        }
    }

}
