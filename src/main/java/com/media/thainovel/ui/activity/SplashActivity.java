/*
 * Shows the launch screen, records deep link, clipboard and page reports, and then hands off to
 * MainActivity. onCreate clears old links, captures direct and deferred deep links and reports the
 * page view. init then sets up user and push services and requests the launch config; whether that
 * succeeds or fails, the splash request follows. startShowAdv waits for both the splash result and
 * the notification permission outcome: with splash data it shows the image and a countdown whose
 * end or skip calls enterApp, and without it it enters the app at once. All Rx subscriptions share
 * compositeDisposable, which finish and onDestroy dispose so that no pending callback fires after
 * the activity ends.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.applinks.AppLinkData;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.LaunchConfig;
import com.media.thainovel.datas.model.SplashInfo;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.ClipBoardUtils;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.LaunchConfigManager;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.PermissionUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.RxCountDown;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.PropertiesUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UrlUtil;
import com.media.thainovel.utils.UserManager;
import com.valderia.core.utils.device.Puid;
import com.teltavik.push.core.NovelInitCallback;
import com.teltavik.push.core.NovelPushClient;
import com.teltavik.push.core.NovelPushError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions results for request code 8 can open the
 * permission gate that startShowAdv checks.
 */
public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {


    @BindView(R.id.iv_splash_img)
    ImageView mIvSplashImg;
    @BindView(R.id.iv_push_img)
    ImageView mIvPushImg;
    @BindView(R.id.iv_bottom)
    RelativeLayout mIvBottom;
    @BindView(R.id.tv_count_down_skip)
    TextView mTvCountDownSkip;
    @BindView(R.id.ll_push_splash_layout)
    LinearLayout mLlPushSplashLayout;
    protected String TAG = this.getClass().getSimpleName();
    protected Toolbar toolbar;
    protected Unbinder unbinder;
    protected CompositeDisposable compositeDisposable;
    /**
     * Splash data from the server; it stays null when the request failed or timed out, which sends
     * startShowAdv straight to enterApp and makes image clicks do nothing.
     */
    private SplashInfo mSplashInfo;
    /**
     * The two gates of startShowAdv: a finished splash request (success or error) and a known
     * notification permission outcome. Whichever becomes true last triggers the display, because
     * both the request callbacks and the permission callbacks call startShowAdv.
     */
    private boolean isGetSplashInfoResult, isGetPermissionResult;

    // 是否是已经拉取到数据，该条件用于处理多种启动方式
    private boolean flag = false;
    /**
     * Wall-clock ms at the start of onCreate; deep link retrieve durations are measured from it.
     */
    private long appInitTime;
    /**
     * The deep link with the is_deferred marker appended; empty means no link has been found yet.
     */
    private String appLinks = "";
    /**
     * Makes deeplink_fetch go out at most once per activity instance, whether the direct path or
     * the deferred callback sees the link first.
     */
    private boolean isReportDeeplink = false;
    /**
     * Set just after the page-view report; onPause measures the stay time from it.
     */
    private long createTime = 0;
    private long elapsedTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录应用启动时间
        appInitTime = System.currentTimeMillis();

        // Created before anything else, because the early finish below disposes it and init's
        // requests add to it.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // When launched from the launcher icon into a task that already has activities, the splash
        // closes at once, so the existing task is shown rather than the startup run again.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                flag = true;
                finish();
                return;
            }
        }

        // The theme must be set before setContentView so the layout inflates with it.
        setTheme(R.style.AppTheme);

        setContentView(getLayoutResId());
        // Fields must be bound before use; mIvSplashImg is used on the next line and would still
        // be null otherwise.
        unbinder = ButterKnife.bind(this);

        mIvSplashImg.setImageDrawable(getResources().getDrawable(R.mipmap.img_splash));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManager.getInstance().push(this);

        // Deeplink
        Uri deeplink = getIntent().getData();
        // Clears the previous launch's stored link and clicked book, so only values from this
        // launch remain.
        SharedPreUtil.putString("AppLinks", "");
        SharedPreUtil.putString("SPLASH_CLICK_BOOK", "");

        if (deeplink != null) {
            // The same marked link goes to preferences, the field and MyApplication, e.g. a link
            // with query a=1 becomes that link followed by &is_deferred=false.
            SharedPreUtil.putString("AppLinks", deeplink + "&is_deferred=false");
            appLinks = deeplink + "&is_deferred=false";
            MyApplication.DEEP_LINK = deeplink + "&is_deferred=false";
            LogUtil.i("Activity>>", "App Link Target URL: " + deeplink);
        }

        // Asks the Facebook SDK for a deferred link. The callback overwrites appLinks and the
        // stored values with the target URI plus &is_deferred=true, and reports deeplink_fetch
        // only if the direct path has not already done so.
        AppLinkData.fetchDeferredAppLinkData(this, getResources().getString(R.string.facebook_app_id),
                appLinkData -> {
                    LogUtil.d("appLinkData>>", String.valueOf(appLinkData));
                    if (appLinkData != null) {
                        if (appLinkData.getTargetUri() != null) {
                            appLinks = appLinkData.getTargetUri().toString() + "&is_deferred=true";
                            SharedPreUtil.putString("AppLinks", appLinkData.getTargetUri().toString() + "&is_deferred=true");
                            MyApplication.DEEP_LINK = appLinkData.getTargetUri().toString() + "&is_deferred=true";

                            if (!isReportDeeplink && !TextUtils.isEmpty(appLinks)) {
                                isReportDeeplink = true;
                                long retrieveTime = System.currentTimeMillis();
                                // Milliseconds from the start of onCreate to the callback, e.g. an
                                // init time of 1000 and a callback at 1800 give 800.
                                long deeplinkRetrieveDuration = retrieveTime - appInitTime;
                                Map<String, String> parameters = UrlUtil.parse(appLinks).params;
                                Map<String, String> mData = new HashMap<>();
                                mData.put("ad_id", parameters.get("ad_id"));
                                mData.put("channel", parameters.get("channel"));
                                mData.put("target_link", parameters.get("target_link"));
                                mData.put("act", parameters.get("act"));
                                mData.put("is_success_retrieve", "true");
                                mData.put("is_deferred", parameters.get("is_deferred"));
                                mData.put("deeplink_retrieve_duration", String.valueOf(deeplinkRetrieveDuration));
                                SupereraReportUtils.getInstance().report("deeplink_fetch", mData);
                            }
                        }
                        LogUtil.d("DeferredAppLinkData>>", String.valueOf(appLinkData.getTargetUri()));
                    }
                });

        // Reports a direct deep link right away. Keys missing from the parsed query are left out
        // rather than sent as nulls, while is_success_retrieve and the duration are always sent.
        if (!isReportDeeplink && !TextUtils.isEmpty(appLinks)) {
            isReportDeeplink = true;
            long retrieveTime = System.currentTimeMillis();
            long deeplinkRetrieveDuration = retrieveTime - appInitTime;
            Map<String, String> parameters = UrlUtil.parse(appLinks).params;
            Map<String, String> mData = new HashMap<>();
            if (parameters != null) {
                if (parameters.containsKey("ad_id")) {
                    mData.put("ad_id", parameters.get("ad_id"));
                }
                if (parameters.containsKey("channel")) {
                    mData.put("channel", parameters.get("channel"));
                }
                if (parameters.containsKey("target_link")) {
                    mData.put("target_link", parameters.get("target_link"));
                }
                if (parameters.containsKey("act")) {
                    mData.put("act", parameters.get("act"));
                }

                if (parameters.containsKey("is_deferred")) {
                    mData.put("is_deferred", parameters.get("is_deferred"));
                }
            }

            mData.put("is_success_retrieve", "true");
            mData.put("deeplink_retrieve_duration", String.valueOf(deeplinkRetrieveDuration));
            SupereraReportUtils.getInstance().report("deeplink_fetch", mData);
        }


        // Page-view event for the splash screen, sent on every creation that passes the task-root
        // check.
        Map<String, String> mData = new HashMap<>();
        mData.put("page_title", "启动页");
        SupereraReportUtils.getInstance().report("view_page", mData);
        createTime = System.currentTimeMillis();
        init(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 只检测一次
        if (hasFocus && !SharedPreUtil.getBoolean("IS_FIRST_UPLOAD")) {
            try {
                String clipContent = ClipBoardUtils.getClipContent();
                // Expects four '|'-separated fields: prefix, puid, timestamp and host. Too few
                // fields or a non-numeric timestamp throw, and the exception is caught below.
                if (clipContent.startsWith("dynlwp")) {
                    String[] split = clipContent.split("\\|");
                    String prefix = split[0];
                    String puid = split[1];
                    String timeStampStr = split[2];
                    String webHost = split[3];
                    // The timestamp acts as an expiry in ms, so the report goes out only while it
                    // is still in the future.
                    if (Long.parseLong(timeStampStr) > System.currentTimeMillis()) {
                        Map<String, String> mData = new HashMap<>();
                        mData.put("web_puid", puid);
                        mData.put("web_report", webHost);
                        SupereraReportUtils.getInstance().report("att_clipboard", mData);
                    }
                    // Cleared whenever the prefix matches, expired or not, so the same content is
                    // not read again.
                    ClipBoardUtils.clearClipboard();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreUtil.putBoolean("IS_FIRST_UPLOAD", true);
        }
    }

    /**
     * Sets fullscreen as a side effect. onCreate calls this as the argument of setContentView, so
     * the flag is applied before the layout is set.
     */
    protected @LayoutRes
    int getLayoutResId() {
        //取消状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_splash;
    }


    /**
     * Runs the startup steps in order: permission gate, user and push setup, then the launch
     * config and splash request chain.
     */
    protected void init(Bundle savedInstanceState) {
        MyApplication.flag = 0;
        // Notification permission is a runtime permission only from API 33, so below that the gate
        // opens at once. On 33 and above, if it is not yet granted, the gate stays closed until
        // onPermissionsGranted or onPermissionsDenied runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtil.checkPostNotificationPermission(this)) {
                isGetPermissionResult = true;
            }
        } else {
            isGetPermissionResult = true;
        }
        UserManager.init(this);
        NovelPushClient.setSdkHost(PropertiesUtil.getPushHost());
        // Registers the push client with the device Puid; neither callback changes the splash
        // flow.
        NovelPushClient.init(this, "YOUR_PUSH_APP_ID", Puid.getPuid(this), new NovelInitCallback() {
            @Override
            public void onSuccess(String initData) {
            }

            @Override
            public void onFail(NovelPushError error) {
                error.getErrorMessage();
            }

        });
        //开启前台推送消息展示
        NovelPushClient.frontShowNotice(true);
        // Started last, so the network chain begins only after the user and push setup calls have
        // returned.
        getFKResult();
    }

    // 配置文件，均在获取到结果后处理
    private void getFKResult() {
        // Both outcomes, including the 4 s timeout, lead to getSplashInfo, so a failed config
        // never blocks the splash. On success the config is kept in LaunchConfigManager.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getFKInfo("")
                .compose(new SimpleTransFormer<>(LaunchConfig.class))
                .timeout(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableWrapper<LaunchConfig>() {
                    @Override
                    public void onNext(LaunchConfig launchConfig) {
                        LaunchConfigManager.getInstance().launchConfig = launchConfig;
                        getSplashInfo();
                    }

                    @Override
                    public void onError(Throwable t) {
                        getSplashInfo();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    // 获取开屏、push开屏资源
    private void getSplashInfo() {
        // Start of the splash request; logLoadSplashResult reports the time from here to the
        // result.
        final long startTime = System.currentTimeMillis();

        Map<String, String> mData = new HashMap<>();
        mData.put("page_title", "启动页");
        SupereraReportUtils.getInstance().reportWithWildcard("start_image_load", mData);

        // This 3 s limit adds to the wait of up to 4 s for the config, since this request starts
        // only after that one has ended.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getSplashInfo("")
                .compose(new SimpleTransFormer<>(SplashInfo.class))
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableWrapper<SplashInfo>() {
                    @Override
                    public void onNext(SplashInfo splashInfo) {
                        // Setting flag marks that data has arrived, so a later onError is ignored.
                        if (null != splashInfo) {
                            flag = true;
                            isGetSplashInfoResult = true;
                            mSplashInfo = splashInfo;
                            logLoadSplashResult("true", startTime);
                            startShowAdv();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Once data has arrived, a later error such as the timeout must not log a
                        // failure or enter the app a second time.
                        if (flag) {
                            return;
                        }
                        isGetSplashInfoResult = true;
                        logLoadSplashResult("false", startTime);
                        startShowAdv();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    // 服务端：开屏数据拉取结果
    private void logLoadSplashResult(String isSuccess, final long startTime) {
        // Duration in ms, e.g. a start of 10000 and an end of 10450 are sent as "450".
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        Map<String, String> mData = new HashMap<>();
        mData.put("duration", String.valueOf(duration));
        mData.put("is_success", isSuccess);
        mData.put("page_title", "启动页");
        SupereraReportUtils.getInstance().reportWithWildcard("start_image_result", mData);
    }

    // 读取推送开屏
    private void startShowAdv() {
        // Data with both gates open shows the splash. No data with both gates open enters the app.
        // With either gate closed nothing happens, and a later call from the other callback
        // retries.
        if (mSplashInfo != null && isGetSplashInfoResult && isGetPermissionResult) {
            try {
                mTvCountDownSkip.setVisibility(View.VISIBLE);
                mLlPushSplashLayout.setVisibility(View.VISIBLE);
                mIvBottom.setVisibility(View.VISIBLE);
                // Any exception while updating the views is reported as splash_setVisibility, and
                // the countdown still starts.
                GlideUtil.loadRectangleImage(this, mSplashInfo.img, mIvPushImg);
            } catch (Exception e) {
                SupereraReportUtils.getInstance().reportCrashReport("splash_setVisibility", e.toString());
            }
            rxCountDown();
        } else if (mSplashInfo == null && isGetSplashInfoResult && isGetPermissionResult) {
            enterApp();
        }
    }

    // 倒计时
    private void rxCountDown() {
        // compositeDisposable is null once finish or onDestroy has run, and the countdown is then
        // not started.
        if (compositeDisposable == null) {
            return;
        }
        // Each emitted value is shown as the remaining seconds, e.g. 3 gives "3s  Skip";
        // completion calls enterApp.
        compositeDisposable.add(RxCountDown.countdown(5)
                .subscribeWith(new DisposableSubscriber<Integer>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onNext(Integer value) {
                        LogUtil.d("rxCountDown>>", value.intValue());
                        try {
                            mTvCountDownSkip.setText(value + "s  Skip");
                        } catch (Exception e) {
                            SupereraReportUtils.getInstance().reportCrashReport("splash_setText", e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.d("rxCountDown>>", t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("rxCountDown>>", "finished");
                        //该方法增加倒计时结束的处理
                        enterApp();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the views only if no binder exists.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MyApplication application = MyApplication.getMyApplication();
        application.setFromPage("启动页");
        long endTime = System.currentTimeMillis();
        // 停留时长（秒）
        elapsedTime = (endTime - createTime) / 1000;
        Map<String, String> mData = new HashMap<>();
        mData.put("page_title", "启动页");
        // Integer division truncates, e.g. 2500 ms gives 2 and 800 ms gives 0. A zero duration is
        // left out of exit_page.
        if (elapsedTime > 0) {
            mData.put("duration", String.valueOf(elapsedTime));
        }
        SupereraReportUtils.getInstance().report("exit_page", mData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermission
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 授权通过
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 8 is handled. Grant and denial both open the gate, so a denial still
        // lets the app start.
        switch (requestCode) {
            case 8:
                isGetPermissionResult = true;
                startShowAdv();
                break;
        }
    }

    // 拒绝授权
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 8:
                isGetPermissionResult = true;
                startShowAdv();

                break;
        }
    }

    /**
     * Forwards notification extras to MainActivity and closes the splash. finish also disposes the
     * countdown and requests, so a skip followed by the countdown's end cannot open MainActivity
     * twice.
     */
    private void enterApp() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Only the bookId and url extras are forwarded, as a JSON string such as
                // {"bookId":123}. All matching keys are collected into one map, so with both
                // present the stored string holds both values.
                Map<String, Object> dataMap = new HashMap<>();
                for (String key : getIntent().getExtras().keySet()) {
                    if (key.equals("bookId") || key.equals("url")) {
                        if (key.equals("bookId")) {
                            Object bookId = getIntent().getExtras().get("bookId");
                            if (bookId != null) {
                                dataMap.put("bookId", bookId);
                            }
                        }

                        if (key.equals("url")) {
                            Object url = getIntent().getExtras().get("url");
                            if (url != null) {
                                dataMap.put("url", url);
                            }
                        }

                        bundle.putString("notificationBundle", new org.json.JSONObject(dataMap).toString());
                        intent.putExtra("extra_bundle", bundle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the intent is rebuilt without extras, so MainActivity still opens.
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);
        finish();//结束当前的activity的生命周期
    }

    /**
     * Keeps the font scale between 1.0 and 1.15 by editing the configuration of the returned
     * Resources, e.g. 1.3 becomes 1.15 and 0.85 becomes 1.0; drawable and string lookups in
     * onCreate pass through here.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        //字体大小设置
        float currentFontScale = resources.getConfiguration().fontScale;
        if (currentFontScale > 1.15f) {
            resources.getConfiguration().fontScale = 1.15f;
        } else if (currentFontScale < 1.0f) {
            resources.getConfiguration().fontScale = 1.0f;
        }
        resources.updateConfiguration(null, null);//重新更新配置信息
        return resources;
    }

    @Override
    public void finish() {
        // 退出时
        if (compositeDisposable != null) {
            // Disposing here stops pending requests and the countdown as soon as the splash
            // leaves. The field is set to null so rxCountDown and onDestroy treat it as gone.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // 退出时
        if (compositeDisposable != null) {
            // Covers destruction without a call to finish; the null check skips disposing a second
            // time.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removes the activity that onCreate pushed onto the ActivityManager.
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_push_img, R.id.tv_count_down_skip})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            // Acts only when splash data exists. With an image URL it passes bid as bookId in the
            // same extra_bundle form that enterApp uses and stores it under SPLASH_CLICK_BOOK;
            // without one it opens MainActivity with no extras.
            case R.id.iv_push_img:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (mSplashInfo != null) {
                    if (!"".equals(mSplashInfo.img) && mSplashInfo.img != null) {
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("bookId", mSplashInfo.bid);
                        bundle.putString("notificationBundle", new org.json.JSONObject(dataMap).toString());
                        intent.putExtra("extra_bundle", bundle);
                        Bundle param2 = new Bundle();
                        param2.putString("book_id", mSplashInfo.bid);
                        SupereraReportUtils.getInstance().reportSplashClickBookEvent("启动页", "书籍", "1-1", 0, mSplashInfo.bid);
                        if (mSplashInfo.bid != null) {
                            SharedPreUtil.putString("SPLASH_CLICK_BOOK", mSplashInfo.bid);
                        } else {
                            SupereraReportUtils.getInstance().reportCrashReport("splash_bid_empty", mSplashInfo.toString());
                        }
                    }
                    // Disabled before leaving, so a second tap cannot start another MainActivity.
                    mIvPushImg.setEnabled(false);
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    finish();//结束当前的activity的生命周期
                }
                break;
            case R.id.tv_count_down_skip:
                //跳过
                if (mSplashInfo != null) {
                    // The skip click is reported with the book id only when splash data exists;
                    // enterApp runs either way.
                    SupereraReportUtils.getInstance().reportClickEvent("启动页", "跳过", mSplashInfo.bid);
                }
                enterApp();
                break;
        }
    }
}
