/*
 * Debug screen with one switch that flips the stored useReleaseEnvironment flag and restarts the
 * app. onResume sets the switch from the stored value, false when unset, so it reflects the stored
 * flag each time the screen is shown. A click writes the inverted value, launches the app's start
 * screen and kills the current process, so the next process reads the new flag.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.SharedPreUtil;

/**
 * 调试页
 */
public class DebugActivity extends BaseActivity {

    public static String USE_RELEASE_ENVIRONMENT_KEY = "useReleaseEnvironment";

    @BindView(R.id.sw_release_environment)
    SwitchCompat swReleaseEnvironment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_debug;
    }

    @Override
    protected String getPagerTitle() {
        return "调试菜单";
    }

    @SuppressLint("ApplySharedPref")
    @Override
    protected void init(Bundle savedInstanceState) {

        swReleaseEnvironment.setOnClickListener(e -> {
            // The new value comes from the stored flag, not from the switch's checked state.
            if (!SharedPreUtil.getBoolean(USE_RELEASE_ENVIRONMENT_KEY)) {
                // commit writes synchronously, so the value is saved before the process is killed
                // below.
                SharedPreUtil.getPref().edit().putBoolean(USE_RELEASE_ENVIRONMENT_KEY, true).commit();
            } else {
                SharedPreUtil.getPref().edit().putBoolean(USE_RELEASE_ENVIRONMENT_KEY, false).commit();
            }

            // The launch intent is built from the foreground activity tracked by ActivityManager.
            Activity context = ActivityManager.getInstance().currentActivity();
            // 最简单的重启实现
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            // Killing the process drops all in-memory state, so the relaunched app starts fresh
            // with the saved flag.
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        swReleaseEnvironment.setChecked(SharedPreUtil.getBoolean(USE_RELEASE_ENVIRONMENT_KEY, false));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initReport() {

    }
}
