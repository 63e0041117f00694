/*
 * Stand-in for the push providers of the push SDK (com.teltavik.push), separate libraries that no registry serves: the
 * FCM one and the self-hosted one ("novel-push-self"). This is the self-hosted provider, found by ProviderRegistry
 * under its class name. It registers with a regId of its own; when the SDK registers it for pass-through with the
 * keep-alive URL from the push server's init answer, it polls that URL (the push stand-in) and hands each message to
 * the SDK as the provider does: a pass-through message as received, a notification message as arrived and then tapped
 * (the system tray between the two is not the SDK's).
 */
package com.teltavik.push.self;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.teltavik.push.core.BaseNovelPushProvider;
import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.NovelPushMessage;
import com.teltavik.push.core.NovelPushPlatform;
import com.teltavik.push.core.NovelPushRegisterType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class SelfPushProvider extends BaseNovelPushProvider {
    private static final String PLATFORM = "self";
    private static final String TAG = "SelfPushProvider";
    private static final long POLL_INTERVAL_MS = 2000;

    private Thread poller;

    @Override
    public String getPlatformName() {
        return PLATFORM;
    }

    @Override
    public boolean isSupport(Context context) {
        return true;
    }

    /** Made once per install and kept. */
    @Override
    public synchronized String getRegisterId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("novel_push_self", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        return regId;
    }

    @Override
    public synchronized void unRegister(Context context) {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    @Override
    public void register(Context context, NovelPushRegisterType type, Map<String, String> extraConfig) {
        final Context app = context.getApplicationContext();
        final NovelPushPlatform platform = new NovelPushPlatform(PLATFORM, getRegisterId(app));
        if (type != NovelPushRegisterType.passThrough) {
            // Providers report their registration off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NovelPushHandler.getInstance().getPushReceiver().onRegisterSucceed(app, platform);
                }
            }, "self-push-register").start();
        }
        if (type != NovelPushRegisterType.notification) {
            String keepAliveUrl = extraConfig == null ? null : extraConfig.get("keep_alive_url");
            if (keepAliveUrl == null || keepAliveUrl.isEmpty()) {
                Log.e(TAG, "pass-through needs keep_alive_url");
                return;
            }
            startPolling(app, keepAliveUrl, platform);
        }
    }

    private synchronized void startPolling(final Context app, final String keepAliveUrl, final NovelPushPlatform platform) {
        if (poller != null) {
            poller.interrupt();
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected = false;
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        JSONArray messages = poll(keepAliveUrl, platform.getRegId());
                        if (!connected) {
                            connected = true;
                            NovelPushHandler.getInstance().getPassThroughReceiver().onRegisterSucceed(app, platform);
                        }
                        for (int i = 0; i < messages.length(); i++) {
                            deliver(app, messages.getJSONObject(i));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "keep-alive poll failed: " + e);
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "self-push-keepalive");
        poller.setDaemon(true);
        poller.start();
    }

    /** The messages waiting for this regId: {"status":{"code":0},"data":{"messages":[...]}}. */
    private static JSONArray poll(String keepAliveUrl, String regId) throws Exception {
        String url = keepAliveUrl + (keepAliveUrl.contains("?") ? "&" : "?") + "regId=" + URLEncoder.encode(regId, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(out.toString("UTF-8"));
            JSONObject status = answer.optJSONObject("status");
            if (status == null || status.optInt("code", -1) != 0) {
                throw new IllegalStateException("refused: " + answer);
            }
            JSONObject data = answer.optJSONObject("data");
            JSONArray messages = data == null ? null : data.optJSONArray("messages");
            return messages == null ? new JSONArray() : messages;
        } finally {
            conn.disconnect();
        }
    }

    private static void deliver(Context app, JSONObject json) {
        NovelPushMessage message = new NovelPushMessage();
        message.setTitle(json.optString("title", null));
        message.setDescription(json.optString("description", null));
        message.setPayload(json.optString("payload", null));
        message.setPassThrough(json.optBoolean("passThrough"));
        message.setTaskId(json.optString("taskId", null));
        message.setPlatform(PLATFORM);
        NovelPushHandler handler = NovelPushHandler.getInstance();
        if (message.isPassThrough()) {
            handler.getPassThroughReceiver().onReceiveMessage(app, message, message.getTaskId());
        } else {
            handler.getPushReceiver().onNotificationMessageArrived(app, message);
            handler.getPushReceiver().onNotificationMessageClicked(app, message, message.getTaskId());
        }
    }
}
