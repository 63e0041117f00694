/*
 * Hosts the book reader screen. It builds a page loader from the page view for the book id in the
 * intent, asks the presenter for the table of contents, and keeps the chapter list, chapter
 * drawer, seek bar and menus in step with the loader's page and chapter callbacks. Chapters of
 * type 1 or 3 are routed to purchase or unlock screens, whose results come back through
 * onActivityResult, reload the category and jump to the chapter. Listening runs as a chain: a
 * click or an outside ad reward sets flags, then a rewarded ad or server verification may follow.
 * verifyMediaChapterDone then reloads the category, and loadChapterListDone calls
 * mediaPlayProgressTask, which starts playback once isAutoMediaPlaying is set. Lifecycle methods
 * pair the wake lock, brightness observer and timers, and report read time and exit progress.
 */
package com.media.thainovel.ui.treader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.BookDetail;
import com.media.thainovel.datas.model.BookListenInfo;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.ui.activity.BuyChapterActivity;
import com.media.thainovel.ui.activity.CommentActivity;
import com.media.thainovel.ui.activity.FreeUnlockChapterActivity;
import com.media.thainovel.ui.activity.LookMoreCommentsActivity;
import com.media.thainovel.ui.activity.ReadEndActivity;
import com.media.thainovel.ui.adapter.ChapterListAdapter;
import com.media.thainovel.ui.treader.model.DiscountTimer;
import com.media.thainovel.ui.treader.model.bean.CollBookBean;
import com.media.thainovel.ui.treader.model.local.BookRepository;
import com.media.thainovel.ui.treader.model.local.ReadSettingManager;
import com.media.thainovel.ui.treader.presenter.ReadPresenter;
import com.media.thainovel.ui.treader.presenter.contract.ReadContract;
import com.media.thainovel.ui.treader.ui.base.BaseMVPActivity;
import com.media.thainovel.ui.treader.ui.dialog.ReadSettingDialog;
import com.media.thainovel.ui.treader.utils.BrightnessUtils;
import com.media.thainovel.ui.treader.utils.LogUtils;
import com.media.thainovel.ui.treader.utils.RxUtils;
import com.media.thainovel.utils.ScreenUtils;
import com.media.thainovel.ui.treader.utils.SystemBarUtils;
import com.media.thainovel.ui.treader.widget.page.PageLoader;
import com.media.thainovel.ui.treader.widget.page.PageMode;
import com.media.thainovel.ui.treader.widget.page.PageView;
import com.media.thainovel.ui.treader.widget.page.TxtPage;
import com.media.thainovel.ui.view.BookRecommendDialog;
import com.media.thainovel.ui.view.ConfirmCancelDialog;
import com.media.thainovel.ui.view.MediaProgressBar.MediaProgressView;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.ads.RewardedVideoUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the view side of the read contract; the presenter calls loadChapterListDone,
 * finishChapter, errorChapter, verifyMediaChapterDone and setupCoverPic after its loads finish.
 */
public class ReaderActivity extends BaseMVPActivity<ReadContract.Presenter> implements ReadContract.View {
    private static final String TAG = "ReadActivity";
    /**
     * Message codes for mHandler. Both are removed in onDestroy before the page loader is nulled,
     * because each handler branch dereferences mPageLoader.
     */
    private static final int WHAT_CATEGORY = 1;
    private static final int WHAT_CHAPTER = 2;
    /**
     * Request codes for screens started for a result. onActivityResult treats READ_REQUEST and
     * READ_CLOSE alike when reloading the category, and REQUEST_MORE_SETTING makes it re-read the
     * full-screen setting.
     */
    public static final int REQUEST_MORE_SETTING = 1;
    public static final int READ_REQUEST = 101;
    public static final int READ_CLOSE = 102;
    /**
     * Result codes returned by purchase, unlock and login screens; each selects one branch in
     * onActivityResult.
     */
    public static final int SINGLE_OK = 106;
    public static final int All_OK = 107;
    public static final int BACK_CANCEL = 108;
    public static final int LOGIN_SUCCESS = 109;
    public static final int LOGIN_CANCEL = 110;


    /**
     * Acquired in onResume and released in onPause, so the screen is held on only while the reader
     * is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Menu slide animations, loaded lazily by initMenuAnim on the first toggleMenu call.
     */
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;
    /**
     * Created on first use by getDiscountTimer; onResume starts it for this book and onDestroy
     * tears it down.
     */
    private DiscountTimer discountTimer;

    /**
     * Filled asynchronously by getBookDetail and null until the response arrives, which the
     * comment button and the exit report check for.
     */
    private BookDetail bookDetails;

    /**
     * Table of contents whose indexes line up with the page loader's chapter positions. Much of
     * the code reads chapterList.get(mPageLoader.getChapterPos()), so the list must be refilled
     * whenever the loader's chapter list changes.
     */
    private List<Chapter> chapterList;
    private String bookListId;
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    // 注册亮度观察者
    private final Uri BRIGHTNESS_MODE_URI =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    /**
     * Brightness value and auto-brightness adjustment settings; mBrightObserver compares the
     * changed URI against these to choose which sync to run.
     */
    private final Uri BRIGHTNESS_URI =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri BRIGHTNESS_ADJ_URI =
            Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Comment count from the book detail. Zero hides the badge and makes the comment button open
     * the write-comment screen instead of the comment list.
     */
    private int commentNum = 0;
    /**
     * Reset to zero in onResume and increased by each successful read-time report, so onPause
     * sends only the remainder of the session.
     */
    private long reportedTime = 0l;                   //已上报阅读时间
    /**
     * Recommendations shown by BookRecommendDialog when leaving a book that is not collected;
     * getPopBook refills this same instance.
     */
    private List<BookBean> recommendBookBeans = new ArrayList<>();
    @BindView(R.id.read_dl_slide)
    DrawerLayout mDlSlide;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mLlBottomMenu;
    @BindView(R.id.read_abl_top_menu)
    AppBarLayout mAblTopMenu;
    @BindView(R.id.read_tv_category)
    ImageView mTvCategory;
    @BindView(R.id.read_iv_category)
    RecyclerView mLvCategory;
    @BindView(R.id.read_tv_night_mode)
    ImageView mTvNightMode;
    @BindView(R.id.read_tv_setting)
    ImageView mTvSetting;
    @BindView(R.id.read_tv_pre_chapter)
    ImageView mTvPreChapter;
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mSbChapterProgress;
    @BindView(R.id.read_tv_next_chapter)
    ImageView mTvNextChapter;
    @BindView(R.id.read_pv_page)
    PageView mPvPage;
    @BindView(R.id.read_tv_page_tip)
    TextView mTvPageTip;
    @BindView(R.id.read_iv_comment)
    RelativeLayout mIvComment;
    @BindView(R.id.tv_book_name)
    TextView tvBookTitle;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;        //评论数
    @BindView(R.id.view_progressbar)
    MediaProgressView mProgress;
    /**
     * Book model handed to the page view in initWidget. Only its id and title are set before that,
     * and loadChapterListDone later stores the chapter list on it.
     */
    private CollBookBean mCollBook;
    private ConfirmCancelDialog confirmCancelDialog;
    private ChapterListAdapter chapterListAdapter;
    private PageLoader mPageLoader;
    private ReadSettingDialog mSettingDialog;
    /**
     * Set by isAutoPlayAds or verifyMediaChapterDone, then consumed and cleared by isAutoPlayMedia
     * when it starts playback.
     */
    private boolean isAutoMediaPlaying;
    /**
     * Marks that the user asked to listen; isAutoPlayAds reads it once and clears it at its end.
     */
    private boolean isClickMediaBtn;

    private boolean isCollected = false;
    private boolean isNightMode = false;
    private boolean isFullScreen = false;
    /**
     * Guards the brightness observer registration, so the calls in onStart and onStop stay paired
     * even if one of them runs twice.
     */
    private boolean isRegistered = false;

    private String fromPage;
    private String fromBtn;
    private String fromMtk;
    private String bookTitle;

    private CompositeDisposable compositeDisposable;


    /**
     * Runs on the thread that created the activity. It defers scrolling the chapter drawer and
     * opening a chapter until the current callback has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CATEGORY:
                    // Scrolls the drawer list to the loader's current chapter position.
                    mLvCategory.smoothScrollToPosition(mPageLoader.getChapterPos());
                    break;
                case WHAT_CHAPTER:
                    // Sent by finishChapter while the loader is still loading, so the chapter that
                    // just arrived gets opened.
                    mPageLoader.openChapter();
                    break;
            }
        }
    };

    //广播接收者，监听电池和时间变化
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in initWidget for the battery and time-tick actions and unregistered in
            // onDestroy. The battery level extra defaults to 0 when it is absent.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                mPageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };

    /**
     * Seconds measured by onPause since the last resume, or by onDestroy since creation; the same
     * field serves both reports.
     */
    protected long elapsedTime;
    Handler handler = new Handler();
    /**
     * Posted first from initWidget with a three-minute delay. Each run reports 180 seconds of
     * reading and reposts itself, so it fires every three minutes until onDestroy removes it,
     * including while the activity is paused.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                addReadTime(3*60L);
                handler.postDelayed(this, 3*60*1000);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Book id as a string, taken from the int extra, so a missing extra gives "0". It is parsed
     * back to an int for API calls.
     */
    private String mBookId;
    /**
     * Entrance label passed when setting up and verifying chapter audio; it changes only through
     * setVerifyEntrance.
     */
    private String verifyEntrance = "";
    private RewardedVideoUtils rewardedVideoUtils;
    /**
     * True when an ad was already rewarded outside the reader for this book; isAutoPlayAds
     * consumes it once.
     */
    private boolean isOutSideAdsRewarded;
    /**
     * Entrance type passed to the rewarded ad. It defaults to the reader unlock type and is
     * overwritten by the intent extra, by the audio bar's play button or by the drawer listen
     * button.
     */
    private String rewardedVideoEntranceType = RewardedVideoUtils.RewardedVideoEntranceType.ReaderUnlockMedia.getValue();

    /**
     * Normalizes the entrance label. Null becomes "Unknown", and any label containing one of the
     * two known page labels is cut down to exactly that label, so that label followed by extra
     * text is stored as the bare label. Other labels pass through unchanged.
     */
    public void setVerifyEntrance(String verifyEntrance) {
        if (verifyEntrance == null) {
            verifyEntrance = "Unknown";
        }

        if (verifyEntrance.contains("章节导览页")) {
            verifyEntrance = "章节导览页";
        } else if (verifyEntrance.contains("书籍详情页")) {
            verifyEntrance = "书籍详情页";
        }

        this.verifyEntrance = verifyEntrance;
    }

    /**
     * Keeps the window brightness in step with system settings while the setting dialog's
     * follow-system option is on; registered in onStart and unregistered in onStop.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form forwards a null URI, which matches none of the checks below,
            // so such notifications change nothing.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);

            // 亮度跟随系统时同步系统亮度
            if (!selfChange && mSettingDialog.isBrightFollowSystem()) {
                // A change of brightness mode on its own does nothing here.
                if (BRIGHTNESS_MODE_URI.equals(uri)) {
                } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(ReaderActivity.this)) {
                    // In manual mode, a change to the system brightness value is copied to this
                    // window.
                    BrightnessUtils.setBrightness(ReaderActivity.this, BrightnessUtils.getScreenBrightness(ReaderActivity.this));
                } else if (BRIGHTNESS_ADJ_URI.equals(uri) && BrightnessUtils.isAutoBrightness(ReaderActivity.this)) {
                    // In auto mode, a change to the auto-adjustment value resets this window to
                    // default brightness.
                    BrightnessUtils.setDefaultBrightness(ReaderActivity.this);
                }
            }
        }
    };

    @Override
    protected ReadContract.Presenter bindPresenter() {
        // The presenter gets this activity as its view and calls back into the ReadContract.View
        // methods below.
        return new ReadPresenter(this);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_t_read;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registers with the app's activity stack; onDestroy pops it again.
        ActivityManager.getInstance().push(this);
        mCollBook = new CollBookBean();
        mBookId = String.valueOf(getIntent().getIntExtra("bookId", 0));
        bookTitle = getIntent().getStringExtra("bookName");
        // clickChapter holds a chapter number; initWidget handles -1 and 0 specially.
        curChapterNum = getIntent().getIntExtra("clickChapter", 0);
        Intent intent = getIntent();
        if (intent != null) {
            fromPage = intent.getStringExtra("fromPage");
            fromBtn = intent.getStringExtra("fromBtn");
            fromMtk = intent.getStringExtra("fromMtk");
            bookListId = intent.getStringExtra("bookListId");
            // The outside reward applies when the stored book id equals this book and the stored
            // flag is set, or when the intent says so. Both preferences are cleared right away, so
            // the reward is consumed only once.
            if ((SharedPreUtil.getInt("isOutSideAdsRewardedBid", 0) == Integer.parseInt(mBookId) && SharedPreUtil.getBoolean("isOutSideAdsRewarded")) || intent.getBooleanExtra("isOutSideAdsRewarded", false)) {
                isOutSideAdsRewarded = true;
                SharedPreUtil.putBoolean("isOutSideAdsRewarded", false);
                SharedPreUtil.putInt("isOutSideAdsRewardedBid", 0);
            }
            isClickMediaBtn = intent.getBooleanExtra("isClickMediaBtn", false);
            // fromPage may be null here; setVerifyEntrance turns that into "Unknown".
            setVerifyEntrance(fromPage);
            if (intent.getStringExtra("rewardedVideoEntranceType") != null) {
                rewardedVideoEntranceType = intent.getStringExtra("rewardedVideoEntranceType");
            }
        }

        isNightMode = ReadSettingManager.getInstance().isNightMode();
        isFullScreen = ReadSettingManager.getInstance().isFullScreen();
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // mBookId is passed through the model, so the id used later matches the one the page
        // loader sees.
        mCollBook.set_id(mBookId);
        mCollBook.setTitle(bookTitle);
        mBookId = mCollBook.get_id();
        //初始化目录
        chapterList = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
        // Both requests run in parallel and are added to compositeDisposable, so onDestroy cancels
        // any still in flight.
        getBookDetail();
        getPopBook();
        // Creation time in seconds, read back by onDestroy to compute the duration in the exit
        // report.
        SharedPreUtil.putLong("READER_CREATE_SEC", System.currentTimeMillis() / 1000);
        String createSec = System.currentTimeMillis() / 1000 + "";

        SupereraReportUtils.getInstance()
                .reportViewPage("阅读器页", mBookId, fromPage, fromBtn, fromMtk, bookListId);

        MyApplication myApplication = MyApplication.getMyApplication();
        Map<String, String> map = new HashMap<>();
        map.put("entrance_type", myApplication.getPageEntranceType());
        map.put("entrance", myApplication.getPageEntrance());
        map.put("book_id", mBookId);
        SupereraReportUtils.getInstance().reportWithWildcard("enter_reader", map);
    }

    /**
     * Called from every onResume, so a fresh ad helper replaces the old one each time. Only the
     * reward callback acts: it reports the view with the key listen|bookId through adLooked.
     */
    private void setupAds(Context context) {
        rewardedVideoUtils = new RewardedVideoUtils((Activity) context, new RewardedVideoUtils.RewardedVideoUtilsListener() {
            @Override
            public void onRewardedVideoAdLoadFailed() {
            }

            @Override
            public void onRewardedVideoAdReady() {
            }

            @Override
            public void onRewardedVideoAdRewarded() {   //发放奖励
                String key = "listen|" + mBookId;
                adLooked(0, key);
            }

            @Override
            public void onRewardedVideoAdClose() {
            }
        });
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        SystemBarUtils.transparentStatusBar(this);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(mCollBook.getTitle());//设置标题
        // Leaving a book that is not collected shows the recommendation dialog instead of exiting;
        // a collected book exits with RESULT_OK.
        toolbar.setNavigationOnClickListener(v -> {
            SupereraReportUtils.getInstance()
                    .reportClickEvent("阅读器页", "返回", mBookId);
            if (!isCollected) {
                (new BookRecommendDialog(ReaderActivity.this, mBookId, compositeDisposable, recommendBookBeans)).show();
            } else {
                exit();
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mProgress.setmMediaProgressViewListener(new MediaProgressView.MediaProgressViewListener() {
            @Override
            public void onMediaPrepared() {
            }

            @Override
            public void onClickCoverPlay() {
                // When verification returns true, a login message is shown and playback is not
                // attempted.
                if (UserManager.verifyForResult(READ_REQUEST, Integer.parseInt(mBookId), "阅读器页", "去听书")) {
                    ToastUtil.showMessage(ReaderActivity.this, R.string.Book_Media_Login);
                    return;
                }

                // Otherwise it records a user listen request with the reader entrance and the
                // reader unlock type, then runs the play chain for the current chapter.
                setVerifyEntrance("阅读器页");
                rewardedVideoEntranceType = RewardedVideoUtils.RewardedVideoEntranceType.ReaderUnlockMedia.getValue();
                isClickMediaBtn = true;
                mediaPlayProgressTask();
            }
        });
        tvBookTitle.setText(bookTitle);
        // The loader is built from the page view with the partly filled mCollBook; every later
        // chapter and page call goes through it.
        mPageLoader = mPvPage.getPageLoader(mCollBook);

        // -1 starts at the first chapter, 0 leaves the loader where it is, and any other value
        // jumps to that chapter number.
        if (curChapterNum == -1) {
            mPageLoader.skipToChapter(0);
            curChapterNum = 0;
        } else if (curChapterNum != 0) {
            mPageLoader.skipToChapter(curChapterNum);   //指定章节开始读
        }


        //禁止滑动展示DrawerLayout
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);

        // Built after the loader exists because it takes mPageLoader. initClick and the brightness
        // observer rely on it being non-null.
        mSettingDialog = new ReadSettingDialog(this, mPageLoader, mBookId);

        setUpAdapter();

        // Only sets the night-mode icon from the saved setting.
        toggleNightMode();

        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mReceiver, intentFilter);
        // Starts the three-minute read-time timer.
        handler.postDelayed(runnable, 3*60*1000);

        // Applies the saved brightness choice to this window.
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(this);
        } else {
            BrightnessUtils.setBrightness(this,
                    ReadSettingManager.getInstance().getBrightness());
        }

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Created here but acquired only in onResume.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ireader:keep bright");

        // Posted so the bars are hidden after the view is attached and laid out.
        mPvPage.post(() -> this.hideSystemBar());

        initTopMenu();
        initBottomMenu();
    }

    private void setUpAdapter() {
        // The adapter starts empty and onCategoryFinish supplies the chapters. The listen icon on
        // a row jumps to that chapter and asks for playback.
        chapterListAdapter = new ChapterListAdapter(new ArrayList<>(), new ChapterListAdapter.ChapterListAdapterListener() {
            @Override
            public void onClickMediaPlay(int pos) {
                clickEvent("去听书");
                chapterListJump(pos, true);
            }
        });
        mLvCategory.setNestedScrollingEnabled(false);
        mLvCategory.setLayoutManager(new LinearLayoutManager(this));
        mLvCategory.setAdapter(chapterListAdapter);
    }

    private void initTopMenu() {
        // The top bar sits under a transparent status bar, so it is padded down by the status bar
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    private void initBottomMenu() {
        //判断是否全面屏
        if (ReadSettingManager.getInstance().isFullScreen()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(params);
        } else {

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(params);
        }
    }

    private void getBookDetail() {
        // The result updates isCollected, which decides whether back shows the recommendation
        // dialog and whether loaded chapters are saved locally.
        compositeDisposable.add(RetrofitUtil.getPostApi().getBookDetail(Integer.parseInt(mBookId), false, 1, 0)
                .compose(new SimpleTransFormer<>(BookDetail.class))
                .subscribeWith(new DisposableWrapper<BookDetail>(true) {

                    @Override
                    public void onNext(BookDetail bookDetail) {
                        bookDetails = bookDetail;
                        isCollected = bookDetail.getIs_mybook() != 0;
                        commentNum = bookDetails.getComment_num();
                        // The null check covers a response that arrives when the view is not
                        // bound.
                        if (tvCommentNum != null) {
                            if (commentNum != 0) {
                                tvCommentNum.setText(commentNum+"");
                                tvCommentNum.setVisibility(View.VISIBLE);
                            } else {
                                tvCommentNum.setVisibility(View.GONE);
                            }
                        }
                    }
                })
        );
    }

    private void getPopBook() {
        // Refills the recommendation list in place, keeping the same instance that the dialogs
        // receive.
        compositeDisposable.add(RetrofitUtil.getPostApi().getPopBook(5, Integer.valueOf(mBookId))
                .compose(new SimpleTransFormer<>(BookBean.class))
                .subscribeWith(new DisposableWrapper<List<BookBean>>(true) {
                    @Override
                    public void onNext(List<BookBean> bookBeans) {
                        recommendBookBeans.clear();
                        recommendBookBeans.addAll(bookBeans);
                    }
                })
        );
    }


    /**
     * Tells the server a rewarded ad was watched. On success it verifies the current chapter's
     * audio, which continues the play chain.
     */
    private void adLooked(int ad_type, String extras) {
        compositeDisposable.add(RetrofitUtil.getPostApi().adsLooked(ad_type, extras)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(true) {

                    @Override
                    public void onNext(Object object) {
                        verifyMediaChapter();
                    }
                }));
    }

    private void toggleNightMode() {
        if (isNightMode) {
            mTvNightMode.setImageDrawable(getDrawable(R.drawable.icon_light_model));
        } else {
            mTvNightMode.setImageDrawable(getDrawable(R.drawable.icon_night_model));
        }
    }

    /**
     * Unregisters first, then registers all three URIs without descendants. Any exception is
     * logged instead of thrown.
     */
    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (!isRegistered) {
                    final ContentResolver cr = getContentResolver();
                    cr.unregisterContentObserver(mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_URI, false, mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_ADJ_URI, false, mBrightObserver);
                    isRegistered = true;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "register mBrightObserver error! " + throwable);
        }
    }

    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (isRegistered) {
                    getContentResolver().unregisterContentObserver(mBrightObserver);
                    isRegistered = false;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "unregister BrightnessObserver error! " + throwable);
        }
    }

    private void clickEvent(String btnName) {
        SupereraReportUtils.getInstance()
                .reportClickEvent("阅读器页", btnName, mBookId);

    }

    /**
     * Looks up the current chapter number and builds the page-turn fields with the percentage
     * chosen in onPageChange.
     */
    private void reportPageTurn(int progress) {
        int chapterNum = chapterList.get(mPageLoader.getChapterPos()).chapter_num;
        Map<String, String> map = new HashMap<>();
        map.put("book_id", mBookId);
        map.put("chapter_id", String.valueOf(chapterNum));
        map.put("progress", String.valueOf(progress));

    }

    @Override
    protected void initClick() {
        super.initClick();

        //翻页监听
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            // pageCount is the page total of the current chapter, and pageIndex is the last page
            // handled. pageIndex is reset to -1 on a chapter change, so the first page of the next
            // chapter counts again.
            private int pageCount = 0;
            private int pageIndex = -1;

            //章节改变的时候回调
            @Override
            public void onChapterChange(int pos) {
                pageIndex = -1;
                // Moves the drawer highlight and curChapterNum to the new chapter; curChapterNum
                // stores the chapter number, not the list position.
                chapterListAdapter.setCurPosition(mPageLoader.getChapterPos());
                if (mPvPage != null) {
                    mPvPage.abortAnimation();
                }

                Chapter chapter = chapterList.get(mPageLoader.getChapterPos());
                curChapterNum = chapter.chapter_num;
                String chapterId = String.valueOf(chapter.chapter_num);
                // Shows the audio bar only for chapters that carry listen info, and points it at
                // that chapter's audio.
                if (chapter.getListen_info() != null) {
                    BookListenInfo bookListenInfo = chapter.getListen_info();
                    mProgress.setupAdsTip(bookListenInfo.getUrl());
                    mProgress.setupUrl(ReaderActivity.this, "阅读器页", mBookId, chapterId, verifyEntrance, bookListenInfo.getUrl());
                    mProgress.setVisibility(View.VISIBLE);
                } else {
                    mProgress.setVisibility(View.GONE);
                }
            }

            //【末尾目录】请求章节列表
            @Override
            public void requestChapters(List<Chapter> chapters) {
                // The loader asks for chapter contents it lacks. The presenter loads them and
                // answers through finishChapter or errorChapter.
                mPresenter.loadChapter(mBookId, chapters);

                //目录滚动到当前章节
                mHandler.sendEmptyMessage(WHAT_CATEGORY);
                mTvPageTip.setVisibility(View.GONE);
            }

            @Override
            public void onCategoryFinish(List<Chapter> chapters) {
                // Refills chapterList in place so its indexes match the loader's chapter
                // positions.
                chapterList.clear();
                chapterList.addAll(chapters);
                chapterListAdapter.setData(chapterList);
            }

            @Override
            public void onPageCountChange(int count) {
                pageCount = count;
                // The seek bar is zero-based, so a chapter of 10 pages gives max 9; a count of 0
                // clamps to max 0.
                mSbChapterProgress.setMax(Math.max(0, count - 1));
                mSbChapterProgress.setProgress(0);
                // 如果处于加载或错误状态，那么就冻结使用
                if (mPageLoader.getPageStatus() == 1
                        || mPageLoader.getPageStatus() == 3) {
                    mSbChapterProgress.setEnabled(false);
                } else {
                    mSbChapterProgress.setEnabled(true);
                }
            }

            @Override
            public void onPageChange(int pos) {
                if (mSbChapterProgress != null) {
                    // The progress update is posted to the view's queue, and the null check is
                    // repeated inside because the posted code runs later.
                    mSbChapterProgress.post(() -> {
                        if (mSbChapterProgress != null) {
                            mSbChapterProgress.setProgress(pos);
                        }
                    });
                }
                // Repeated notices for the same page, and chapters with no pages, report nothing.
                if (pageIndex == pos)
                    return;

                if (pageCount <= 0)
                    return;

                pageIndex = pos;

                // Picks a progress percentage. The last page gives 100 and the first gives 0. With
                // 3 to 9 pages only the middle page reports 60, e.g. 7 pages gives index 3. With
                // 10 or more pages, every step-th page reports in steps of 20: 12 pages gives step
                // ceil(2.4) = 3, so pages 3, 6 and 9 report 20, 40 and 60, and page 11 reports
                // 100.
                if (pos == pageCount - 1) {
                    reportPageTurn(100);
                } else if (pos == 0) {
                    reportPageTurn(0);
                } else {
                    if (pageCount >= 3 && pageCount < 10) {
                        int index = (int) (pageCount / 2d);
                        if (pos == index) {
                            reportPageTurn(60);
                        }
                    } else {
                        int step = (int) Math.ceil(pageCount / 5d);

                        if (pageCount >= 10 && step > 0 && pos % step == 0) {
                            reportPageTurn((pos / step) * 20);
                        }
                    }
                }
            }

            @Override
            public void onReadOver() {
                // Reaching the end opens the end-of-book screen with the detail, which may still
                // be null, then closes the reader.
                Intent intent = new Intent(ReaderActivity.this, ReadEndActivity.class);
                intent.putExtra("BookId", mBookId);
                intent.putExtra("bookDetail", bookDetails);
                ActivityManager.getInstance().startNextActivity(intent);
                mPvPage.abortAnimation();
                finish();
            }


        });

        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                    // Shows a one-based tip, e.g. progress 0 with max 9 reads 1/10, but only while
                    // the bottom menu is visible.
                    mTvPageTip.setText((progress + 1) + "/" + (mSbChapterProgress.getMax() + 1));
                    mTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //进行切换
                int pagePos = mSbChapterProgress.getProgress();
                // Jumps only when the thumb ends on a different page than the loader's current
                // page.
                if (mPageLoader != null && pagePos != mPageLoader.getPagePos()) {
                    mPageLoader.skipToPage(pagePos);
                }
                mTvPageTip.setVisibility(View.GONE);
                clickEvent("章节进度条");

            }
        });

        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // Returns true, letting the page handle the touch, only when no menu or dialog was
                // open; otherwise the touch just closes it.
                return !hideReadMenu();
            }

            @Override
            public void center() {
                // A tap in the center shows or hides the menus.
                toggleMenu(true);
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {
            }

            @Override
            public void cancel() {
            }
        });

        //设置点击事件
        //目录
        chapterListAdapter.setOnItemClickListener((adapter, view, position) -> chapterListJump(position, false));

        //打开目录
        mTvCategory.setOnClickListener(v -> {
            // Scrolls the drawer to the current chapter and hides the menu before opening the
            // drawer.
            if (chapterListAdapter != null) {
                mLvCategory.smoothScrollToPosition(mPageLoader.getChapterPos());
            }

            toggleMenu(true);
            mDlSlide.openDrawer(Gravity.LEFT);
            clickEvent("章节导览");
            SupereraReportUtils.getInstance()
                    .reportPopupViewEvent("阅读器页", "章节导航");
        });

        //打开阅读设置
        mTvSetting.setOnClickListener(v -> {

            toggleMenu(true);
            mSettingDialog.show();
            SupereraReportUtils.getInstance()
                    .reportClickEvent("阅读器页", "阅读器设置", mBookId);
        });

        //上一章
        mTvPreChapter.setOnClickListener(v -> {
            // Nothing happens on the first chapter. With auto-buy on, the loader moves directly.
            // Otherwise the previous chapter's type decides: 1 opens the purchase screen, 3 opens
            // the free-unlock screen, and any other type moves directly. Both screens report back
            // under READ_REQUEST.
            if (mPageLoader.getChapterPos() != 0) {
                if (SharedPreUtil.getBoolean("isAutoBuy", false)) {
                    if (mPageLoader.skipPreChapter()) {
                        chapterListAdapter.setCurPosition(mPageLoader.getChapterPos());
                        SupereraReportUtils.getInstance()
                                .reportClickEvent("阅读器页", "上一章", mBookId);
                    }
                } else {
                    if (1 == chapterList.get(mPageLoader.getChapterPos() - 1).getType()) {
                        BuyChapterActivity.start(ReaderActivity.this, mBookId,
                                chapterList.get(mPageLoader.getChapterPos() - 1).getChapter_num(),
                                READ_REQUEST, curChapterNum);
                    } else if (3 == chapterList.get(mPageLoader.getChapterPos() - 1).getType()) {
                        FreeUnlockChapterActivity.start(ReaderActivity.this, mBookId,
                                chapterList.get(mPageLoader.getChapterPos() - 1).getChapter_num(), "",
                                "", READ_REQUEST);
                    } else {
                        if (mPageLoader.skipPreChapter()) {
                            chapterListAdapter.setCurPosition(mPageLoader.getChapterPos());
                            SupereraReportUtils.getInstance()
                                    .reportClickEvent("阅读器页", "上一章", mBookId);
                        }
                    }
                }
            }
        });

        //下一章
        mTvNextChapter.setOnClickListener(v -> {
            // Mirrors the previous-chapter logic for the next chapter, with the last chapter in
            // the list as the bound.
            if (mPageLoader.getChapterPos() < chapterList.size() - 1) {
                if (SharedPreUtil.getBoolean("isAutoBuy", false)) {
                    if (mPageLoader.skipNextChapter()) {
                        chapterListAdapter.setCurPosition(mPageLoader.getChapterPos());
                        SupereraReportUtils.getInstance()
                                .reportClickEvent("阅读器页", "下一章", mBookId);
                    }
                } else {
                    if (1 == chapterList.get(mPageLoader.getChapterPos() + 1).getType()) {
                        BuyChapterActivity.start(ReaderActivity.this, mBookId,
                                chapterList.get(mPageLoader.getChapterPos() + 1).getChapter_num(),
                                READ_REQUEST, curChapterNum);
                    } else if (3 == chapterList.get(mPageLoader.getChapterPos() + 1).getType()) {
                        FreeUnlockChapterActivity.start(ReaderActivity.this, mBookId,
                                chapterList.get(mPageLoader.getChapterPos() + 1).getChapter_num(), "",
                                "", READ_REQUEST);
                    } else {
                        if (mPageLoader.skipNextChapter()) {
                            chapterListAdapter.setCurPosition(mPageLoader.getChapterPos());
                            SupereraReportUtils.getInstance()
                                    .reportClickEvent("阅读器页", "下一章", mBookId);
                        }
                    }
                }

            }
        });

        //夜间模式
        mTvNightMode.setOnClickListener(v -> {
            // Flips the mode, applies it to page rendering, then swaps the icon.
            if (isNightMode) {
                isNightMode = false;
            } else {
                isNightMode = true;
            }
            mPageLoader.setNightMode(isNightMode);
            toggleNightMode();

            String btnName = isNightMode ? "夜模式" : "日模式";
            SupereraReportUtils.getInstance()
                    .reportClickEvent("阅读器页", btnName, mBookId);

        });


        //跳转评论详情
        mIvComment.setOnClickListener(v -> {
            SupereraReportUtils.getInstance()
                    .reportClickEvent("阅读器页", "查看评论", mBookId);
            // Does nothing until the detail has loaded. With no comments the write screen opens.
            // Otherwise the comment list opens with the current chapter number, or 0 if the
            // position is beyond the list.
            if (bookDetails != null) {
                if (commentNum == 0) {
                    CommentActivity.start(this, Integer.parseInt(mBookId), "阅读器页", "阅读器_去评论");

                } else {
                    Intent intent = new Intent(this, LookMoreCommentsActivity.class);
                    intent.putExtra("bookDetail", bookDetails);
                    intent.putExtra("bookId", Integer.parseInt(mBookId));
                    int chapterIndex = mPageLoader.getChapterPos();  //记录跳回阅读器对应章节序号
                    int chapterId = 0;
                    if (chapterList != null && chapterList.size() > chapterIndex) {
                        chapterId = chapterList.get(chapterIndex).chapter_num;
                    }
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("pageTitle", "阅读器_全部评论页");
                    startActivity(intent);
                }
            }

        });
        // Hides the system bars again once the setting dialog closes.
        mSettingDialog.setOnDismissListener(dialog -> hideSystemBar());
    }

    /**
     * Shared by drawer row clicks and the row's listen button. The isClickMediaBtn parameter is
     * the click source; it is copied into the field only when the loader actually jumps.
     */
    private void chapterListJump(int position, boolean isClickMediaBtn) {
        if (isClickMediaBtn) {
            if (UserManager.verifyForResult(READ_REQUEST, Integer.parseInt(mBookId), "章节导览弹窗", "去听书")) {
                ToastUtil.showMessage(ReaderActivity.this, R.string.Book_Media_Login);
                return;
            }
        }

        setVerifyEntrance("阅读器页");
        mDlSlide.closeDrawer(Gravity.LEFT);
        int chapterNum = chapterList.get(position).getChapter_num();
        SupereraReportUtils.getInstance()
                .reportPopupClickEvent("阅读器页", "章节导航", "章节点击_" + chapterNum);
        // With auto-buy on, or for an ordinary chapter, the loader jumps right away. Type 1 and 3
        // chapters record the current read and open the purchase or unlock screen instead.
        if (SharedPreUtil.getBoolean("isAutoBuy", false)) {
            this.isClickMediaBtn = isClickMediaBtn;
            mPageLoader.skipToChapter(chapterList.get(position).getChapter_num());
        } else {
            if (1 == chapterList.get(position).getType()) {
                mPageLoader.reportChapterRead();
                BuyChapterActivity.start(ReaderActivity.this, mBookId,
                        chapterList.get(position).getChapter_num(),
                        READ_REQUEST, curChapterNum);
            } else if (3 == chapterList.get(position).getType()) {
                mPageLoader.reportChapterRead();
                FreeUnlockChapterActivity.start(ReaderActivity.this, mBookId,
                        chapterList.get(position).getChapter_num(), "",
                        "", READ_REQUEST);
            } else {
                this.isClickMediaBtn = isClickMediaBtn;
                mPageLoader.skipToChapter(chapterList.get(position).getChapter_num());
            }
        }

        // A listen click then runs the play chain with the chapter-guide unlock type, even when a
        // purchase or unlock screen was opened above.
        if (isClickMediaBtn) {
            rewardedVideoEntranceType = RewardedVideoUtils.RewardedVideoEntranceType.ReaderChapterGuideUnlockMedia.getValue();
            mediaPlayProgressTask();
        }
    }

    /**
     * @return:是否隐藏了阅读界面
     */
    private boolean hideReadMenu() {
        // Returns true when the top menu or the setting dialog was closed; the system bars are
        // hidden either way.
        hideSystemBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return true;
        }
        return false;
    }

    private void showSystemBar() {
        //显示
        SystemBarUtils.showUnStableStatusBar(this);
        // The navigation bar is changed only in full-screen mode.
        if (isFullScreen) {
            SystemBarUtils.showUnStableNavBar(this);
        }
    }

    private void hideSystemBar() {
        //隐藏
        SystemBarUtils.hideStableStatusBar(this);
        if (isFullScreen) {
            SystemBarUtils.hideStableNavBar(this);
        }
    }

    /**
     * Toggles both menus together, based on the top menu's visibility; hiding them also hides the
     * page tip.
     */
    private void toggleMenu(boolean hideStatusBar) {
        initMenuAnim();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            mAblTopMenu.startAnimation(mTopOutAnim);
            mLlBottomMenu.startAnimation(mBottomOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(mTopInAnim);
            mLlBottomMenu.startAnimation(mBottomInAnim);
        }
    }

    /**
     * Loads the four animations only once; the exit animations are shortened to 200 ms.
     */
    private void initMenuAnim() {
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // A collected book first shows chapters from the local database. It then fetches the
        // category only if the model is marked for update and is not local. A book that is not
        // collected fetches the category straight away.
        if (isCollected) {
            //从数据库中获取章节信息，作为临时数据
            addDisposable(BookRepository.getInstance()
                    .getBookChaptersInRx(mBookId)
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe((bookChapters, throwable) -> {
                        mPageLoader.getCollBook().setBookChapters(bookChapters);
                        mPageLoader.refreshChapterList();
                        if (mCollBook.isUpdate() && !mCollBook.isLocal()) {
                            mPresenter.loadCategory(mBookId);
                        }
                    }));
        } else {
            mPresenter.loadCategory(mBookId);
        }
    }

    //处理/暂停/播放媒体
    private void mediaPlayProgressTask() {
        // Order matters: isAutoPlayAds may set isAutoMediaPlaying, which isAutoPlayMedia then
        // consumes to start playback.
        isAutoPlayAds();
        isAutoPlayMedia();
    }

    /**
     * Decides whether the current chapter should start playing. An outside reward first asks the
     * server to verify, then marks playback if the chapter has an audio URL, and the reward is
     * consumed. A listen click with a URL marks playback; without a URL it shows a rewarded ad.
     * When playback is marked, the audio bar is pointed at the chapter.
     */
    private void isAutoPlayAds() {
        if (isOutSideAdsRewarded) {
            verifyMediaChapter();
        }

        int chapterPos = mPageLoader.getChapterPos();
        String chapterId = String.valueOf(chapterList.get(chapterPos).chapter_num);
        BookListenInfo bookListenInfo = chapterList.get(chapterPos).getListen_info();
        // Chapters without listen info end the check here and leave isClickMediaBtn unchanged.
        if (bookListenInfo == null) {
            return;
        }
        String mp3Url = bookListenInfo.getUrl();
        mProgress.setupAdsTip(mp3Url);
        if (isOutSideAdsRewarded) {
            if (mp3Url != null) {
                isAutoMediaPlaying = true;
            }
            isOutSideAdsRewarded = false;
            return;
        }

        if (isClickMediaBtn) {
            if (mp3Url != null) {
                isAutoMediaPlaying = true;
            } else {  //当前章节无音源
                showAds();
            }
        }

        //自动播放
        if (isAutoMediaPlaying) {
            mProgress.setupUrl(ReaderActivity.this, "阅读器页", mBookId, chapterId, verifyEntrance, bookListenInfo.getUrl());
        }
        // The listen request is consumed once it has been evaluated.
        isClickMediaBtn = false;

    }

    private void showAds() {
        // Shows the rewarded ad only if one is available; otherwise a toast is shown. The ad's
        // reward later runs adLooked.
        if (rewardedVideoUtils != null && rewardedVideoUtils.adsIsAvailable()) {
            Map<String, String> reportMap = new HashMap<>();
            reportMap.put("reader_media", "listen|" + mBookId);
            rewardedVideoUtils.adsShow(rewardedVideoEntranceType, reportMap);
        } else {
            ToastUtils.show("โฆษณากำลังอัพเดทอยู่ ขอลองอีกรอบภายหลัง");
        }
    }

    private void isAutoPlayMedia() {
        if (!isAutoMediaPlaying) {
            return;
        }
        mProgress.startPlaying(ReaderActivity.this);
        isAutoMediaPlaying = false;
    }

    /**
     * Sends the current chapter number for audio verification. A failure, such as an index beyond
     * an empty chapter list, is printed and sent as a crash report instead of being thrown.
     */
    private void verifyMediaChapter() {
        try {
            int chapterPos = mPageLoader.getChapterPos();
            String chapterId = String.valueOf(chapterList.get(chapterPos).chapter_num);
            mPresenter.verifyMediaChapter(verifyEntrance, mBookId, chapterId);
        } catch (Exception e) {
            e.printStackTrace();
            SupereraReportUtils.getInstance().reportCrashReport("verifyMediaChapter", e.toString());
        }
    }

    @Override
    public void setupCoverPic(String pic) {
        mProgress.setupCover(ReaderActivity.this, pic);
    }

    @Override
    public void complete() {

    }

    @Override
    public void verifyMediaChapterDone() {
        // The server confirmed the audio, so playback is marked and the category is reloaded. The
        // reload ends in loadChapterListDone, which runs the play chain.
        isAutoMediaPlaying = true;
        mPresenter.loadCategory(mBookId);   //load听书段落
    }

    @Override
    public void loadChapterListDone(List<Chapter> chapterList) {
        // Passes the new list to the loader and to the model, saves it locally for a collected
        // book marked for update, then reruns the play chain.
        mPageLoader.getCollBook().setBookChapters(chapterList);
        mPageLoader.refreshChapterList();
        mCollBook.setBookChapters(chapterList);

        //如果是已经收藏的，则存储对应的章节目录
        if (mCollBook.isUpdate() && isCollected) {
            BookRepository.getInstance().saveBookChaptersWithAsync(chapterList);
        }
        mediaPlayProgressTask();
    }

    @Override
    public void showError() {

    }

    @Override
    public void finishChapter() {
        // 1: 加载中
        if (mPageLoader.getPageStatus() == 1) {
            // While the loader waits for this chapter, opening it is deferred through mHandler;
            // the drawer then redraws to show the loaded chapters.
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }

        chapterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorChapter() {
        // An error matters only while the loader is still loading; the loader then shows its
        // chapter error state.
        if (mPageLoader.getPageStatus() == 1) {
            mPageLoader.chapterError();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes, in order, the visible menu, the setting dialog or the drawer. If the top
        // menu is visible in full-screen mode, back skips closing it and leaves the reader.
        // Leaving works like the toolbar back button, and the dialog is skipped once the activity
        // is destroyed.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            if (!ReadSettingManager.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return;
        } else if (mDlSlide.isDrawerOpen(Gravity.LEFT)) {
            mDlSlide.closeDrawer(Gravity.LEFT);
            return;
        }

        if (!isCollected) {
            if (!isDestroyed())
                try {
                    BookRecommendDialog recommendDialog = new BookRecommendDialog(this, mBookId, compositeDisposable, recommendBookBeans);
                    recommendDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else {
            exit();
        }

    }

    public DiscountTimer getDiscountTimer() {
        // Creates the timer lazily. When the countdown ends, the reader restarts itself with
        // clickChapter 1, clearing the screens above it, and finishes this instance.
        if (discountTimer == null) {
            discountTimer = new DiscountTimer();
            discountTimer.setListener(new DiscountTimer.Listener() {
                @Override
                public void countDownEnd() {
                    ToastUtil.showMessage(ReaderActivity.this, R.string.Box_Notice_Expired);
                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("clickChapter", 1);
                    startActivity(intent);
                    finish();
                }
            });
        }
        return discountTimer;
    }

    private void exit() {
        Intent intent = new Intent();
        // Sets RESULT_OK, then uses the default back behavior and bypasses the override above.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBrightObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupAds(this);
        mWakeLock.acquire();
        // The resume time and a zeroed reportedTime mark the window that onPause reports.
        SharedPreUtil.putLong("READER_RESUME_SEC", System.currentTimeMillis() / 1000);
        reportedTime = 0L;
        // Integer.valueOf succeeds here because mBookId was built from an int.
        getDiscountTimer().checkToStartTimer(Integer.valueOf(mBookId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.getMyApplication().setFromPage("阅读器页");
        mWakeLock.release();
        if (mPvPage != null) {
            mPvPage.abortAnimation();
        }

        // Saves the reading position, and stores the last chapter number under a key built from
        // the user id and the book id.
        mPageLoader.saveRecord();
        SharedPreUtil.putInt(UserManager.getUserId(this) + "rCChapter" + mBookId, curChapterNum);
        long resumeSec = SharedPreUtil.getLong("READER_RESUME_SEC", 0);
        // Reports the unreported part of this session. For example, resumed at 1000 s and paused
        // at 1500 s, with one timer report of 180 s done, it sends 500 - 180 = 320 s.
        elapsedTime = (System.currentTimeMillis() / 1000) - resumeSec;
        if (elapsedTime > reportedTime && (elapsedTime - reportedTime) > 0L) {
            addReadTime(elapsedTime - reportedTime);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterBrightObserver();

        // Playback pauses when the reader is hidden; onDestroy stops it.
        mProgress.pausePlaying();
    }

    @Override
    protected void onDestroy() {
        // Timers, the receiver and handler messages are cleared before the loader is closed and
        // set to null, since their callbacks use mPageLoader.
        getDiscountTimer().destory();
        unregisterReceiver(mReceiver);
        handler.removeCallbacks(runnable);
        mHandler.removeMessages(WHAT_CATEGORY);
        mHandler.removeMessages(WHAT_CHAPTER);

        mProgress.stopPlaying();

        ActivityManager.getInstance().popActivity(this);

        long createSec = SharedPreUtil.getLong("READER_CREATE_SEC", 0);
        // The duration runs from creation, not from the last resume, and the page number is
        // one-based.
        elapsedTime = (System.currentTimeMillis() / 1000) - createSec;
        int pageNumber = mPageLoader == null ? 0 : mPageLoader.getPagePos() + 1;//上报页码从1开始
        String is_read_complete = mPageLoader != null && mPageLoader.isBookEnd() ? "true" : "false";
        String is_collection = bookDetails != null && bookDetails.getIs_mybook() > 0 ? "true" : "false";
        String chapter_id = String.valueOf(curChapterNum);
        // Uses the chapter number at the loader's position when that position indexes the list;
        // otherwise curChapterNum is sent.
        if (chapterList != null && !chapterList.isEmpty() && mPageLoader != null && mPageLoader.getChapterPos() < chapterList.size()) {
            chapter_id = String.valueOf(chapterList.get(mPageLoader.getChapterPos()).getChapter_num());
        }

        Map<String, String> map = new HashMap<>();
        map.put("book_id", mBookId);
        map.put("chapter_id", chapter_id);
        map.put("page_number", String.valueOf(pageNumber));
        map.put("duration", (int) elapsedTime + "");
        SupereraReportUtils.getInstance().report("exit_reader", map);


        map = new HashMap<>();
        map.put("book_id", mBookId);
        map.put("current_chapter", chapter_id);
        map.put("is_collection", is_collection);
        map.put("is_read_complete", is_read_complete);
        SupereraReportUtils.getInstance().reportWithWildcard("read_progress", map);

        if (mPageLoader != null) {
            mPageLoader.closeBook();
        }
        mPageLoader = null;
        // Cancels the detail, recommendation and ad requests still in flight.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    private void addReadTime(long time) {
        // Not added to compositeDisposable: the report sent from onPause must not be cancelled by
        // the dispose in onDestroy when the reader is left.
        RetrofitUtil.getPostApi().readTime(mBookId, time)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(true) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(Object object) {
                        // Each success adds 180 seconds, the timer's interval, to reportedTime.
                        reportedTime += (3 * 60L);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume page turning on, the volume keys turn pages and the loader's result is
        // returned; otherwise the keys are passed to the default handling.
        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isVolumeTurnPage)
                    return mPageLoader.skipToNextPage();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isVolumeTurnPage) {
                    return mPageLoader.skipToPrePage();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chapter number, not list position, of the chapter being read. It starts from the
     * clickChapter extra and follows onChapterChange.
     */
    public int curChapterNum;

    public void skipToChapter(int chapter_num) {
        // Jumps by chapter number if the loader knows that number, then marks the chapter at the
        // new position with type 2 and refreshes the drawer.
        if (mPageLoader.getChapterByChapterNum(chapter_num) != null) {
            mPageLoader.skipToChapter(mPageLoader.getChapterByChapterNum(chapter_num).getChapter_num());
            chapterList.get(mPageLoader.getChapterPos()).setType(2);
            chapterListAdapter.setData(chapterList);
        }

    }

    public String getFromPage() {
        return fromPage;
    }

    public String getFromBtn() {
        return fromBtn;
    }

    public String getFromMtk() {
        return fromMtk;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the status bar again after any screen returns.
        SystemBarUtils.hideStableStatusBar(this);
        // READ_CLOSE with BACK_CANCEL closes the reader outright.
        if (requestCode == READ_CLOSE && resultCode == BACK_CANCEL) {
            finish();
            return;
        }

        //设置选择
        if (requestCode == REQUEST_MORE_SETTING) {
            // Re-reads the full-screen setting. A change moves the bottom menu, and the navigation
            // bar is hidden or shown to match.
            boolean fullScreen = ReadSettingManager.getInstance().isFullScreen();
            if (isFullScreen != fullScreen) {
                isFullScreen = fullScreen;
                initBottomMenu();
            }

            if (isFullScreen) {
                SystemBarUtils.hideStableNavBar(this);
            } else {
                SystemBarUtils.showStableNavBar(this);
            }
        }

        if (requestCode == READ_REQUEST || requestCode == READ_CLOSE) {
            // Any purchase, unlock or login result reloads the category, so chapter types are
            // current.
            mPresenter.loadCategory(mBookId);
            // SINGLE_OK jumps to the bought chapter number, defaulting to 1, and marks it with
            // type 2 in the drawer.
            if (resultCode == SINGLE_OK && data != null) {
                int boughtChapter = data.getIntExtra("chapter", 1);
                if (mPageLoader != null && mPageLoader.getChapterByNum(boughtChapter) != null) {
                    int chapterSum = mPageLoader.getChapterByChapterNum(boughtChapter).getChapter_num();
                    mPageLoader.skipToChapter(chapterSum);
                    chapterList.get(mPageLoader.getChapterPos()).setType(2);
                    chapterListAdapter.setData(chapterList);
                }
            }
            // All_OK jumps to the returned chapter and marks every chapter with type 2.
            if (resultCode == All_OK) {
                int chapter = data.getIntExtra("chapter", 1);
                mPageLoader.skipToChapter(chapter);
                for (Chapter d : chapterList) {
                    d.setType(2);
                }
                chapterListAdapter.setData(chapterList);
            }
            // BACK_CANCEL in scroll mode moves one page away from the cancel page: position 1 goes
            // to 2 and position 5 goes to 4. With auto-buy on, it then restarts at chapter 0.
            if (resultCode == BACK_CANCEL && data != null) {
                if (PageMode.SCROLL == ReadSettingManager.getInstance().getPageMode()) {
                    TxtPage mCancelPage = mPageLoader.mCancelPage;
                    if (mCancelPage != null) {
                        int position = mCancelPage.position;
                        if (position <= 1) {
                            mPageLoader.skipToPage(position + 1);
                        } else {
                            mPageLoader.skipToPage(position - 1);
                        }
                    }
                }
                if (SharedPreUtil.getBoolean("isAutoBuy", false)) {
                    mPageLoader.skipToChapter(0);
                }
            }
            // LOGIN_CANCEL returns to the first chapter in the list, then applies the same
            // scroll-mode page shift.
            if (resultCode == LOGIN_CANCEL && data != null) {
                mPageLoader.skipToChapter(chapterList.get(0).getChapter_num());
                if (PageMode.SCROLL == ReadSettingManager.getInstance().getPageMode()) {
                    TxtPage mCancelPage = mPageLoader.mCancelPage;
                    if (mCancelPage != null) {
                        int position = mCancelPage.position;
                        if (position <= 1) {
                            mPageLoader.skipToPage(position + 1);
                        } else {
                            mPageLoader.skipToPage(position - 1);
                        }
                    }
                }
            }
            if (resultCode == LOGIN_SUCCESS && data != null) {
                // Reopens the chapter being read. This needs that chapter number
                // to exist in the page loader.
                mPageLoader.skipToChapter(mPageLoader.getChapterByChapterNum(curChapterNum).getChapter_num());
            }
        }
    }

}
