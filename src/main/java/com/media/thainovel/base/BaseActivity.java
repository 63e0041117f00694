/*
 * Shared base for the app's screens. onCreate locks portrait orientation, sets window flags,
 * inflates the subclass layout, binds views, pushes the activity onto the ActivityManager stack
 * and wires the toolbar, then calls init and after it initData. onResume and onPause bracket each
 * visit with page-view and page-exit reports; the resume time is stored in shared preferences so
 * the pause can compute the time spent. A back press goes first to the fragment registered through
 * setSelectedFragment, then to the fragment back stack, and only then closes the activity; on the
 * last activity a second press is needed to exit.
 */
package com.media.thainovel.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.interfaces.BackHandledInterface;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.CheckNull;
import com.media.thainovel.utils.FragmentUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.StatusBarUtils;
import com.media.thainovel.utils.SupereraReportUtils;
import com.valderia.core.AnalysisSDK;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, BackHandledInterface {
    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected CompositeDisposable compositeDisposable;
    protected Unbinder unbinder;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    /**
     * Milliseconds from the stored resume stamp to onPause, sent as the duration of the exit
     * report.
     */
    protected long elapsedTime;
    /**
     * Starts at 0, so the first call to exitApp always sees a gap far above 2000 ms and only shows
     * the hint.
     */
    long firstTime;                                                     //记录连续两次按退出的时间差
    public static final String INIT_STRING = "";

    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    /**
     * Static, so isFastClick measures the gap between any two calls across all activities.
     */
    private static long lastClickTime;
    private View refreshView;
    /**
     * Fragments register themselves here from their onStart, so it is the most recently started
     * fragment.
     */
    private BaseFragment baseFragment;
    /**
     * These report fields are filled by subclasses, usually in initReport, and passed unchanged to
     * every page report.
     */
    protected String reportBookId;
    protected String pageTitle;
    protected String fromPage;
    protected String fromBtn;
    protected String fromMtk;
    protected String bookListId;
    /**
     * A single Toast is reused, so a new message replaces the one on screen instead of queueing
     * behind it.
     */
    private Toast toast;

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void processLogic() {
    }

    protected abstract void initData();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * Called on every onResume after pageTitle is resolved and before the page-view report, so
     * subclasses can set the report fields in time.
     */
    protected abstract void initReport();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Created before init so subclasses can add subscriptions there; onDestroy clears it.
        compositeDisposable = new CompositeDisposable();

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Drops translucency and lets the window draw the status bar background itself, which the
        // light status bar call below relies on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        setContentView(getLayoutResId());

        // Binding must follow setContentView, because the bound views exist only once the layout
        // is inflated.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getInstance().push(this);
        // When MyApplication.flag is -1 the stack is asked to go to the splash activity, but the
        // rest of onCreate still runs.
        if (MyApplication.flag == -1) {
            ActivityManager.getInstance().toSplashActivity();
        }
        // Subclasses may override getToolBarId; a layout without that view simply gets no support
        // action bar.
        toolbar = findViewById(getToolBarId());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // 去掉toolbar默认显示的title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // 修改状态栏字体颜色为黑色
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // init runs before the title lookup and initData, so a subclass can prepare state that
        // getPagerTitle and initData read.
        init(savedInstanceState);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(getPagerTitle());
        }
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home button is reported as a back click before normal handling continues.
        if (item.getItemId() == android.R.id.home) {
            /**
             *    埋点:
             *    返回按钮点击
             */
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "返回", reportBookId);
        }
        return super.onOptionsItemSelected(item);
    }

    @IdRes
    public int getToolBarId() {
        return R.id.toolbar;
    }


    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.baseFragment = selectedFragment;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A subclass opts in by returning a menu resource; 0 means no menu is inflated.
        int menuRes = getMenu();

        if (menuRes != 0) {
            getMenuInflater().inflate(menuRes, menu);

            int refreshId = getRefreshMenuItemId();
            if (refreshId != 0) {
                MenuItem refreshItem = menu.findItem(refreshId);
                if (refreshItem != null) {
                    // Keeps the action view of the refresh item so subclasses can reach it later.
                    refreshView = refreshItem.getActionView();
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected int getMenu() {
        return 0;
    }

    protected int getRefreshMenuItemId() {
        return 0;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same order as onBackPressed: the selected fragment, then the fragment back stack, then
        // closing the activity.
        if (baseFragment == null || !baseFragment.onBackPressed()) {
            // Selected fragment did not consume the back press event.
            if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
                return true;
            } else {
                ActivityManager.getInstance().popActivity(this);
            }
        }
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 埋点:
         * 进入页面事件上报
         */
        AnalysisSDK.onResume();
        // This class never resets unbinder after onCreate, so a rebind here only happens if a
        // subclass nulled it.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        try {
            // Looks up a string resource named after the subclass, for example
            // R.string.ReaderActivity; with no such resource getIdentifier returns 0, getString
            // throws, and the empty title below suppresses both page reports.
            pageTitle = getString(getResources().getIdentifier(getClass().getSimpleName(), "string", this.getPackageName()));
        } catch (Exception e) {
            pageTitle = INIT_STRING;
        }
        initReport();
        // Stored in shared preferences rather than a field, so the stamp is overwritten by
        // whichever activity resumed last.
        SharedPreUtil.putLong("RESUME_SEC", System.currentTimeMillis());
        if (!INIT_STRING.equals(pageTitle)) {
            SupereraReportUtils.getInstance().reportViewPage(pageTitle, reportBookId, fromPage, fromBtn, fromMtk, bookListId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 埋点:
         * 离开页面事件上报
         */
        AnalysisSDK.onPause();
        // If no stamp was ever stored, the default 0 makes elapsedTime equal the current epoch
        // time.
        long millis1 = SharedPreUtil.getLong("RESUME_SEC", 0);
        elapsedTime = System.currentTimeMillis() - millis1;
        if (!INIT_STRING.equals(pageTitle)) {
            // Records this page as the source for the next page's reports.
            MyApplication.getMyApplication().setFromPage(pageTitle);
            SupereraReportUtils.getInstance().reportExitPage(pageTitle, reportBookId, fromPage, fromBtn, fromMtk, bookListId, String.valueOf(elapsedTime));
        }
    }

    @Override
    public void onBackPressed() {
        if (baseFragment == null || !baseFragment.onBackPressed()) {
            // The title is set from the back stack as it will be after the pop below.
            if (toolbarTitle != null) {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                // With 3 entries the title comes from index 1, the entry that will be on top after
                // one pop; with 2 or fewer the page title is used.
                if (count > 2) {
                    toolbarTitle.setText(getSupportFragmentManager().getBackStackEntryAt(count - 2).getName());
                } else {
                    toolbarTitle.setText(getPagerTitle());
                }
            }
            // Selected fragment did not consume the back press event.
            if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
                return;
            } else {
                // If this is the only activity on the stack, the double-press exit applies;
                // otherwise the activity is popped and the entrance is recorded as the back
                // button.
                if (ActivityManager.getInstance().currentActivitySize() == 1) {
                    exitApp();
                } else {
                    ActivityManager.getInstance().popActivity(this);
                    MyApplication.getMyApplication().setPageEntranceType("功能按钮");
                    MyApplication.getMyApplication().setPageEntrance("返回");
                }
            }
        }
    }

    /**
     * 退出应用程序
     */
    private void exitApp() {
        long secondTime = System.currentTimeMillis();
        // Example: with firstTime 0, a press at 10000 shows the hint and stores 10000; a press at
        // 11500 (gap 1500) exits; one at 13000 (gap 3000) would show the hint again.
        if ((secondTime - firstTime) > 2000) {                                     //如果两次按键时间间隔大于2000毫秒，则不退出
            showMessage(R.string.again_exit_app);
            firstTime = secondTime;                                                 // 将第二次键的时间赋值给第一次
        } else {                                                                    //两次按键小于2秒时，退出应用
            ActivityManager.getInstance().exitApp();
        }
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: lastClickTime 5000 and a call at 5600 gives true. The time is updated even when
        // the call is fast, so a steady stream of rapid calls keeps returning true.
        boolean fastClick = timeD < MIN_DELAY_TIME;
        lastClickTime = time;

        return fastClick;
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();                                  //解除View的绑定
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();                        //清除注册的事件
        }
        // Removes the activity from the stack on destruction, whichever path finished it.
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied,
        // which are empty here for subclasses to override.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 切换title
     */
    protected void updatePagerTitle() {
        if (toolbarTitle == null) {
            return;
        }
        // Shows the name of the current top entry while more than one entry is stacked, otherwise
        // the activity's own title.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            toolbarTitle.setText(backStackEntry.getName());
        } else {
            toolbarTitle.setText(getPagerTitle());
        }
    }

    protected String getPagerTitle() {
        return " ";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to each attached fragment, skipping null slots in the list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    fragments.get(i).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 处理内存不足的异常处理
        if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            ActivityManager.getInstance().exitApp();
        }
    }

    /**
     * RecyclerView移动到当前位置，
     *
     * @param manager 设置RecyclerView对应的manager
     * @param mRv     当前的RecyclerView
     * @param n       要跳转的位置
     */
    protected void moveToPosition(LinearLayoutManager manager, RecyclerView mRv, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // Targets above the visible range, or at the first visible item, are scrolled to directly.
        if (n <= firstItem) {
            mRv.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Example: first visible 10, last 20, target 15 gives child index 5, and scrolling by
            // its top offset moves it to the top edge.
            int top = mRv.getChildAt(n - firstItem).getTop();
            mRv.scrollBy(0, top);
        } else {
            mRv.scrollToPosition(n);
        }
    }

    /**
     * 关闭dialog的方法
     *
     * @param dialog
     */
    protected void dismissDialog(Dialog dialog) {
        // The dialog is dismissed only when CheckNull.notEmpty reports it as non-empty.
        if (notEmpty(dialog)) {
            dialog.dismiss();
        }
    }

    /**
     * 自带显示2秒Toast的方法
     *
     * @param message 字符串资源id
     */
    public void showMessage(int message) {
        showMessage(getString(message));
    }

    /**
     * 自带显示2秒Toast的方法
     *
     * @param message string字符串
     */
    public void showMessage(String message) {
        showMessage(message, 2000);
    }

    /**
     * 居中显示Toast
     *
     * @param message 展示消息
     * @param showTime 显示时长
     */
    public void showMessage(String message, int showTime) {
        // Null or empty messages are ignored without showing anything.
        if (message == null || message.length() == 0) {
            return;
        }
        // The Toast is made only once, so the duration given on that first call stays in force for
        // later ones.
        if (null == toast) {
            toast = Toast.makeText(this, message, showTime);
        }
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setText(message);
        toast.show();
    }

    /**
     * 判断不为空
     *
     * @param arg
     * @return
     */
    protected boolean notEmpty(Object arg) {
        return CheckNull.notEmpty(arg);
    }

    protected boolean notEmpty(Collection<?> collection) {
        return CheckNull.notEmpty(collection);
    }

    public boolean notEmpty(Map<?, ?> map) {
        return CheckNull.notEmpty(map);
    }

    /**
     * 判断为空
     *
     * @param arg
     * @return
     */
    protected boolean empty(Object arg) {
        return CheckNull.empty(arg);
    }

    protected boolean empty(Collection<?> collection) {
        return CheckNull.empty(collection);
    }

    public boolean empty(Map<?, ?> map) {
        return CheckNull.empty(map);
    }

    /**
     * 版本更新：应用不在前台时将任务移到前台
     */
    @SuppressLint("MissingPermission")
    private void versionUpdate(String link, String updateContent) {
        // When ActivityManager reports the app is not in the foreground, the system activity
        // service moves this task to the front along with the home screen.
        if (!ActivityManager.getInstance().isAppOnForeground(getApplicationContext())) {
            android.app.ActivityManager activityManager = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.moveTaskToFront(getTaskId(), android.app.ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }

}
