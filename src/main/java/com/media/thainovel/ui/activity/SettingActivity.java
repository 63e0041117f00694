/*
 * Runs the settings screen. Switches for auto buy and the NSFW alert are saved to shared
 * preferences under string keys, and each change is reported as a click event. A notification row
 * sends the user to the system settings. Cache clearing, sign-out and rating each go through a
 * confirm dialog, and a debug entry opens after repeated taps. init loads the saved booleans into
 * the switches before attaching their listeners. The auto-buy and NSFW rows change their switch,
 * whose listener then saves the value. confirmCancelDialog holds whichever of the three confirm
 * dialogs was shown last.
 */
package com.media.thainovel.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.interfaces.ConfirmCancelDialogInterface;
import com.media.thainovel.ui.view.ConfirmCancelDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.ApkVersionCodeUtils;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.CacheCleanManager;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.StatusBarUtils;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;

import io.reactivex.annotations.Nullable;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.rl_notification_btn)
    RelativeLayout rlNotification;
    @BindView(R.id.sw_notification)
    SwitchCompat swNotification;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.sw_auto_buy)
    SwitchCompat swAutoBuy;
    @BindView(R.id.sw_is_nsfw)
    SwitchCompat swIsNsfw;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.tv_rate_us)
    TextView mTvRateUs;
    @BindView(R.id.tv_clear_cache)
    TextView mTvClearCache;
    @BindView(R.id.tv_sign_out)
    TextView mTvSignOut;
    @BindView(R.id.tv_is_debug)
    TextView tvIsDebug;
    /**
     * Last dialog shown by the cache, sign-out or rate flow. Each confirm listener dismisses
     * through this field, so it acts on whichever dialog was assigned most recently.
     */
    private ConfirmCancelDialog confirmCancelDialog;
    /**
     * Created anew on every cache clear and called straight away with the size measured after
     * clearing.
     */
    OnClearedListener onClearedListener;
    /**
     * Set by the first cache clear and never reset in this class. Later confirmations on the same
     * screen only dismiss the dialog and show the finished toast.
     */
    private boolean isClean;
    /**
     * Time of the previous debug-row tap in milliseconds. Starting at 0 makes the first tap count
     * as a slow one.
     */
    private long lastClickTime = 0;
    /**
     * Quick taps counted toward the 5 that open DebugActivity. It is 1 after a slow tap and 0
     * after a launch.
     */
    private int debugClickCount = 0;

    /**
     * Kept so each new countdown toast cancels the one before it instead of queueing behind it.
     */
    private Toast mDeubgGuideToast;



    @Override
    protected String getPagerTitle() {
        return getString(R.string.settings);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The clear-cache row starts clickable. A running clear turns it off until the size check
        // re-enables it.
        rlClearCache.setClickable(true);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        //auto buy
        boolean autoBuyOn = SharedPreUtil.getBoolean("isAutoBuy", false);
        // setChecked runs before the listener is attached, so loading the saved value neither
        // rewrites the preference nor reports an event.
        swAutoBuy.setChecked(autoBuyOn);
        swAutoBuy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreUtil.putBoolean("isAutoBuy", isChecked);
            // The last argument selects the toast kind: 2 when turned on and 1 when off, the same
            // 2 used by the cache-finished toast.
            ToastState.makeText(this, isChecked ? getString(R.string.auto_buy_check_open)
                    : getString(R.string.auto_buy_check_close), isChecked ? 2
                    : 1);
            if(isChecked){
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"开启自动解锁章节","");
            }else {
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"关闭自动解锁章节","");
            }
        });
        //cache size
        tvCacheSize.setText(CacheCleanManager.getTotalCacheSize(this));

        //nsfw
        boolean nsfwOn = SharedPreUtil.getBoolean("IS_ALERT_NSFW", false);
        swIsNsfw.setChecked(nsfwOn);
        // Same pattern as auto buy: the saved value is set first, then the listener saves and
        // reports each later change.
        swIsNsfw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreUtil.putBoolean("IS_ALERT_NSFW", isChecked);
                if(isChecked){
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"开启自动提示搜索","");
                }else {
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"关闭自动提示搜索","");
                }
            }
        });

        // The debug row starts out gone, so its tap counter only matters once something shows it.
        tvIsDebug.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //notification
        swNotification.setChecked(NotificationManagerCompat.from(this).areNotificationsEnabled());
        // Replaced on each resume. The click has already flipped the switch, so isChecked gives
        // the new position for the report, and the next resume corrects it from the real system
        // state.
        swNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(swNotification.isChecked()){
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"开启通知","");
                }else {
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"关闭通知","");
                }
                jumpNotificationSetting();
            }
        });
    }

    /**
     * Chooses a settings intent by API level. O and up opens the app details page. 21 to 25 opens
     * the notification page with package and uid extras. 19 uses a package: URI. 9 to 18 and 20
     * open the details page, and 8 and below name the installed-app screen by class. Anything
     * thrown while building or starting it falls back to the plain details page.
     */
    private void jumpNotificationSetting() {
        ApplicationInfo appInfo = getApplicationInfo();
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
            }
            startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", appInfo.packageName, null);
            intent.setData(uri);
            startActivity(intent);
        }

    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initReport() {
        // This screen has no book or list, so both report ids are emptied.
        reportBookId = "";
        bookListId = "";
    }

    /**
     * One dispatcher for every bound row, chosen by view id. The binding class sends each row's
     * click here.
     */
    @OnClick({R.id.rl_notification_btn, R.id.rl_clear_cache, R.id.tv_rate_us,R.id.tv_setting_about_us,
            R.id.tv_sign_out,R.id.rl_is_nsfw, R.id.tv_is_debug,R.id.rl_auto_buy_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_auto_buy_btn:
                // Inverts the saved value, not the switch position. When that changes the switch,
                // its listener saves, toasts and reports the new value.
                boolean autoBuyOn = SharedPreUtil.getBoolean("isAutoBuy", false);
               swAutoBuy.setChecked(!autoBuyOn);
                break;
            case R.id.rl_is_nsfw:
                boolean nsfwOn = SharedPreUtil.getBoolean("IS_ALERT_NSFW", false);
                swIsNsfw.setChecked(!nsfwOn);
                break;
            case R.id.rl_clear_cache:
                // Asks before clearing. Only the confirm button does the work, and cancel is left
                // to the dialog's own behaviour.
                confirmCancelDialog = ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface() {
                    @Override
                    public @NonNull
                    String confirmText() {
                        return getString(R.string.confirm);
                    }

                    @Override
                    public @NonNull
                    String cancelText() {
                        return getString(R.string.cancel);
                    }

                    @Override
                    public @NonNull
                    String dialogTitle() {
                        return getString(R.string.app_cache_title);
                    }

                    @Override
                    public @NonNull
                    String dialogContent() {
                        return getString(R.string.app_cache);
                    }

                    @Override
                    public @NonNull
                    View.OnClickListener confirmListener(ConfirmCancelDialog rateDialog) {
                        return new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // After one clear in this activity, further confirmations skip the
                                // work and just report that it finished.
                                if (isClean) {
                                    confirmCancelDialog.dismiss();
                                    ToastState.makeText(SettingActivity.this, getString(R.string.clear_finish), 2);
                                    return;
                                }
                                isClean = true;
                                confirmCancelDialog.dismiss();
                                // Blocks another tap on the row from opening a second clear until
                                // the size check below enables it again.
                                rlClearCache.setClickable(false);
                                LoadingDialog loadingDialog = LoadingDialog.show(SettingActivity.this, getString(R.string.clear_caching));
                                // The listener below runs right after this returns, using the size
                                // measured at that moment.
                                CacheCleanManager.clearAllCache(SettingActivity.this);
                                onClearedListener = new OnClearedListener() {
                                    @Override
                                    public void onClieared(String cacheSize) {
                                        // An exact "0K" reading dismisses the loading dialog and
                                        // re-enables the row 1 second later, so the dialog stays
                                        // visible briefly. Any other size does both at once.
                                        if (cacheSize.equals("0K")) {
                                            AppUtils.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingDialog.dismiss();
                                                    rlClearCache.setClickable(true);
                                                    // Only the zero-size path reports the clear as a
                                                    // click event.
                                                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"清除缓存","");
                                                }
                                            }, 1000);
                                        } else {
                                            loadingDialog.dismiss();
                                            rlClearCache.setClickable(true);
                                        }
                                    }
                                };
                                // Called synchronously. A reading of "0K" keeps the loading dialog
                                // up for 1000 ms, while a reading such as "12K" closes it at once.
                                onClearedListener.onClieared(CacheCleanManager.getTotalCacheSize(SettingActivity.this));
                                // The size is measured again for the label after the listener has
                                // run.
                                tvCacheSize.setText(CacheCleanManager.getTotalCacheSize(SettingActivity.this));
                                // Shown at once, even while the loading dialog is still waiting
                                // out its delay.
                                ToastState.makeText(SettingActivity.this, getString(R.string.clear_finish), 2);
                            }
                        };
                    }

                    @Override
                    public @Nullable
                    View.OnClickListener cancelListener(ConfirmCancelDialog rateDialog) {
                        return null;
                    }
                });
                break;
            case R.id.tv_setting_about_us:
                // Opens the about screen and then reports the click.
                VersionActivity.start(this);
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"关于我们","");
                break;
            case R.id.tv_rate_us:
                showRateAppconfimDialog();
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"前往谷歌商店","");
                break;


            case R.id.rl_notification_btn:
                // Shows the opposite of the current system state before leaving. onResume resets
                // the switch from the actual state when the user returns.
                swNotification.setChecked(!NotificationManagerCompat.from(this).areNotificationsEnabled());
                jumpNotificationSetting();
                break;

            case R.id.tv_sign_out:
                // Closes any dialog still held in the field before a new one takes its place.
                if (confirmCancelDialog != null) {
                    confirmCancelDialog.dismiss();
                }
                confirmCancelDialog = ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface() {
                    @Override
                    public @NonNull
                    String confirmText() {
                        return getString(R.string.confirm);
                    }

                    @Override
                    public @NonNull
                    String cancelText() {
                        return getString(R.string.cancel);
                    }

                    @Override
                    public @NonNull
                    String dialogTitle() {
                        return getString(R.string.exit_login);
                    }

                    @Override
                    public @NonNull
                    String dialogContent() {
                        return getString(R.string.exit_login_hint_content);
                    }

                    @Override
                    public @NonNull
                    View.OnClickListener confirmListener(ConfirmCancelDialog rateDialog) {
                        return new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // logout closes this dialog and finishes the activity, so nothing
                                // further runs here.
                                logout();
                                SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"退出登录","");
                            }
                        };
                    }

                    @Override
                    public @androidx.annotation.Nullable
                    View.OnClickListener cancelListener(ConfirmCancelDialog rateDialog) {
                        return null;
                    }
                });
                break;
            case R.id.tv_is_debug:
                // several quick taps within 3 seconds open the debug menu
                if (System.currentTimeMillis() - lastClickTime < 3000) {
                    // Taps under 3000 ms after the previous one add to the count, and a slower tap
                    // restarts it at 1. For taps at 0, 1, 2, 3 and 4 s the counts run 1 to 5.
                    debugClickCount++;
                    // Only taps 2 to 4 show a hint, which holds 5 minus the count: 3, 2, then 1.
                    if (debugClickCount > 1 && debugClickCount < 5) {
                        if (mDeubgGuideToast != null) {
                            mDeubgGuideToast.cancel();
                        }
                        mDeubgGuideToast = Toast.makeText(this, "再点击" + (5 - debugClickCount) + "次进入debug菜单", 1000);
                        mDeubgGuideToast.show();
                    }
                } else {
                    debugClickCount = 1;
                }
                // Updated on every tap, so the 3000 ms window runs from the previous tap, not from
                // the first.
                lastClickTime = System.currentTimeMillis();
                // The fifth quick tap resets the count to 0, so the next tap starts a new
                // sequence, and then opens DebugActivity.
                if (debugClickCount == 5) {
                    debugClickCount = 0;
                    ActivityManager.getInstance().startNextActivity(DebugActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears caches, closes the sign-out dialog and turns auto buy off in preferences. It then
     * signs out through UserManager and closes the screen.
     */
    private void logout() {
        CacheCleanManager.clearAllCache(SettingActivity.this);
        confirmCancelDialog.dismiss();
        SharedPreUtil.putBoolean("isAutoBuy",  false);
        UserManager.logout(this);
        finish();
    }


    /**
     * Confirm opens the store detail page for this app's package and closes the dialog. Cancel is
     * left to the dialog.
     */
    private void showRateAppconfimDialog() {
        confirmCancelDialog = ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface() {
            @Override
            public @NonNull
            String confirmText() {
                return getString(R.string.confirm);
            }

            @Override
            public @NonNull
            String cancelText() {
                return getString(R.string.cancel);
            }

            @Override
            public @NonNull
            String dialogTitle() {
                return getString(R.string.rate_us);
            }

            @Override
            public @NonNull
            String dialogContent() {
                return getString(R.string.dialog_rate_app_content);
            }

            @Override
            public @NonNull
            View.OnClickListener confirmListener(ConfirmCancelDialog rateDialog) {
                return new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ApkVersionCodeUtils.launchAppDetail(SettingActivity.this, getPackageName());
                        confirmCancelDialog.dismiss();
                    }
                };
            }


            @Override
            public @androidx.annotation.Nullable
            View.OnClickListener cancelListener(ConfirmCancelDialog rateDialog) {
                return null;
            }
        });
    }

    /**
     * Gets clicks on the root view from the binding class and does nothing with them.
     */
    @OnClick
    public void onViewClicked() {
    }

    /**
     * Takes the cache size text after a clear. Used only inside the clear-cache confirm flow.
     */
    interface OnClearedListener {
        void onClieared(String cacheSize);
    }

}
