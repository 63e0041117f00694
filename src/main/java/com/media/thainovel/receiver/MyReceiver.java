/*
 * Turns a broadcast into a screen launch. openNotification looks for a running task whose top and
 * base activities both belong to this app's package, and it also accepts any task when the
 * foreground check comes out negative. For the first task that qualifies, it stores the task id in
 * MyApplication.taskId, parses the JSON payload and opens at most one activity. That activity is
 * chosen by the first non-empty field among bookId, menuId, url and pageName.
 */
package com.media.thainovel.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.media.thainovel.MyApplication;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.WebViewActivity;
import com.media.thainovel.utils.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the screen of a push payload broadcast to it as "click_action", with the payload and task
 * id under "extra_bundle".
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Null intents and every action other than "click_action" are ignored, so other broadcasts
     * that reach this receiver do nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("click_action")) {
                Bundle bundle = intent.getBundleExtra("extra_bundle");
                openNotification(context, bundle);
            }
        }
    }

    /**
     * If no task qualifies in the scan below, the bundle is never read and nothing starts.
     */
    private void openNotification(Context context, Bundle bundle) {
        // getSystemService may return null; runningTasks then stays null and the whole scan is
        // skipped.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = null;
        if (manager != null) {
            // Asks for at most 100 tasks, and only the first qualifying one is ever used.
            runningTasks = manager.getRunningTasks(100);
        }
        if (runningTasks != null) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                // This value is recomputed on each pass from the same inputs. It holds the
                // negation of the utility's isAppOnForeground result, so when that result is false
                // every task passes the test below and the first one is taken.
                boolean isAppOnForeground = !com.media.thainovel.utils.ActivityManager.getInstance().isAppOnForeground(FacebookSdk.getApplicationContext());
                // 应用在后台
                if ((runningTaskInfo.topActivity.getPackageName().equals("com.media.thainovel") &&
                        runningTaskInfo.baseActivity.getPackageName().equals("com.media.thainovel")) || isAppOnForeground) {
                    // Only a MyApplication context goes on to the launch path; any other context
                    // skips the payload but still ends the scan through the break.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext instanceof MyApplication) {
                        MyApplication app = (MyApplication) applicationContext;
                        // These keys match the ones NovelPushReceiver puts into the "extra_bundle"
                        // it attaches to its own notification.
                        String extra = bundle.getString("notificationBundle");
                        String taskId = bundle.getString("notificationTaskId");
                        LogUtil.d("bundle", bundle);
                        LogUtil.e("MyReceiver", "openNotification:" + extra);
                        // The task id is stored before parsing, so it is kept even when the
                        // payload is empty or fails to parse.
                        MyApplication.taskId = taskId;
                        if (!TextUtils.isEmpty(extra)) {
                            try {
                                JSONObject object = new JSONObject(extra);
                                // optString returns "" for a missing key, which is why each branch
                                // below compares against "" rather than null.
                                String url = object.optString("url");
                                String bookId = object.optString("bookId");
                                String menuId = object.optString("menuId");
                                String pageName = object.optString("pageName");
                                // The priority is bookId, then menuId, then url, then pageName: a
                                // payload holding bookId "5" and a url opens only the book detail
                                // for 5.
                                if (!"".equals(bookId)) {
                                    Intent intent = new Intent(applicationContext, BookDetailActivity.class);
                                    // Integer.parseInt throws NumberFormatException on a
                                    // non-numeric id such as "abc"; the catch below swallows it
                                    // and no screen opens.
                                    intent.putExtra("bookId", Integer.parseInt(bookId));
                                    intent.putExtra("fromPage", "推送平台");
                                    // NEW_TASK is required because the activity is started from
                                    // the application context rather than from an activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    applicationContext.startActivity(intent);
                                } else if (!"".equals(menuId)) {
                                    Intent intent = new Intent(applicationContext, BookListActivity.class);
                                    // menuId is parsed the same way as bookId but travels under
                                    // the "bookType" extra.
                                    intent.putExtra("bookType", Integer.parseInt(menuId));
                                    intent.putExtra("fromPage", "推送平台");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    applicationContext.startActivity(intent);
                                } else if (!"".equals(url)) {
                                    // The url is passed unparsed as the "url" extra.
                                    Intent it = new Intent(applicationContext, WebViewActivity.class).putExtra("url", url);
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    applicationContext.startActivity(it);
                                } else if (!"".equals(pageName)) {
                                    Class<?> cls = null;
                                    // pageName is turned into a class name by convention: "Foo"
                                    // becomes FooActivity under the package's ui.activity, loaded
                                    // by reflection.
                                    pageName += "Activity";
                                    try {
                                        cls = Class.forName(applicationContext.getPackageName() + ".ui.activity." + pageName);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // An unknown name leaves cls null after the stack trace is
                                    // printed, so nothing starts.
                                    if (cls != null) {
                                        Intent nextIntent = new Intent(applicationContext, cls);
                                        nextIntent.putExtra("fromPage","推送平台");
                                        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        applicationContext.startActivity(nextIntent);
                                    }
                                }
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Stops at the first qualifying task even when its payload was empty or
                    // unusable, so later tasks are never tried.
                    break;
                }
            }
        }
    }
}
