/*
 * Keeps a process-wide list of activities, oldest first and newest last, and routes screen changes
 * through it. The navigation helpers build intents with extras and start them from the newest
 * tracked activity, optionally finishing it. Activities enter only through push and leave only
 * through popActivity or removeUpActivity, so the list reflects only what callers report. A
 * separate lifecycle callback counts started activities to tell a listener when the app comes to
 * the front or goes to the back. Some start methods report a crash event instead of starting when
 * no activity is tracked.
 */
package com.media.thainovel.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.MyApplication;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.LoginActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.PlayletActivity;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.ui.activity.SplashActivity;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.utils.ads.RewardedVideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Obtained through getInstance. The activity list is static, so it is shared by every caller.
 */
public class ActivityManager {


    private static final String TAG = "ActivityManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ActivityManager instance = null;

    /**
     * Index 0 is the oldest tracked activity and the last index is the one on top. currentActivity
     * and upActivity read from the end.
     */
    private static volatile List<Activity> activitys = new ArrayList<>();
    private static String CURRENT_ACTIVITY = "CURRENT_ACTIVITY";
    /**
     * Set by registerActivityLifecycleCallbacks and read by the lifecycle callbacks, which skip
     * notifying while it is null.
     */
    private onAppStatusListener mOnAppStatusListener;
    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    public int currentActivitySize(){
        return activitys.size();
    }

    public Activity currentActivity() {
        if (activitys.size()!=0) {
            return activitys.get(activitys.size() - 1);
        }else{
            return null;
        }

    }

    /**
     * Returns the activity just below the top, e.g. [A, B, C] gives B. It returns null when fewer
     * than two are tracked.
     */
    public Activity upActivity(){
        if (activitys.size()>1) {
            return activitys.get(activitys.size() - 2);
        }else{
            return null;
        }
    }

    /**
     * Once more than six are tracked, the activity at index 1 is finished and dropped, keeping the
     * root at index 0. With 7 tracked, one goes (6 left) and the new one makes 7 again, so pushes
     * keep the list at seven or fewer.
     */
    public void push(Activity mActivity) {
        if (currentActivitySize()>6){
            popActivity(activitys.get(1));
        }
        SharedPreUtil.putString(CURRENT_ACTIVITY,mActivity.getClass().getSimpleName());
        activitys.add(mActivity);
    }

    /**
     * Finishes the activity even when it is not in the list; the removal then does nothing.
     */
    public void popActivity(Activity activity) {
        Objects.requireNonNull(activity, "activity is a null object");
        String activityName=activity.getClass().getSimpleName();
        SharedPreUtil.putString("LAST_ACTIVITY",activityName);
        activity.finish();
        activitys.remove(activity);
    }

    /**
     * Drops the activity below the top from the list without finishing it. With fewer than two
     * tracked, nothing is removed.
     */
    public void removeUpActivity(){
        activitys.remove(upActivity());
    }
    /**
     * Each pass pops the current top, so the loop ends once the list is empty.
     */
    public void popAllActivity() {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
    }

    public void exitApp() {
        popAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    /**
     * Pops from the bottom until only the top remains, e.g. [A, B, C] leaves [C]. SplashActivity
     * is then started from C and C is finished, so at least one activity must be tracked.
     */
    public void toSplashActivity(){
        if (activitys.size()>1) {
            while (activitys.size() > 1) {
                popActivity(activitys.get(0));
            }
        }
        getInstance().startNextActivity(SplashActivity.class, true);
    }

    /**
     * Same trimming as toSplashActivity, but nothing is started: only the top activity is kept.
     */
    public void clearTop(){
        if (activitys.size()>1) {
            while (activitys.size() > 1) {
                popActivity(activitys.get(0));
            }
        }
    }
    public void toLoginActivity(){
        if (activitys.size()>1) {
           while (activitys.size() > 1) {
                popActivity(activitys.get(0));
            }
        }
        getInstance().startNextActivity(LoginActivity.class, true);
    }

    /**
     * From MainActivity, it finishes that activity without removing it from the list; otherwise it
     * trims the list to its top. Either way a new MainActivity is started from mActivity in a new
     * task.
     */
    public void toMainActivity(Activity mActivity){
        Intent intent=new Intent(mActivity, MainActivity.class);
        if("MainActivity".equals(mActivity.getClass().getSimpleName())){
            mActivity.finish();
        }else {
            if (activitys.size()>1) {
                while (activitys.size() > 1) {
                    popActivity(activitys.get(0));
                }
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    public void startNextActivity(Class<?> clz) {
        startNextActivity(clz, false);
    }

    /**
     * Starts clz from the top activity, so the list must not be empty. With isKill set, the old
     * top is then finished and removed.
     */
    public void startNextActivity(Class<?> clz, boolean isKill) {
        Objects.requireNonNull(clz, "activity is a null object");
        Activity activity = currentActivity();
        activity.startActivity(new Intent(activity, clz));
        if (isKill) {//是否销毁旧页面
            popActivity(activity);
        }
    }

    public void startNextActivity(Intent intent, boolean isKill) {
        Objects.requireNonNull(intent, "intent is a null object");
        Activity activity = currentActivity();
        activity.startActivity(intent);
        if (isKill) {//是否销毁旧页面
            popActivity(activity);
        }
    }

    /**
     * This overload checks for an empty list. If it is empty, nothing starts and the target
     * component's class name is reported as a crash event.
     */
    public void startNextActivity(Intent intent) {
        Objects.requireNonNull(intent, "intent is a null object");
        Activity mActivity=ActivityManager.getInstance().currentActivity();
        if(mActivity==null) {
            ComponentName component = intent.getComponent();
            String errorCode=component.getClassName();
            SupereraReportUtils.getInstance().reportCrashReport("startNextActivity_err",errorCode);
        }else{
            mActivity.startActivity(intent);
        }

    }

    /**
     * The result goes back to whichever activity is on top now, and the list must not be empty.
     */
    public void startNextActivityForResult(Intent intent ,int requestCode) {
        Objects.requireNonNull(intent, "intent is a null object");
        Activity activity = currentActivity();
        activity.startActivityForResult(intent ,requestCode);

    }

    /**
     * Starts nothing when no activity is tracked or LoginActivity is already on top, so login is
     * never stacked twice in a row. bookId travels as a String.
     */
    public void toLoginActivity(int bid,String fromPage, String fromBtn) {
        final Activity mActivity = ActivityManager.getInstance().currentActivity();
        if (mActivity == null || "LoginActivity".equals(mActivity.getClass().getSimpleName())) {
            return;
        }
        final Intent intent = new Intent(currentActivity(), LoginActivity.class);
        intent.putExtra("fromPage",fromPage);
        intent.putExtra("fromBtn",fromBtn);
        intent.putExtra("bookId",String.valueOf(bid));
        startNextActivity(intent);
    }

    /**
     * Uses the same guard and extras as the overload above, but the top activity receives the
     * result.
     */
    public void toLoginActivityForResult(int requestCode,int bid,String fromPage, String fromBtn) {
        final Activity mActivity = ActivityManager.getInstance().currentActivity();
        if (mActivity == null || "LoginActivity".equals(mActivity.getClass().getSimpleName())) {
            return;
        }
        final Intent intent = new Intent(currentActivity(), LoginActivity.class);
        intent.putExtra("fromPage",fromPage);
        intent.putExtra("fromBtn",fromBtn);
        intent.putExtra("bookId",String.valueOf(bid));
        startNextActivityForResult(intent,requestCode);
    }

    /**
     * Starts nothing when UserManager.verify returns true for these arguments. Otherwise from1
     * goes as entrance, from2 as fromPage and fromMtk as fromBtn, and MyApplication's buy-item
     * flag is cleared before the start.
     */
    public void toRechargeActivity(int bookId,String from1,String from2 ,String fromMtk) {
        if (UserManager.verify(bookId,from1,from2)) {
            return;
        }
        Intent intent=new Intent(currentActivity(), RechargeActivity.class);
        intent.putExtra("topupbidInt",bookId);
        intent.putExtra("entrance",from1);
        intent.putExtra("fromPage",from2);
        intent.putExtra("fromBtn",fromMtk);
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("entrance",from1);
        Bundle mBundle =new Bundle();
        MyApplication.setIsBuyItem(false);
        startNextActivity(intent);
    }

    /**
     * With no tracked activity, it reports jump_activity_null with from1 and returns. from1..from3
     * become fromPage, fromBtn and fromMtk.
     */
    public void toBookDetailActivity(int bookId,String from1,String from2,String from3,int mediaType){
        Activity mActivity=ActivityManager.getInstance().currentActivity();
        Intent intent;
        if(mActivity==null) {
            SupereraReportUtils.getInstance().reportCrashReport("jump_activity_null", from1);
            return;
        }else{
            intent=new Intent(currentActivity(), BookDetailActivity.class);
        }
        intent.putExtra("fromPage",from1);
        intent.putExtra("fromBtn",from2);
        intent.putExtra("fromMtk",from3);
        intent.putExtra("bookId",bookId);
        intent.putExtra("mediaType",mediaType);
        startNextActivity(intent);
    }

    /**
     * Adds from4 as bookListId, plus requestType and laytype, to the extras of the shorter
     * overload.
     */
    public void toBookDetailActivity(int bookId,String from1,String from2,String from3,String from4,int type,int laytype,int mediaType){
        Activity mActivity=ActivityManager.getInstance().currentActivity();
        Intent intent;
        if(mActivity==null) {
            SupereraReportUtils.getInstance().reportCrashReport("jump_activity_null", from1);
            return;
        }else{
            intent=new Intent(currentActivity(), BookDetailActivity.class);
        }
        intent.putExtra("fromPage",from1);
        intent.putExtra("fromBtn",from2);
        intent.putExtra("fromMtk",from3);
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookListId",from4);
        intent.putExtra("requestType",type);
        intent.putExtra("laytype",laytype);
        intent.putExtra("mediaType",mediaType);
        startNextActivity(intent);
    }
    public void toReadActivity(int bookId,String bookName,String from1,String from2,String from3){
        Intent intent=new Intent(currentActivity(), ReaderActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookName",bookName);
        intent.putExtra("fromPage",from1);
        intent.putExtra("fromBtn",from2);
        intent.putExtra("fromMtk",from3);
        startNextActivity(intent);
    }
    public void toReadActivity(int bookId,String bookName,String from1,String from2,String from3,String from4){
        Intent intent=new Intent(currentActivity(), ReaderActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookName",bookName);
        intent.putExtra("fromPage",from1);
        intent.putExtra("fromBtn",from2);
        intent.putExtra("fromMtk",from3);
        intent.putExtra("bookListId",from4);
        startNextActivity(intent);
    }

    /**
     * Also sets isClickMediaBtn to true and sends the entrance type as its getValue() result.
     */
    public void toReadActivityWithMediaPlay(int bookId,String bookName,String from1,String from2,String from3,String from4,RewardedVideoUtils.RewardedVideoEntranceType mediaButtonType){
        Intent intent=new Intent(currentActivity(), ReaderActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookName",bookName);
        intent.putExtra("fromPage",from1);
        intent.putExtra("fromBtn",from2);
        intent.putExtra("fromMtk",from3);
        intent.putExtra("bookListId",from4);
        intent.putExtra("isClickMediaBtn",true);//是否为媒体点击播放
        intent.putExtra("rewardedVideoEntranceType",mediaButtonType.getValue());
        startNextActivity(intent);
    }

    /**
     * bid is a String extra while cid and index are ints, so the receiver must read each with the
     * matching getter.
     */
    public void toPlayletActivity(String bid,int cid,int index,String bookName) {
        Intent intent = new Intent(currentActivity(), PlayletActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("cid", cid);
        intent.putExtra("index", index);
        intent.putExtra("bookName",bookName);
        startNextActivity(intent);
    }

    /**
     * True only if a process named exactly as the package has IMPORTANCE_FOREGROUND. A missing
     * service or a null process list gives false.
     */
    public boolean isAppOnForeground(Context context) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = null;
        if (activityManager != null) {
            appProcesses = activityManager.getRunningAppProcesses();
        }

        if (appProcesses == null) {
            return false;
        }

        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * activityStartCount counts activities between onStart and onStop. A 0→1 step means the app
     * came to the front, and 1→0 means it went to the back.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Stays true until the first onFront call, then stays false for the life of this callbacks
        // object.
        private boolean isAppLaunch = true;
        private int activityStartCount = 0;
        // Because of its initial 0, the first reported duration equals System.currentTimeMillis()
        // itself.
        private long backgroundTime = 0;
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            activityStartCount++;
            if (activityStartCount == 1 && mOnAppStatusListener != null) {
                // Measures time spent in the background: stopped at 1,000,000 ms and restarted at
                // 1,005,000 ms gives "5000".
                long frontTime = System.currentTimeMillis() - backgroundTime;
                String frontTimeLog = String.valueOf(frontTime);
                mOnAppStatusListener.onFront(isAppLaunch, String.valueOf(frontTime));
                isAppLaunch=false;
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // The count always changes, but backgroundTime is only stamped while a listener is
            // set.
            activityStartCount--;
            if (activityStartCount == 0 && mOnAppStatusListener != null) {
                backgroundTime = System.currentTimeMillis();
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    /**
     * The listener is stored before registering, so the first onActivityStarted can already notify
     * it.
     */
    public void registerActivityLifecycleCallbacks(Application application, onAppStatusListener listener) {
        this.mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Once unregistered, counting and notices stop.
     */
    public void unregisterActivityLifecycleCallbacks(Application application, onAppStatusListener listener) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * onFront receives whether this is the first foreground notice and the background time in ms
     * as text. onBack fires when the last started activity stops.
     */
    public interface onAppStatusListener {
        void onFront(boolean initialize,String duration);

        void onBack();
    }

}
