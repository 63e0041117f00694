/*
 * Collects analytics events in a shared in-memory list and uploads them from one background
 * thread. onEvent builds each event and adds it under the lock. Once init has stored a
 * configuration, onEvent queues flushTask on the executor, either at once or after a delay; init,
 * onResume and onPause queue it directly. flush reads the server clock once per init, then takes
 * up to BATCH_MAX events from the front, posts them outside the lock, and removes them only after
 * the server accepts them. A failed post ends the loop.
 */
package com.valderia.core.func.analysis;

import android.content.Context;
import android.util.Base64;

import com.valderia.core.network.HeaderManager;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.io.FileUtils;
import com.valderia.core.utils.text.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Event collection and upload. Events are kept in memory from the first onEvent, also before init;
 * after init they are posted in batches to the post URL, a few seconds after they come in, at
 * once when many are waiting, and on onPause/onResume. A batch that fails to post stays kept for
 * the next try. Event times are shifted to the server clock read from the time URL.
 */
public class JMData {

    private static final String TAG = "JMData";
    /**
     * Delay before a scheduled flush, so events arriving within 3 seconds of each other go out
     * together.
     */
    private static final long FLUSH_DELAY_MS = 3000;
    /**
     * Count of waiting events at which onEvent queues a flush at once instead of waiting for the
     * delay.
     */
    private static final int FLUSH_COUNT = 30;
    /**
     * Largest batch per post: 250 waiting events go out as posts of 100, 100 and 50.
     */
    private static final int BATCH_MAX = 100;
    /**
     * Used as both the connect and the read timeout of each connection.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Guards pending and flushScheduled, which both onEvent callers and the upload thread touch.
     */
    private static final Object lock = new Object();
    // Only onEvent appends and only the upload thread removes from the front.
    private static final List<JSONObject> pending = new ArrayList<>();
    /**
     * True while a delayed flushTask is queued, so a burst of events schedules only one.
     */
    private static boolean flushScheduled;

    private static volatile JMConfiguration configuration;
    private static volatile String packageName;
    /**
     * Milliseconds added to local times to get server time; it stays 0 until a sync succeeds.
     */
    private static volatile long timeOffset;
    private static volatile boolean timeSynced;

    // One thread, so uploads never overlap and keep the events' order.
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "jmdata-upload");
            // A daemon thread never keeps the JVM alive by itself.
            t.setDaemon(true);
            return t;
        }
    });

    private static final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                // Cleared before flushing, so an event that comes in during this upload schedules
                // a fresh delayed run.
                flushScheduled = false;
            }
            flush();
        }
    };

    public static void init(Context context, JMConfiguration config) {
        packageName = context.getPackageName();
        configuration = config;
        // Makes the first flush after init read the server clock again.
        timeSynced = false;
        // Sends the events that were kept before init was called.
        executor.execute(flushTask);
    }

    public static void onEvent(String eventName, Map<String, ?> attrs) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            // Taken from the local clock; post adds the current server offset, so events recorded
            // before a sync still go out in server time.
            event.put("local_time", System.currentTimeMillis());
            event.put("attrs", toJson(attrs));
        } catch (JSONException e) {
            LogUtil.e(TAG, "drop event " + eventName + ": " + e);
            return;
        }
        synchronized (lock) {
            pending.add(event);
            // Before init the event is only stored, and init's own flush picks it up.
            if (configuration == null) {
                return;
            }
            // The event that brings the count to 30 queues flushTask now, while earlier events
            // share one delayed run.
            if (pending.size() >= FLUSH_COUNT) {
                executor.execute(flushTask);
            } else if (!flushScheduled) {
                flushScheduled = true;
                executor.schedule(flushTask, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Back in front: sends what an earlier failed upload kept.
     */
    public static void onResume() {
        if (configuration != null) {
            executor.execute(flushTask);
        }
    }

    /**
     * Going to the background: sends what is waiting, as the process may not come back.
     */
    public static void onPause() {
        if (configuration != null) {
            executor.execute(flushTask);
        }
    }

    /**
     * A snapshot of the attributes, so later changes to the caller's map don't reach the event.
     */
    private static JSONObject toJson(Map<String, ?> attrs) {
        JSONObject json = new JSONObject();
        if (attrs == null) {
            return json;
        }
        for (Map.Entry<String, ?> entry : attrs.entrySet()) {
            Object value = entry.getValue();
            // A null value is kept as JSON null. When wrap returns null, the value is stored as
            // its string form instead.
            Object wrapped = value == null ? JSONObject.NULL : JSONObject.wrap(value);
            try {
                json.put(String.valueOf(entry.getKey()), wrapped != null ? wrapped : String.valueOf(value));
            } catch (JSONException e) {
                // a value JSON can't hold (NaN, infinity) is left out
            }
        }
        return json;
    }

    // Runs on the upload thread only.
    private static void flush() {
        JMConfiguration config = configuration;
        // Without a post URL nothing is sent, and the events stay pending.
        if (config == null || StringUtil.isBlank(config.getPostUrl())) {
            return;
        }
        // A failed sync leaves timeSynced false, so each later flush tries again.
        if (!timeSynced) {
            syncTime(config);
        }
        while (true) {
            List<JSONObject> batch;
            synchronized (lock) {
                if (pending.isEmpty()) {
                    return;
                }
                // Copies the front of the list so the post runs outside the lock and onEvent is
                // not held up by the network.
                batch = new ArrayList<>(pending.subList(0, Math.min(BATCH_MAX, pending.size())));
            }
            // On failure the batch stays at the front of pending, in order, for the next flush.
            if (!post(config, batch)) {
                return;
            }
            synchronized (lock) {
                // Removes exactly the posted events. Only this thread removes, and onEvent only
                // appends at the end, so the first batch.size() entries are still the same ones.
                pending.subList(0, batch.size()).clear();
            }
        }
    }

    private static void syncTime(JMConfiguration config) {
        if (StringUtil.isBlank(config.getTimeUrl())) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            long start = System.currentTimeMillis();
            conn = open(config.getTimeUrl());
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            long serverTime = new JSONObject(FileUtils.readString(conn.getInputStream())).optLong("time");
            long end = System.currentTimeMillis();
            // A missing or zero time field leaves the offset and the sync state unchanged.
            if (serverTime > 0) {
                // Assumes the server stamped its time halfway through the request: start 1000, end
                // 1200 and server 5000 give an offset of 3900.
                timeOffset = serverTime - (start + end) / 2;
                timeSynced = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "time sync failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean post(JMConfiguration config, List<JSONObject> batch) {
        HttpURLConnection conn = null;
        try {
            // Server-clock time of this request, used both as the body time and in the signature.
            long now = System.currentTimeMillis() + timeOffset;
            JSONArray events = new JSONArray();
            for (JSONObject e : batch) {
                JSONObject out = new JSONObject();
                out.put("event", e.get("event"));
                out.put("time", e.getLong("local_time") + timeOffset);
                out.put("attrs", e.get("attrs"));
                events.put(out);
            }
            JSONObject body = new JSONObject();
            body.put("app_key", config.getAppKey());
            body.put("puid", config.getPUID());
            body.put("pn", packageName);
            body.put("time", now);
            // MD5 hex of the app key, time and app secret joined as text: key k, time 5000 and
            // secret s hash the text k5000s.
            body.put("sign", md5(config.getAppKey() + now + config.getAppSecret()));
            body.put("events", events);

            boolean masked = !StringUtil.isBlank(config.getPostMaskKey());
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // With a mask key the bytes become Base64 text, hence the text/plain type below.
            if (masked) {
                bytes = mask(bytes, config.getPostMaskKey());
            }

            conn = open(config.getPostUrl());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (Map.Entry<String, String> header : HeaderManager.getInstance().getHeadersMap().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // Set after the shared headers, so it replaces any Content-Type those carry.
            conn.setRequestProperty("Content-Type", masked ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
            // The length is known up front, so the body is streamed without the connection
            // buffering it.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "upload failed, http " + conn.getResponseCode());
                return false;
            }
            JSONObject answer = new JSONObject(FileUtils.readString(conn.getInputStream()));
            // Success needs HTTP 200 and a JSON code of 0; a body without a code counts as -1 and
            // is refused.
            if (answer.optInt("code", -1) != 0) {
                LogUtil.e(TAG, "upload refused: " + answer);
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception, such as a body that isn't JSON, counts as a failed post and keeps the
            // batch.
            LogUtil.e(TAG, "upload failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    /**
     * The body XOR-ed with the mask key, repeated, then Base64 (no line breaks).
     */
    private static byte[] mask(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats over the data, so with a 3-byte key, byte 4 uses key byte 1. post
            // only masks with a non-blank key, which has at least one byte, so the modulo never
            // divides by zero.
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return Base64.encode(out, Base64.NO_WRAP);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            // Each digest byte becomes two lowercase hex digits, negative bytes included, giving
            // 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
