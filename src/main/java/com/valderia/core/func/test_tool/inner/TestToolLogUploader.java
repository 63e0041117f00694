/*
 * Collects log lines in a singleton and, on each flush, drains them into one string, encrypts it
 * to hex, appends it to a text file under Downloads, uploads that file to an OSS bucket and
 * deletes it. start must run first: it creates the single-thread executor, the line set and the
 * file name, and puts the given service in the foreground with a notification whose stop button
 * broadcasts TEST_TOOL_STOP. On Android Q and later the text is written through MediaStore; on
 * older versions it goes through a FileWriter. Results reach the caller through UploadCallback.
 */
package com.valderia.core.func.test_tool.inner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.valderia.core.R;
import com.valderia.core.config.SDKConfigManager;
import com.valderia.core.config.info.ConfigName;
import com.valderia.core.func.test_tool.component.LogMonitorService;
import com.valderia.core.utils.device.Puid;
import com.valderia.core.utils.encrypt.AESencryptUtil;
import com.valderia.core.utils.io.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestToolLogUploader {
    // 测试工具
    public static final String TEST_TOOL_STOP = "test_tool_stop";
    // 测试工具授权
    public static final String TEST_TOOL_GRANT = "test_tool_grant";
    /**
     * Action of the broadcast sent by the notification's stop button; the intent carries
     * EXTRA_TYPE set to TEST_TOOL_STOP.
     */
    public static final String ACTION_FINISH_RECEIVER = "com.zbm.test_tool.action_finish_receiver";
    public static final String EXTRA_TYPE = "type";

    /**
     * The timestamp has second resolution, so two starts within the same second produce the same
     * file name.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    /**
     * The pre-Q branch writes to this public Downloads subfolder. Both branches upload and delete
     * the file at this path.
     */
    private final String logDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "arerepus";
    /**
     * Set once per start without an extension. ".txt" is appended for the file path and the OSS
     * object name, while the MediaStore entry gets this bare name with a text/plain type.
     */
    private String fileName;
    private StringBuilder logBuffer;
    /**
     * The copy-on-write set keeps insertion order and drops duplicates, so a line added twice
     * before a flush is written once. Its snapshot iteration lets flushAndUpload remove entries
     * while another thread keeps adding.
     */
    private Set<String> logLines;
    /**
     * With one worker thread, flushes encrypt, write and upload strictly in call order and never
     * overlap on the same file.
     */
    private ExecutorService executor;
    /**
     * Set on the worker thread and kept until the file is deleted after an upload, so flushes until
     * then reuse the same Downloads entry and append to it.
     */
    private volatile Uri fileUri;

    private TestToolLogUploader() {

    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once even under concurrent calls.
     */
    private static class InstanceHolder {
        static TestToolLogUploader instance = new TestToolLogUploader();
    }

    public static TestToolLogUploader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Queued flush tasks still run after shutdown because each has already captured its text, but
     * new flushes are rejected. start must run again before addLog or flushAndUpload.
     */
    public void release() {
        executor.shutdown();
        logBuffer = null;
        logLines.clear();
        logLines = null;
    }

    /**
     * Returns the AES result as a hex string, or null when encryption throws; the flush task
     * reports null as an error.
     */
    private String encryptText(String logText) {
        try {
            return AESencryptUtil.getDefaultInstance().encryptForHexString(logText);
        } catch (Exception e) {
            return null;
        }
    }

    public void start(Service service) {
        executor = Executors.newFixedThreadPool(1);
        logBuffer = new StringBuilder();
        logLines = new CopyOnWriteArraySet<>();
        // Built once per start, so every flush in a session targets the same file name.
        fileName = "ext_" + Puid.getPuid(service) + "_" + dateFormat.format(new Date());
        showForegroundNotification(service);
    }

    private void showForegroundNotification(Service service) {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O; on older versions
            // NotificationCompat ignores the empty id.
            channelId = createNotificationChannel2(service, "log_am", "log_help_tool");
        }
        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.mobile_test_tool_panel);
        Intent cancelIntent = new Intent(ACTION_FINISH_RECEIVER);
        cancelIntent.putExtra(EXTRA_TYPE, TEST_TOOL_STOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated starts reuse one PendingIntent
        // and refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btn_stop, pendingIntent);

        Notification notification = new NotificationCompat.Builder(service, channelId)
                .setOngoing(true)
                .setContentText(service.getResources().getString(R.string.mobile_log_handle_notification_title))
                .setSmallIcon(R.drawable.bg_handle_panel)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCustomContentView(remoteViews)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
        service.startForeground(1, notification);
    }

    public void addLog(String line) {
        logLines.add(line);
    }

    /**
     * The drain runs on the caller's thread and shares logBuffer, so calls must not overlap. The
     * write and upload run later on the executor, and every callback method is invoked there.
     */
    public void flushAndUpload(final Context context, @NonNull final UploadCallback callback) {
        logBuffer.delete(0, logBuffer.length());
        // Lines are joined with no separator, so each line must carry its own line break.
        for (String line : logLines) {
            logBuffer.append(line);
            logLines.remove(line);
        }
        // Drained lines are removed now so lines added after this call go into the next flush.
        final String text = logBuffer.toString();
        // The task works on the captured text, so later flushes that reuse logBuffer cannot change
        // it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append(LogMonitorService.class.getName()).append("---start write to file");
                String content = text;
                content = encryptText(content);
                // Nothing is written when encryption fails. The callback gets an error and then
                // onFinish, and the drained lines are not restored.
                if (content == null) {
                    callback.onError(new RuntimeException("create text fail"));
                    callback.onFinish();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    OutputStream outputStream = null;
                    ContentResolver resolver = context.getApplicationContext().getContentResolver();
                    // A new Downloads entry is inserted only when none is open. After a successful
                    // upload fileUri is cleared, so the next flush starts a new entry with the
                    // same name.
                    if (fileUri == null) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "arerepus");
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                        fileUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    }
                    try {
                        // Mode "wa" opens the entry for writing in append mode, so a flush into an
                        // entry kept from a failed upload adds to its text.
                        outputStream = resolver.openOutputStream(fileUri, "wa");
                        outputStream.write(content.getBytes(StandardCharsets.UTF_8));
                        File file = new File(logDir + File.separator + fileName + ".txt");
                        uploadToOss(context, file.getAbsolutePath(), fileName+".txt");
                        boolean delete = file.delete();
                        FileUtils.deleteFile(logDir);
                        fileUri = null;
                        new StringBuilder().append("delete file:").append(delete);
                        callback.onSuccess();
                    } catch (Exception e) {
                        callback.onError(e);
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.flush();
                                outputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    BufferedWriter writer = null;
                    try {
                        String filePath = logDir + File.separator + fileName + ".txt";
                        // Creates the folder when it is missing. The result is not checked, and a
                        // missing folder makes FileWriter throw into the error path.
                        new File(logDir).mkdirs();
                        // The true flag opens the file in append mode, so a file left by a failed
                        // upload grows on the next flush and is uploaded whole.
                        FileWriter fileWriter = new FileWriter(filePath, true);
                        writer = new BufferedWriter(fileWriter);
                        writer.write(content);
                        // the buffered text must reach the file before it is uploaded
                        writer.flush();
                        File file = new File(filePath);
                        uploadToOss(context, filePath, fileName+".txt");
                        boolean delete = file.delete();
                        FileUtils.deleteFile(logDir);
                        new StringBuilder().append("delete file:").append(delete);
                        callback.onSuccess();
                    } catch (Exception e) {
                        callback.onError(e);
                    } finally {
                        if (writer != null) {
                            try {
                                // Close failures are only printed, because the callback has
                                // already received its result.
                                writer.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached after both branches, whether the write succeeded or was reported through
                // onError.
                callback.onFinish();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel2(Context context, String channelID, String channelNAME) {
        // Creating a channel whose id already exists does not reset its importance, so repeated
        // starts keep one channel.
        NotificationChannel channel = new NotificationChannel(channelID, channelNAME, NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.RED);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        return channelID;
    }

    /**
     * Runs synchronously on the executor thread. Client and service errors are rethrown as runtime
     * exceptions, so the caller keeps the file and reports the error.
     */
    private void uploadToOss(Context context, String localFilePath, String ossFileName) {
        String callbackServer;
        String ossRegion;
        String bucketName;
        // The distributor config picks the region: "GOOGLE_PLAY" selects the Hong Kong bucket and
        // token server, and any other or missing value selects the Hangzhou pair.
        String distributor = SDKConfigManager.getInstance()
                .getStringConfig(ConfigName.KEY_DISTRIBUTOR, context);
        if ("GOOGLE_PLAY".equals(distributor)) {
            bucketName = "log-client-hk";
            ossRegion = "hongkong";
            callbackServer = "https://sts-hk.example";
        } else {
            bucketName = "log-client-hz";
            ossRegion = "hangzhou";
            callbackServer = "https://sts.example";
        }

        // The region word goes into the endpoint host name; for example, "hangzhou" gives the
        // oss-cn-hangzhou endpoint.
        String endpoint = "https://oss-cn-" + ossRegion + ".aliyuncs.com";
        // The object key is sdk/player_logs/, then the app_name string, then the file name, so one
        // app's uploads share a folder and sessions differ by file name.
        String objectName = "sdk/player_logs/" + context.getResources().getString(R.string.app_name) + "/" + ossFileName;

        // The provider fetches temporary credentials from the chosen token server when the client
        // signs the request.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(callbackServer);
        // A fresh client is built for each upload, so a change of distributor takes effect on the
        // next flush.
        OSS oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);

        try {
            PutObjectRequest request = new PutObjectRequest(bucketName, objectName, localFilePath);
            // putObject blocks the executor thread until the upload ends.
            oss.putObject(request);
        } catch (ClientException e) {
            new StringBuilder().append("Upload client error:").append(e.getMessage());
            throw new RuntimeException(e);
        } catch (ServiceException e) {
            new StringBuilder().append("Upload service error:").append(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * All three methods are called on the executor thread, not the caller's.
     */
    public interface UploadCallback {
        void onSuccess();

        void onError(Exception e);

        void onFinish();
    }
}
