/*
 * Hosts the app's main screen: three bottom tabs (bookshelf, store, profile) whose fragments are
 * added on first use and afterwards only shown or hidden. On start it sets up the tab bar, reports
 * an automatic login when a session is stored, starts tracking and rewarded-video helpers, and
 * sends any pending popup report. Each resume runs initLinkJump, which reads deep-link values from
 * shared preferences and clears most of them so each opens a screen once. The bookshelf fragment
 * drives the unfollow bar through showDeleteBtn, deleteBtnIsEnabled and deleteBookListener.
 * Confirming the dialog posts the selected book and author ids, then reports each one and calls
 * the fragment's onFinish.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.interfaces.ConfirmCancelDialogInterface;
import com.media.thainovel.service.CampaignTrackTask;
import com.media.thainovel.service.DDLCallback;
import com.media.thainovel.ui.fragment.BookShelfFragment;
import com.media.thainovel.ui.fragment.BookStoreHostFragment;
import com.media.thainovel.ui.fragment.MineFragment;
import com.media.thainovel.ui.treader.utils.StatusBarCompat;
import com.media.thainovel.ui.view.ConfirmCancelDialog;
import com.media.thainovel.ui.view.JumpToChapterDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.TabBarView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.DateFormatUtil;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.PushUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.StatusBarUtils;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UrlUtil;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.ads.RewardedVideoUtils;
import com.media.thainovel.utils.web2app.HMW2AManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.tabBar)
    TabBarView tabBar;
    @BindView(R.id.ll_unFollow_layout)
    LinearLayout llUnFollowLayout;
    @BindView(R.id.tv_delete_mybook)
    TextView tvDeleteMybook;

    /**
     * Order must match the tab positions 0, 1 and 2 and itemsTitles, because fragmentTransaction
     * picks the fragment by position.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * These string ids are not shown as tab labels, since setTabDatas gets null titles.
     * fragmentTransaction resolves them with getString and uses them as fragment tags, so the
     * three resolved strings must differ.
     */
    private int[] itemsTitles = {R.string.follows, R.string.discover, R.string.profile};
    private int[] itemsNormal = {R.drawable.icon_bottom_menu_follow_normal,
            R.drawable.icon_bottom_menu_bookstore_normal,
            R.drawable.icon_bottom_menu_mine_normal};
    private int[] itemsSelected = {R.drawable.icon_bottom_menu_follow_selected,
            R.drawable.icon_bottom_menu_bookstore_selected,
            R.drawable.icon_bottom_menu_mine_selected};

    /**
     * Position of the tab now shown. Starts at 1 to match the DISCOVER tab that init opens, so the
     * first tap on the store tab does nothing.
     */
    private int currentId = 1;//默认显示下标为1的界面


    private static final int FOLLOW = 0;
    private static final int DISCOVER = 1;
    private static final int TAG = 2;
    private static final int ME = 3;
    /**
     * Set by the bookshelf fragment through deleteBookListener. It stays null until then, so every
     * call site checks it first.
     */
    private BookShelfFragment.OnDeleteMyBookCallBack mOnDeleteMyBookCallBack;
    private int index = DISCOVER;
    private BookShelfFragment bookShelfFragment;
    /**
     * Ids of books picked for unfollowing. deleteBtnIsEnabled replaces this with the caller's
     * list, so later changes made by the caller show here too.
     */
    private List<String> mSelectList = new ArrayList<>();
    private List<String> authorSelectList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run before the isLogin and getUserId calls further down.
        UserManager.init(this);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // Looks the view up directly if view binding has not set the field.
        if (tabBar == null) {
            tabBar = (TabBarView) findViewById(R.id.tabBar);
        }
        tabBar.setTabDatas(null, itemsNormal, itemsSelected);
        tabBar.setTabSelectedColor(getResources().getColor(R.color.colorAccent));
        tabBar.setIconSize(getResources().getDimensionPixelSize(R.dimen.dimen_dp_24),
                getResources().getDimensionPixelSize(R.dimen.dimen_dp_24));

        // Clearing first keeps positions 0 to 2 right if init runs again on the same instance.
        fragmentList.clear();
        bookShelfFragment = BookShelfFragment.newInstance();
        fragmentList.add(bookShelfFragment);
        fragmentList.add(BookStoreHostFragment.newInstance());
        MineFragment mMineFragment = MineFragment.newInstance();
        fragmentList.add(mMineFragment);
        // The list must be filled before this call, because it reads fragmentList at index 1.
        // setTabSelected then highlights the same tab.
        fragmentTransaction(DISCOVER, itemsTitles[DISCOVER]);
        tabBar.setTabSelected(DISCOVER);
        tabBar.setOnTabSelectedListener(new TabBarView.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int position) {
                // Tapping the tab already shown neither commits a transaction nor sends a click
                // report.
                if (position == currentId) return;

                fragmentTransaction(position, itemsTitles[position]);

                // Sends one click report per position. Positions outside 0 to 2 send nothing.
                switch (position) {
                    case 0:
                        SupereraReportUtils.getInstance().reportClickEvent("通用", "底部tab_收藏书架", "");
                        break;
                    case 1:
                        SupereraReportUtils.getInstance().reportClickEvent("通用", "底部tab_首页", "");
                        break;
                    case 2:
                        SupereraReportUtils.getInstance().reportClickEvent("通用", "底部tab_个人中心", "");
                        break;
                }


            }
        });

        // A stored session counts as an automatic login. The daily counters are reset first, then
        // login_result goes out with auto_login and is_success both true.
        if (UserManager.isLogin()) {
            int userId = UserManager.getUserId(this);
            checkDate(userId);
            Map<String, String> map = new HashMap<>();
            map.put("auto_login", String.valueOf(true));
            map.put("is_success", String.valueOf(true));
            map.put("login_type", SharedPreUtil.getString("LOGIN_TYPE"));
            SupereraReportUtils.getInstance().report("login_result", map);
            AppsFlyerLib.getInstance().logEvent(MyApplication.getContext(), "af_login", null);
        }


        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("fb_mobile_activate_app");

        initGoogleAds();

        RewardedVideoUtils utils = new RewardedVideoUtils(this);
        utils.initRewardedVideo(this);


        // REPORT holds "page,popup,detail", for example "A,B,C", which gives page_title and
        // popup_from A, popup_name B, button "B_重启" and detail C. The key is cleared only after a
        // report is sent. A value with fewer than three parts throws inside the try, so it is
        // logged and the key is left unchanged.
        try {
            String sPage = SharedPreUtil.getString("REPORT");
            if (!"".equals(sPage)) {
                String[] split = sPage.split(",");
                Map<String, String> m = new HashMap<>();
                m.put("popup_id", "0");
                m.put("page_title", split[0]);
                m.put("popup_from", split[0]);
                m.put("popup_name", split[1]);
                m.put("popup_button_name", split[1] + "_重启");
                m.put("popup_detail", split[2]);
                SupereraReportUtils.getInstance().report("click_popup", m);
                SharedPreUtil.putString("REPORT", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a link stored while the activity was in the
        // background, for example after onNewIntent, is handled here.
        initLinkJump();

        // Asks the application to query purchases again each time the screen resumes.
        MyApplication.getMyApplication().queryPurchases();
        StatusBarCompat.compat(this, getResources().getColor(R.color.white));
    }

    /**
     * Starts a CampaignTrackTask with these arguments. Both callbacks are empty, so nothing in
     * this class acts on the task's outcome.
     */
    private void initGoogleAds() {
        new CampaignTrackTask("YOUR_CAMPAIGN_TRACK_KEY", "1", getApplicationContext(), 3, 2000,
                10, new DDLCallback() {
            @Override
            public void execute() {

            }
        }, new DDLCallback() {
            @Override
            public void execute() {

            }
        }).execute();
    }

    /**
     * Switches to the store tab and also moves the tab highlight. The null check allows calls
     * before the bar is bound.
     */
    public void moveStoreFragment() {
        fragmentTransaction(DISCOVER, itemsTitles[DISCOVER]);
        if (tabBar != null) {
            tabBar.setTabSelected(DISCOVER);
        }
    }

    /**
     * Position 0 is the only position for which fragmentTransaction keeps the unfollow bar open
     * and leaves the fragment's selection mode alone.
     */
    public void moveShelfFragment() {
        fragmentTransaction(FOLLOW, itemsTitles[FOLLOW]);
        if (tabBar != null) {
            tabBar.setTabSelected(FOLLOW);
        }
    }

    /**
     * Does the same as moveStoreFragment: it opens the DISCOVER tab.
     */
    public void moveSearchFragment() {
        fragmentTransaction(DISCOVER, itemsTitles[DISCOVER]);
        if (tabBar != null) {
            tabBar.setTabSelected(DISCOVER);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showDeleteBtn() {
        // The bar opens with a count of zero, before anything is selected.
        tvDeleteMybook.setText(getString(R.string.un_follow) + "(0)");
        llUnFollowLayout.setVisibility(View.VISIBLE);
    }

    public void hidenDeleteBtn() {
        llUnFollowLayout.setVisibility(View.GONE);
    }

    public void deleteBookListener(BookShelfFragment.OnDeleteMyBookCallBack mOnDeleteMyBookCallBack) {
        this.mOnDeleteMyBookCallBack = mOnDeleteMyBookCallBack;
    }

    @SuppressLint("SetTextI18n")
    public void deleteBtnIsEnabled(int count, List<String> selectList, List<String> authorSelect) {
        // Any count of zero or more enables the button and writes the count into its label. A
        // negative count only disables it and leaves the old label.
        if (count >= 0) {
            tvDeleteMybook.setEnabled(true);
            tvDeleteMybook.setText(getString(R.string.un_follow) + "(" + count + ")");
        } else {
            tvDeleteMybook.setEnabled(false);
        }
        this.mSelectList = selectList;
        this.authorSelectList = authorSelect;
    }

    @Override
    protected void initData() {
        // The value is read and cleared at once, so a book chosen on the splash screen opens only
        // once. It must be a decimal integer for parseInt.
        String link = SharedPreUtil.getString("SPLASH_CLICK_BOOK");
        SharedPreUtil.putString("SPLASH_CLICK_BOOK","");
        if (link != null && !"".equals(link)) {
            int i = Integer.parseInt(link);
            ActivityManager.getInstance().toBookDetailActivity(i, "启动页", "", "", 1);
        } else if (getIntent().getBundleExtra("extra_bundle") != null) {
            // Splash forwards a notification's bookId or url as extra_bundle, and a pass-through
            // message's notification its payload and task id; an id that is not a number opens
            // nothing.
            MyApplication.taskId = getIntent().getBundleExtra("extra_bundle").getString("notificationTaskId", MyApplication.taskId);
            try {
                // The true flag tells jumpPushLink this link came through the launch bundle.
                // initLinkJump passes false for links taken from preferences.
                PushUtils.jumpPushLink(this, getIntent().getBundleExtra("extra_bundle").getString("notificationBundle"), true);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls, such as in initData and
        // initReport, see the newest launch.
        setIntent(intent);
    }

    @Override
    protected void initReport() {
        // A fromPage of "推送平台" switches to the store tab. After that, every report field, fromPage
        // included, ends as an empty string.
        pageTitle = "";
        Intent intent = getIntent();
        if (intent.getStringExtra("fromPage") != null) {
            fromPage = intent.getStringExtra("fromPage");
            if ("推送平台".equals(fromPage)) {
                moveStoreFragment();
            }
        } else {
            fromPage = "";
        }
        fromPage = "";
        fromBtn = "";
        fromMtk = "";
        reportBookId = "";
        bookListId = "";
    }

    public void initLinkJump() {
        // Reads four link sources. The HM and OneLink keys are cleared before use, so each is
        // handled only once. AppLinks is cleared only when it parses into params. pushLink is read
        // but not cleared in this method.
        String appLinks = SharedPreUtil.getString("AppLinks");
        String pushLink = SharedPreUtil.getString("pushLink");
        String hmDlv = SharedPreUtil.getString(HMW2AManager.getInstance().HM_W2A_DLV_KEY);
        String hmDls1 = SharedPreUtil.getString(HMW2AManager.getInstance().HM_W2A_DLS1_KEY);
        SharedPreUtil.putString(HMW2AManager.getInstance().HM_W2A_DLV_KEY, "");
        SharedPreUtil.putString(HMW2AManager.getInstance().HM_W2A_DLS1_KEY, "");

        String oneLink = SharedPreUtil.getString("ONE_LINK_VALUE");
        String oneLink_sub = SharedPreUtil.getString("ONE_LINK_SUB");
        SharedPreUtil.putString("ONE_LINK_VALUE", "");
        SharedPreUtil.putString("ONE_LINK_SUB", "");
        SharedPreUtil.putString("ONE_LINK_SOURCE", "");

        if (!TextUtils.isEmpty(appLinks)) {
            // If UrlUtil returns null params, AppLinks stays stored and is parsed again on the
            // next resume.
            Map<String, String> params = UrlUtil.parse(appLinks).params;
            if (params != null) {
                SharedPreUtil.putString("AppLinks", "");
                jumpAct(params);
            }
        }

        // The HM web-to-app link wins over OneLink, and hadJump limits it to one jump. Both
        // OneLink keys were cleared above, so a OneLink value is dropped when the HM branch runs.
        if (!"".equals(hmDlv) && !"".equals(hmDlv) && !HMW2AManager.getInstance().hadJump()) {
            MyApplication.getMyApplication().setPageEntrance("hm_w2a");
            MyApplication.getMyApplication().setPageEntranceType("hm_w2a");
            MyApplication.getMyApplication().setFromPage("hm_w2a");
            jumpDeeplink(hmDlv, hmDls1, JumpToChapterDialog.FromType.HM_W2A);
            HMW2AManager.getInstance().saveHadJump();
        } else if (!"".equals(oneLink)) {
            // Clears the global DEEP_LINK, then tags the page entrance, its type and fromPage as
            // "onelink" before jumping.
            MyApplication.DEEP_LINK = "";
            MyApplication.getMyApplication().setPageEntrance("onelink");
            MyApplication.getMyApplication().setPageEntranceType("onelink");
            MyApplication.getMyApplication().setFromPage("onelink");
            jumpDeeplink(oneLink, oneLink_sub, JumpToChapterDialog.FromType.ONELINK);
        }

        if (!TextUtils.isEmpty(pushLink)) {
            PushUtils.jumpPushLink(this, pushLink, false);
        }
        // On the very first open this starts LoginActivity once, and then sets the flag so it is
        // not started again.
        if (!SharedPreUtil.getBoolean("IS_FIRST_OPEN")) {
            startActivity(new Intent(this, LoginActivity.class));
            SharedPreUtil.putBoolean("IS_FIRST_OPEN", true);
        }
    }

    /**
     * Adds "Activity" to act. For example, act "BookDetail" with value "123" opens
     * BookDetailActivity with bookId 123 and fromPage "深度链接_" plus the from type's string.
     * BookList takes the value as a numeric bookType. A null act does nothing.
     */
    private void jumpDeeplink(String act, String value, JumpToChapterDialog.FromType fromType) {
        if (act != null) {
            act = act.concat("Activity");
            try {
                if ("BookListActivity".equals(act) && value != null) {
                    Intent bookListIntent = new Intent(this, BookListActivity.class);
                    bookListIntent.putExtra("bookType", Integer.parseInt(value));
                    bookListIntent.putExtra("fromPage", "深度链接_" + fromType.getStringValue());
                    // NEW_TASK is set on each intent this method starts, here and in the two
                    // branches below.
                    bookListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(bookListIntent);
                } else if ("BookDetailActivity".equals(act) && value != null) {
                    Intent bookListIntent = new Intent(this, BookDetailActivity.class);
                    bookListIntent.putExtra("bookId", Integer.parseInt(value));
                    bookListIntent.putExtra("fromPage", "深度链接_" + fromType.getStringValue());
                    bookListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(bookListIntent);
                } else if ("ReaderActivity".equals(act) && value != null) {
                    // value 格式: bookId,bookName,章节号
                    try {
                        // A value such as "12,Name,5" gives the book id, the name and chapter 5.
                        // Fewer than three parts, or a chapter that is not a number, is caught
                        // just below and no dialog shows.
                        String[] vs = value.split(",");
                        String bookId = vs[0];
                        String bookName = vs[1];
                        String cNum = vs[2];
                        JumpToChapterDialog.show(this, bookId, cNum, bookName,
                                "ได้พบว่าท่านอ่านถึง บทที่ " + Integer.parseInt(cNum) + " ในเรื่อง: " + bookName + " ไปอ่านต่อหรือไม่\n" + "หรืออ่านเริ่มต้นใหม่"
                                , fromType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other name is loaded by reflection from the package's ui.activity;
                    // "Search", for example, becomes the class SearchActivity there. A name with
                    // no such class throws ClassNotFoundException, which is caught.
                    Class<?> nextAct = Class.forName(getPackageName().concat(".ui.activity.").concat(act));
                    Intent intent = new Intent(this, nextAct);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (ClassNotFoundException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles params parsed from an app link. isLimitPcs is checked before act, so limitPcs is
     * stored even when no act is given. Act 1 opens a book page, act 2 shows the continue-reading
     * dialog, act 3 opens a book list, and act 4 opens an activity named by pageName. Any
     * exception is logged and ends the jump.
     */
    private void jumpAct(Map<String, String> params) {
        try {
            String act = params.get("act");
            String bookId = params.get("bookId");
            String bookName = params.get("bookName");
            String cId = params.get("cId");
            String pageName = params.get("pageName");
            String bookListId = params.get("bookListId");
            if (params.containsKey("isLimitPcs")) {
                // isLimitPcs must be a number. Any value other than 1 leaves the stored flag as it
                // was.
                int isLimitPcs = Integer.parseInt(params.get("isLimitPcs"));
                if (isLimitPcs == 1) {
                    SharedPreUtil.putBoolean("limitPcs", true);
                }
            }
            if (TextUtils.isEmpty(act)) {
                return;
            }
            switch (act) {
                case "1":
                    if (TextUtils.isEmpty(bookId)) {
                        return;
                    }
                    MyApplication.getMyApplication().setPageEntranceType("deeplink");
                    MyApplication.getMyApplication().setPageEntrance("deeplink");
                    MyApplication.getMyApplication().setFromPage("deeplink");
                    ActivityManager.getInstance().toBookDetailActivity(Integer.parseInt(bookId),
                            "深度链接", "", "", 1);
                    break;
                case "2":
                    MyApplication.getMyApplication().setPageEntranceType("deeplink");
                    MyApplication.getMyApplication().setPageEntrance("deeplink");
                    MyApplication.getMyApplication().setFromPage("deeplink");
                    // For example, "A%20B" decodes to "A B". cId must be a number, or parseInt
                    // throws before the dialog shows.
                    String name = URLDecoder.decode(bookName, "utf-8");
                    JumpToChapterDialog.show(this, bookId, cId, name,
                            "ได้พบว่าท่านอ่านถึง บทที่ " + Integer.parseInt(cId) + " ในเรื่อง: " + name + " ไปอ่านต่อหรือไม่\n" + "หรืออ่านเริ่มต้นใหม่"
                            , JumpToChapterDialog.FromType.DP);
                    break;
                case "3":
                    MyApplication.getMyApplication().setPageEntranceType("deeplink");
                    MyApplication.getMyApplication().setPageEntrance("deeplink");
                    MyApplication.getMyApplication().setFromPage("deeplink");
                    Intent bookListIntent2 = new Intent(this, BookListActivity.class);
                    bookListIntent2.putExtra("pagerTitle", "");
                    // bookListId must be a number. If it is missing, parseInt throws and no list
                    // opens.
                    bookListIntent2.putExtra("bookType", Integer.parseInt(bookListId));
                    bookListIntent2.putExtra("fromPage", "深度链接");
                    bookListIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(bookListIntent2);
                    break;
                case "4":
                    MyApplication.getMyApplication().setPageEntranceType("deeplink");
                    MyApplication.getMyApplication().setPageEntrance("deeplink");
                    MyApplication.getMyApplication().setFromPage("deeplink");
                    // pageName "Search", for example, resolves to SearchActivity in the same
                    // package as jumpDeeplink uses. A null pageName throws, and the catch below
                    // logs it.
                    String act1 = pageName.concat("Activity");
                    Class<?> nextAct = Class.forName(getPackageName().concat(".ui.activity.").concat(act1));
                    Intent intent = new Intent(this, nextAct);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 显示对应的布局
     *
     * @param showFragmentPosition 即将展示的Fragment
     */
    private void fragmentTransaction(int showFragmentPosition, int title) {
        // Leaving the bookshelf hides the unfollow bar and tells the fragment to leave selection
        // mode.
        if (showFragmentPosition != 0) {
            hidenDeleteBtn();
            if (mOnDeleteMyBookCallBack != null) {
                mOnDeleteMyBookCallBack.onCancel();
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The resolved title doubles as the fragment's tag, so a fragment found by this tag is
        // shown rather than added a second time.
        String name = getString(title);
        // 判断当前的Fragment是否已经被加载过
        if (fragmentManager.findFragmentByTag(name) != null) {
            // 显示该Fragment
            fragmentTransaction.show(fragmentManager.findFragmentByTag(name));
        } else {
            //添加未被显示过的Fragment
            fragmentTransaction.add(R.id.container,
                    fragmentList.get(showFragmentPosition), name);
        }

        // Compares by resource id and hides every other tab's fragment that has already been
        // added.
        for (int itemsTitle : itemsTitles) {
            if (title != itemsTitle) {
                Fragment fragment = fragmentManager.findFragmentByTag(
                        getString(itemsTitle));
                if (fragment != null) {
                    // 隐藏其余的Fragment
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss lets a switch made after state is saved go through without
        // throwing, at the cost of losing that change if the state is restored. currentId changes
        // only after the commit.
        fragmentTransaction.commitAllowingStateLoss();
        currentId = showFragmentPosition;
    }


    /**
     * Uses the per-user keys "Time" plus id and "second" plus id. When the start of today is later
     * than the stored value, it stores today's start and sets seconds to 0, so the counter resets
     * once a day. The default of 0 makes the first run reset.
     */
    private void checkDate(int userId) {
        long date = SharedPreUtil.getLong("Time" + userId, 0);
        long temp = DateFormatUtil.getTimeMorning();
        LogUtil.d("sumTime>>", temp);
        if (DateFormatUtil.getTimeMorning() > date) {
            //重置登录时间
            SharedPreUtil.putLong("Time" + userId, DateFormatUtil.getTimeMorning());
            SharedPreUtil.putLong("second" + userId, 0);
        }
    }


    @OnClick({R.id.tv_delete_mybook, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_mybook:
                // With nothing selected in either list, the tap does nothing and no dialog or
                // report follows.
                if (mSelectList.size() + authorSelectList.size() == 0) {
                    return;
                }
                showDeleteDialog();
                SupereraReportUtils.getInstance().reportPopupViewEvent("收藏书架_收藏页",
                        "删除收藏内容弹窗");
                break;

            // Cancel closes the bar and takes the fragment out of selection mode, just as leaving
            // the tab does.
            case R.id.tv_cancel:
                hidenDeleteBtn();
                if (mOnDeleteMyBookCallBack != null) {
                    mOnDeleteMyBookCallBack.onCancel();
                }
                break;
        }
    }

    private void showDeleteDialog() {
        ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface() {
            @Override
            @NonNull
            public String confirmText() {
                return getString(R.string.yes);
            }

            @Override
            @NonNull
            public String cancelText() {
                return getString(R.string.cancel);
            }

            @Override
            @NonNull
            public String dialogTitle() {
                return getString(R.string.un_follow);
            }

            @Override
            @NonNull
            public String dialogContent() {
                return getString(R.string.un_follow_hint);
            }

            @Override
            @NonNull
            public View.OnClickListener confirmListener(ConfirmCancelDialog dialog) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the request before dismissing the dialog. delNetBooks shows its
                        // own loading dialog.
                        delNetBooks();
                        dialog.dismiss();
                        SupereraReportUtils.getInstance().reportPopupClickEvent(
                                "收藏书架_收藏页", "删除收藏内容弹窗", "确定");
                    }
                };
            }

            @Override
            @Nullable
            public View.OnClickListener cancelListener(ConfirmCancelDialog dialog) {
                return v -> {
                    dialog.dismiss();
                    SupereraReportUtils.getInstance().reportPopupClickEvent(
                            "收藏书架_收藏页", "删除收藏内容弹窗", "取消");
                };
            }
        });
    }

    /**
     * Sends one delete_collection report per book id.
     */
    private void reportDeleteBooks() {
        for (String s : mSelectList) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "取消收藏书籍");
            map.put("book_id", s);
            SupereraReportUtils.getInstance().reportWithWildcard("delete_collection", map);
        }
    }

    private void reportDeleteAuthors() {
        for (String s : authorSelectList) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "取消收藏作家");
            // Author ids must be integers, because the name is looked up in the bookshelf fragment
            // by the parsed id.
            map.put("author", bookShelfFragment.getAuthorName(Integer.parseInt(s)));
            SupereraReportUtils.getInstance().reportWithWildcard("delete_collection", map);
        }
    }

    /**
     * The empty check repeats the one in onViewClicked and shows a hint toast. On success the
     * reports go first, then the fragment's onFinish, then the bar hides. The subscription joins
     * compositeDisposable, and the loading dialog is handed to the wrapper.
     */
    private void delNetBooks() {
        if (mSelectList.size() <= 0 && authorSelectList.size() <= 0) {
            ToastState.makeText(this, getString(R.string.select_book_hint), 1);
            return;
        }
        String ids = getSelectedBookIds();
        String authorIds = getSelectedAuthorIds();
        compositeDisposable.add(RetrofitUtil.getPostApi().delMyBook(ids, authorIds)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object o) {
                        reportDeleteBooks();
                        reportDeleteAuthors();
                        if (mOnDeleteMyBookCallBack != null) {
                            mOnDeleteMyBookCallBack.onFinish();
                        }
                        hidenDeleteBtn();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures go straight to DisposableWrapper's handling. The bar stays open
                        // and nothing is reported.
                        super.onError(t);
                    }
                }));
    }



    /**
     * Builds a bracketed, comma-joined list with the ids unquoted, for example ["5","9"] gives
     * "[5,9]". An empty list gives "[]".
     */
    private String getSelectedBookIds() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < mSelectList.size(); i++) {
            buffer.append(mSelectList.get(i));
            if (i != (mSelectList.size() - 1)) {
                buffer.append(",");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Same format as getSelectedBookIds, applied to the author ids.
     */
    private String getSelectedAuthorIds() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < authorSelectList.size(); i++) {
            buffer.append(authorSelectList.get(i));
            if (i != (authorSelectList.size() - 1)) {
                buffer.append(",");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    public void setMineNotfiy(int unReadCount) {
        // TAG equals 2, the profile tab's position, so the unread badge shows on that tab.
        tabBar.setTabUnreadCount(TAG, unReadCount);
    }

}
