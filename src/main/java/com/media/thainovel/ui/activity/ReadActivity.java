/*
 * Runs a scrolling novel reader for one book. getChapterList fills allChapterList, and that one
 * list is shared with BasePageView, the drawer adapter and the chapter seek bar. currentChapter is
 * a 1-based chapter number, while list, adapter and seek-bar positions are 0-based, so most
 * conversions add or subtract one. A chapter's text comes from CacheManager when it is cached.
 * Otherwise it is fetched from the server, checked against an MD5 signature, AES-decrypted, shown,
 * and then cached by showChapterRead. Navigation sends readable chapters (type 2) to
 * readCurrentChapter and all others to showNeedBuyChapterDialog, which either auto-buys or opens
 * BuyChapterActivity and receives its answer in onActivityResult.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.base.BasePopupWindow;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.BookDetail;
import com.media.thainovel.datas.model.BuyChapterBean;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.ChapterData;
import com.media.thainovel.datas.model.FeedList;
import com.media.thainovel.datas.model.MyWallet;
import com.media.thainovel.datas.model.Reward;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.datas.model.Vote;
import com.media.thainovel.interfaces.ConfirmCancelDialogInterface;
import com.media.thainovel.interfaces.DialogFragmentInterface;
import com.media.thainovel.interfaces.ReadTopMenuBtnInterface;
import com.media.thainovel.interfaces.read.OnReadStateChangeListener;
import com.media.thainovel.ui.adapter.ChapterListAdapter;
import com.media.thainovel.ui.view.BottomVoteListDialog;
import com.media.thainovel.ui.view.BuyChapterDialog;
import com.media.thainovel.ui.view.ConfirmCancelDialog;
import com.media.thainovel.ui.view.ConfirmDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.QuickFeedDialog;
import com.media.thainovel.ui.view.ReadSettingPopupWindow;
import com.media.thainovel.ui.view.ReadTopMenuPopupWindow;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.ui.view.read.BasePageView;
import com.media.thainovel.ui.view.read.BaseReadScrollView;
import com.media.thainovel.utils.AESUtil;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.CacheManager;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.MD5Utils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.ScreenUtils;
import com.media.thainovel.utils.SettingManager;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.ui.treader.utils.StatusBarCompat;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ThemeManager;
import com.media.thainovel.utils.UserManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implementing DialogFragmentInterface lets a dialog call handleFinish, which reloads the chapter
 * list.
 */
public class ReadActivity extends BaseActivity implements DialogFragmentInterface {

    public static final int SINGLE_OK = 106;//跳往购买页面里的单章购买
    public static final int All_OK = 107;//跳往购买页面里的余额购买全章
    public static final int BACK_CANCEL = 108;//购买页面里的点击返回
    /**
     * Request code given to BuyChapterActivity.start; onActivityResult acts only on results for
     * this code, and then on SINGLE_OK, All_OK or BACK_CANCEL.
     */
    public static final int READ_REQUEST = 101;

    @BindView(R.id.base_read_scroll)
    BaseReadScrollView baseReadScrollView;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_review_count)
    TextView tvReviewCount;
    @BindView(R.id.iv_theme_select)
    ImageView ivThemeSelect;
    @BindView(R.id.llBookReadBottom)
    LinearLayout llBookReadBottom;
    @BindView(R.id.rlBookReadRoot)
    RelativeLayout rlBookReadRoot;
    /**
     * Set by ReadListener.onChapterNeedBuy and cleared in onAnimEnd; while it is true the settings
     * button does nothing.
     */
    boolean isNeedBuy;
    /**
     * Chapter number recorded by onChapterNeedBuy so that onAnimEnd can offer it for purchase once
     * the scroll animation ends.
     */
    int needBuyChapter;
    @BindView(R.id.book_title)
    TextView bookTitleText;
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.iv_splash_second)
    ImageView ivSplashSecond;
    @BindView(R.id.dl_drawer)
    DrawerLayout drawerLayout;
    @BindView(R.id.rv_chapter_content)
    RecyclerView rvChapterContent;
    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;
    @BindView(R.id.chapter_seek_bar)
    SeekBar chapterSeekBar;
    @BindView(R.id.iv_theme)
    ImageView ivTheme;
    @BindView(R.id.iv_setting_font)
    ImageView ivSettingFont;
    @BindView(R.id.top_bar_layout)
    RelativeLayout topBarLayout;
    @BindView(R.id.iv_top_menu)
    ImageView topMenu;
    @BindView(R.id.iv_directory_menu)
    ImageView ivDirectoryMenu;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    /**
     * Pending 500 ms font-size timer; calcFontSize disposes it whenever a newer size arrives, so
     * only the last value within the delay takes effect.
     */
    private DisposableWrapper<Long> changeSizeDisposable;
    private String bookName;
    private String bookPicUrl;
    /**
     * Entry i describes chapter i + 1; type 2 marks a readable chapter and type 1 a paid one, as
     * hasNeedBuy and the request comment show. The same instance is handed to BasePageView, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<Chapter> allChapterList = new ArrayList<>();
    /**
     * 1-based chapter being read; init overwrites -1 with the "curChapter" extra, which defaults
     * to 1.
     */
    protected int currentChapter = -1;
    /**
     * getLayoutResId assigns black_33 here, and init reads it: 0 selects colorPrimaryDark, -1
     * skips creating a status bar view, and any other value is used as the colour.
     */
    protected int statusBarColor = 0;
    protected View statusBarView = null;
    private int hotCurPage = 1;
    private Typeface readTextSytle;
    private BasePageView basePageView;
    private ChapterListAdapter chapterListAdapter;
    private CountDownTimer mTimer;
    private List<Reward> headLists = new ArrayList<>();
    private List<Vote> voteList = new ArrayList<>();
    /**
     * While false, the next showChapterRead call moves the reader to the chapter it receives. Once
     * true, later content (for example neighbour prefetches) is only cached. Every navigation path
     * resets it to false before loading.
     */
    private boolean startRead = false;
    private ReadSettingPopupWindow readSettingPopupWindow;
    private ReadTopMenuPopupWindow readTopMenuPopupWindow;
    private View decodeView;
    private View endView;
    private List<BookBean> recommendBookBeans = new ArrayList<>();
    /**
     * 1 after a pull to the previous page and 2 after a pull to the next one; onActivityResult
     * sets it back to 0 after a cancelled purchase.
     */
    private int direction = 0;
    /**
     * Set in onAnimEnd when a purchase was pending and consumed by the BACK_CANCEL branch of
     * onActivityResult.
     */
    private boolean animEnd = false;
    // 通过广播接收电池电量变化
    private Receiver receiver = new Receiver();
    /**
     * Registered in init for battery and time-tick broadcasts and unregistered in onDestroy.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private boolean bookReadIsShowSplash;
    /**
     * Ids of the checked feedback items, stored as strings; the contains checks in showFeedDialog
     * keep each id at most once.
     */
    private List<String> selectList = new ArrayList<>();
    private BookDetail bookDetails;
    private LoadingDialog loadingDialog;//加载对话框
    /**
     * String form of the int "bookId" extra, which is "0" when the extra is missing; several API
     * calls parse it back to int.
     */
    private String mBookId;
    /**
     * Refreshed from the "fontType" preference in init and before every chapter request, with 1 as
     * the default.
     */
    private int curFontType = 1;
    /**
     * Stays -1 until initAASet reads the saved theme; passed to basePageView.init on the first
     * display and replaced by changedMode.
     */
    private int curTheme = -1;
    /**
     * When false, both the back key and the back icon show the add-to-shelf prompt instead of
     * finishing; the extra defaults to true.
     */
    private boolean addedShelf;
    private ConfirmCancelDialog confirmCancelDialog;
    private ConfirmDialog confirmDialog;//确认对话框
    private BuyChapterDialog buyChapterDialog;
    private TextView tvCollection;
    private TextView noPower;
    private boolean readEnd;
    private ReadListener readListener;
    private LoadingDialog fontTypeDialog;
    /**
     * Retry counter for onLoadChapterFailure. Retries stop once it exceeds 3, so at most four
     * reloads happen. Nothing in this class resets it, so that budget covers the whole activity.
     */
    private int saveCount;
    private int progressType;
    /**
     * Wallet total from getMyWallet, kept as text; showNeedBuyChapterDialog parses it as a Float
     * and skips auto-buy while it is null or empty.
     */
    private String balance;
    /**
     * Stops a second buyChapter call while one purchase request is in flight; onFinish clears it.
     */
    private boolean isBuy;
    /**
     * Mirrors the "isNight" preference; the top menu popup reads it through its isNight callback.
     */
    private boolean isNight;
    /**
     * True unless the caller passed -1 as the chapter; basePageView.init uses it once and
     * showChapterRead then clears it.
     */
    private boolean isJumpChapter;

    /**
     * @param addedShelf 是否在书架中
     */
    public static void start(Context context, int bookId, String bookName, String bookPicUrl, boolean addedShelf, String author) {
        // Opens the reader at chapter 1.
        start(context, bookId, bookName, bookPicUrl, addedShelf, author, 1);
    }

    /**
     * The extra keys written here must match the ones init reads back; curChapter is 1-based.
     */
    public static void start(Context context, int bookId, String bookName, String bookPicUrl, boolean addedShelf, String author, int curChapter) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookPicUrl", bookPicUrl);
        intent.putExtra("addedShelf", addedShelf);
        intent.putExtra("curChapter", curChapter);
        intent.putExtra("author", author);

        context.startActivity(intent);
    }

    /**
     * Window flags are set here, before the layout id is returned. FLAG_SECURE blocks screenshots
     * and screen recording of the reader.
     */
    @Override
    protected int getLayoutResId() {
        /***禁止截屏***/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        /***全屏***/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A non-zero value here sends init down the branch that tints the status bar with this
        // exact colour.
        statusBarColor = ContextCompat.getColor(this, R.color.black_33);


        return R.layout.activity_read;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Loaded once from assets; applied whenever font style 1 is selected, both at startup and
        // from the settings popup.
        readTextSytle = Typeface.createFromAsset(getAssets(), "fonts/Merriweather-Regular.ttf");

        // A single listener instance is shared by the scroll view here and by BasePageView, which
        // is constructed in initData.
        if (readListener == null) {
            readListener = new ReadListener();
        }
        baseReadScrollView.setOnReadStateChangeListener(readListener);

        // A missing extra gives 0, so mBookId becomes "0".
        mBookId = String.valueOf(getIntent().getIntExtra("bookId", 0));
        bookName = getIntent().getStringExtra("bookName");
        bookPicUrl = getIntent().getStringExtra("bookPicUrl");
        addedShelf = getIntent().getBooleanExtra("addedShelf", true);

        currentChapter = getIntent().getIntExtra("curChapter", 1);

        // For example, a curChapter of 5 gives true and a curChapter of -1 gives false.
        isJumpChapter = currentChapter != -1;

        curFontType = SharedPreUtil.getInt("fontType",1);

        bookTitleText.setText(bookName);


        // With getLayoutResId having set black_33, the else-if branch runs and StatusBarCompat
        // creates a view tinted with that colour.
        if (statusBarColor == 0) {
            statusBarView = StatusBarCompat.compat(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (statusBarColor != -1) {
            statusBarView = StatusBarCompat.compat(this, statusBarColor);
        }

        //目录列表
        rvChapterContent.setNestedScrollingEnabled(false);
        rvChapterContent.setLayoutManager(new LinearLayoutManager(this));
        chapterListAdapter = new ChapterListAdapter(new ArrayList<>());
        rvChapterContent.setAdapter(chapterListAdapter);
        // The adapter highlights a 0-based row, so chapter 3 highlights row 2.
        chapterListAdapter.setCurPosition(currentChapter - 1);
        chapterListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are 0-based and chapters 1-based; tapping row 2 selects chapter 3.
                int curIndex = position + 1;
                currentChapter = curIndex;

                // Reset so the upcoming showChapterRead repositions the reader onto the tapped
                // chapter.
                startRead = false;

                // A type 2 chapter is read at once and the highlight and seek bar follow it. Any
                // other type scrolls the reader to the bottom and starts the purchase flow for
                // that chapter.
                if (allChapterList.get(position).type == 2) {
                    readCurrentChapter();
                    chapterListAdapter.setCurPosition(currentChapter - 1);
                    chapterSeekBar.setProgress(currentChapter - 1);
                } else {
                    baseReadScrollView.scrollBottom();
                    showNeedBuyChapterDialog(curIndex);
                }

                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                hideReadBar();
            }
        });

        // Locked closed so edge swipes cannot open the table of contents; the directory button
        // still opens it programmatically.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery level to Receiver straight away.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, intentFilter);

        /****修复沉浸式状态栏后* topbarLayout高度问题*********/
        topBarLayout.getLayoutParams().height += StatusBarCompat.getStatusBarHeight(this);
        // Top padding equal to the status bar height keeps the bar's own content below the status
        // bar, inside the taller bar set on the previous line.
        topBarLayout.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        chapterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startRead = false;
                // Progress is the 0-based list index, so progress 4 means chapter 5. A chapter
                // that is not readable triggers the purchase flow, and the thumb snaps back to
                // currentChapter - 1 so it does not rest on the locked chapter.
                if (allChapterList.get(seekBar.getProgress()).type == 2) {
                    currentChapter = seekBar.getProgress() + 1;
                    readCurrentChapter();
                } else {
                    LogUtil.d("NeedBuy>>", "SeekBar");
                    showNeedBuyChapterDialog(seekBar.getProgress() + 1);
                    seekBar.setProgress(currentChapter - 1);
                }
                hideReadBar();


            }
        });


    }


    /**
     * Builds the drawer header with cover, title and chapter count. The count is read from
     * allChapterList when this runs, so it is built only after the list has loaded.
     */
    private View initChapterListHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.read_chapter_list_header,
                (ViewGroup) rvChapterContent.getParent(), false);

        RoundedImageView chapterHeaderImage = headerView.findViewById(R.id.riv_book_img);
        TextView tvChapterName = headerView.findViewById(R.id.tv_book_title);
        TextView tvChapterSize = headerView.findViewById(R.id.tv_chapter_count);
        tvChapterSize.setText(String.format(getString(R.string.chapter_count), allChapterList.size()));

        GlideUtil.loadRectangleImage(ReadActivity.this, ApiConstants.getImgUrl(bookPicUrl), chapterHeaderImage);
        tvChapterName.setText(bookName);

        return headerView;
    }

    /**
     * Whatever the argument, both reading bars end up visible; only the first splash image is
     * toggled.
     */
    private void showFirstSplash(boolean show) {

        ivSplash.setClickable(show);
        ivSplash.setFocusable(show);

        ivSplash.setVisibility(show ? View.VISIBLE : View.GONE);

        llBookReadBottom.setVisibility(View.VISIBLE);
        topBarLayout.setVisibility(View.VISIBLE);
    }

    //下拉弹框
    public void showPopupMenu() {
        // The popup is created on first use and reused afterwards; its callbacks dismiss it
        // through this field.
        if (readTopMenuPopupWindow == null) {
            //阅读页下拉框
            readTopMenuPopupWindow = new ReadTopMenuPopupWindow(this, new ReadTopMenuBtnInterface() {
                @Override
                public void onIssue() {
                    requestQuickFeedList();
                    readTopMenuPopupWindow.dismiss();
                }

                @Override
                public void onUnlock() {
                    ActivityManager.getInstance().startNextActivity(SettingActivity.class);
                    readTopMenuPopupWindow.dismiss();
                }

                @Override
                public boolean isNight() {
                    return isNight;
                }
            });
        }
        //在控件下面
        readTopMenuPopupWindow.showAsDropDown(topMenu);

    }

    /**
     * Both bars get black_33 for either value of b.
     */
    public void topAndBottomTheme(boolean b) {

        topBarLayout.setBackgroundColor(getResources().getColor(R.color.black_33));
        llBookReadBottom.setBackgroundColor(getResources().getColor(R.color.black_33));

    }

    /**
     * Refreshes the balance used for auto-buy and restarts the reading countdown; onPause cancels
     * the timer, so it counts only while the reader is in the foreground.
     */
    @Override
    protected void onResume() {
        getMyWallet();
        countDownControl();
        super.onResume();
    }

    private void countDownControl() {
        // The countdown runs only for a logged-in user, and only when this book's id equals the
        // stored "rewardsBook" id, which defaults to 0.
        int rewardsBook = SharedPreUtil.getInt("rewardsBook", 0);
        if (UserManager.isLogin() && mBookId.equals(String.valueOf(rewardsBook))) {
            startCountdown(() -> {
                // 添加阅读时长
                readedTime(SharedPreUtil.getLong("signSecond", 0));
            });
        }
    }

    /**
     * 启动倒计时
     *
     * @param onCountDownFinishedListener
     */
    public void startCountdown(OnCountDownFinishedListener onCountDownFinishedListener) {
        //获取倒计时缓存
        long saveReadTime = SharedPreUtil.getLong("second" + UserManager.getUserId(this), 0);
        //读取配置的秒数
        long readTime = SharedPreUtil.getLong("readT", 0);
        // With "readT" unset, the total is 601 seconds; otherwise it is readT + 1, so a readT of
        // 600 also gives 601.
        long seconds = readTime == 0 ? 601 : readTime + 1;

        // Runs for the seconds still owed. With seconds 601 and 100 already saved, it runs 501000
        // ms and ticks once per second. When saved time reaches the total, the duration is zero or
        // negative and CountDownTimer calls onFinish at once.
        mTimer = new CountDownTimer((seconds - saveReadTime) * 1000, 1000) {
            @Override
            public void onTick(long l) {
                long remain = l / 1000;
                // Stores elapsed seconds under a per-user key, so the count resumes where it
                // stopped after a pause. With seconds 601 and remain 500, it stores 101.
                SharedPreUtil.putLong("second" + UserManager.getUserId(ReadActivity.this), seconds - remain);

                if (seconds - remain == 599 || seconds - remain == 2699) {
                    LogUtil.d("CountDownTimer>>", seconds - remain);
                }
            }

            @Override
            public void onFinish() {
                LogUtil.d("CountDownTimer>>", "onFinish");
                //回调给上层
                onCountDownFinishedListener.onFinished();
            }
        };
        mTimer.start();
    }

    /**
     * 暂时取消倒计时
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Cancelling here ends counting while the reader is hidden; the elapsed time already saved in
     * preferences carries the progress forward.
     */
    @Override
    protected void onPause() {
        cancelTimer();
        super.onPause();
    }

    /**
     * The order matters. basePageView must exist before the scroll listeners, initPagerWidget and
     * initAASet use it. getChapterList comes last because its result calls readCurrentChapter,
     * which ends in showChapterRead and basePageView.
     */
    @Override
    protected void initData() {
        hotCurPage = 1;

        // Kept for the system UI flags switched in showReadBar and hideReadBar.
        decodeView = getWindow().getDecorView();

        // Receives allChapterList by reference, which is why getChapterList refills that list in
        // place.
        basePageView = new BasePageView(this, mBookId, allChapterList, baseReadScrollView, readListener);

        getMyWallet();

        getBookDetail();


        initScrollAndPull();

        hideStatusBar();

        initPagerWidget();

        initAASet();

        getChapterList();


    }

    @Override
    protected void initReport() {
        // Fills the report fields inherited from BaseActivity for this screen.
        pageTitle = "阅读器页";
        fromPage = "";
        fromBtn = "";
        fromMtk = "";
        reportBookId = "";
        bookListId = "";
    }

    /**
     * 触发上拉下拉的条件
     */
    private void initScrollAndPull() {
        //滑动监听,当滑动到顶部或底部时
        baseReadScrollView.setOnScrollTopBottomListener(new BaseReadScrollView.OnScrollTopBottomListener() {
            //阅读器页面到顶，触发的条件是章节不在第一章
            @Override
            public boolean isOnTop() {
                // Pull-to-previous is allowed on every chapter except chapter 1.
                return currentChapter != 1;
            }

            //阅读器页面到底部
            @Override
            public boolean isOnBottom() {
                // With 20 chapters, this is true for chapters 1 through 20.
                return currentChapter <= allChapterList.size();
            }
        });

        //上拉下拉监听
        baseReadScrollView.setScrollLoadSateListener(new BaseReadScrollView.OnScrollLoadSateListener() {
            //上拉触发的事件
            @Override
            public boolean onLoadPrePage() {
                // Clearing startRead lets the chapter that prePage loads reposition the reader.
                // The value basePageView returns is passed on unchanged, and false is returned
                // when no page view exists.
                startRead = false;
                direction = 1;
                if (null != basePageView) {
                    return basePageView.prePage();
                } else {
                    return false;
                }

            }

            //下拉触发的事件
            @Override
            public boolean onLoadNextPage() {
                startRead = false;

                // Marks a forward pull; the rest mirrors onLoadPrePage, using nextPage.
                direction = 2;
                if (null != basePageView) {
                    return basePageView.nextPage();
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Only all_price is kept, and it is later parsed to decide between auto-buy and recharge.
     */
    private void getMyWallet() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getMyWalletInfo("")
                .compose(new SimpleTransFormer<>(MyWallet.class))
                .subscribeWith(new DisposableWrapper<MyWallet>(true) {
                    @Override
                    public void onNext(MyWallet myWalletInfo) {
                        balance = myWalletInfo.all_price;
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    /**
     * Sends the given number of read seconds for this book; a successful response changes nothing
     * here.
     */
    private void readedTime(long i) {
        compositeDisposable.add(RetrofitUtil.getPostApi().readTime(mBookId, i)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(Object o) {

                    }
                }));
    }

    /**
     * 加载章节数据
     */
    private void getChapterList() {

        // The dialog is passed to the wrapper; onError also dismisses it explicitly.
        loadingDialog = LoadingDialog.show(this, getString(R.string.loading_text), false);

        compositeDisposable.add(RetrofitUtil.getPostApi().getChapterListN(Integer.valueOf(mBookId))
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<Chapter>>(loadingDialog) {
                    @Override
                    public void onNext(SimpleList<Chapter> chapterSimpleList) {

                        // Cleared and refilled rather than reassigned, so BasePageView, which
                        // holds the same list, sees the new chapters. A null dataList leaves the
                        // list empty.
                        allChapterList.clear();
                        if (chapterSimpleList.dataList != null) {
                            allChapterList.addAll(chapterSimpleList.dataList);
                            // Reads currentChapter as soon as the list exists; getChapterContent
                            // needs the list for its range check and for chapter_num.
                            readCurrentChapter();

                            // Progress maps to list indexes, so 30 chapters give a range of 0 to
                            // 29.
                            chapterSeekBar.setMax(chapterSimpleList.dataList.size() - 1);
                            chapterSeekBar.setProgress(currentChapter - 1);
                        }

                        chapterListAdapter.notifyDataSetChanged();
                        chapterListAdapter.setHeaderView(initChapterListHeader());
                        // Scrolls the drawer to index currentChapter - 2, one row above the
                        // current chapter; for chapter 5 that is index 3.
                        moveToPosition(new LinearLayoutManager(ReadActivity.this), rvChapterContent, currentChapter - 2);

                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingDialog.dismiss();

                        //出错时仍尝试读取当前章节（有缓存时从缓存读取）
                        readCurrentChapter();
                    }


                }));
    }

    private void requestQuickFeedList() {
        loadingDialog = LoadingDialog.show(this, getString(R.string.loading_text), false);

        compositeDisposable.add(RetrofitUtil.getPostApi().getQuickContentList("")
                .compose(new SimpleTransFormer<>(FeedList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<FeedList>>(loadingDialog) {
                    @Override
                    public void onNext(SimpleList<FeedList> list) {
                        // An empty or missing feedback list shows no dialog; the wrapper still
                        // receives the loading dialog.
                        if (notEmpty(list.dataList)) {
                            showFeedDialog(list.dataList);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingDialog.dismiss();
                    }

                }));
    }

    /**
     * 快捷反馈列表
     *
     * @param dataList
     */
    private void showFeedDialog(List<FeedList> dataList) {

        // Each check change updates selectList, confirm submits it, and cancel empties it.
        QuickFeedDialog.show(this, dataList, new QuickFeedDialog.OnSelectChangeListener() {
            @Override
            public void onSelectChange(boolean b, FeedList feedList, int position) {
                if (b) {//选中状态
                    if (!selectList.contains(String.valueOf(feedList.id))) {
                        selectList.add(String.valueOf(feedList.id));
                    }
                } else {
                    if (selectList.contains(String.valueOf(feedList.id))) {
                        selectList.remove(String.valueOf(feedList.id));
                    }
                }
            }

            @Override
            public void onConfirm() {
                rePortFeedList();
            }

            @Override
            public void onCancel() {
                if (selectList.size() > 0) {
                    selectList.clear();
                }

            }

        });
    }

    /**
     * 提交
     */
    private void rePortFeedList() {
        // The id string is built first, but nothing is sent when no item is selected.
        String userIds = getSelectedBookIds();

        if (selectList.isEmpty()) {
            return;
        }

        loadingDialog = LoadingDialog.show(this, getString(R.string.loading_text), false);

        // Posts the book id, the bracketed id list and the chapter being read.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .quickFeed(Integer.valueOf(mBookId), userIds, currentChapter)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(loadingDialog) {
                    @Override
                    public void onNext(Object o) {
                        ToastState.makeText(ReadActivity.this, "成功");
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingDialog.dismiss();
                    }
                }));
    }

    @NonNull
    private String getSelectedBookIds() {
        // Joins the selected ids in order, so ["3","7"] becomes "[3,7]" and an empty selection
        // gives "[]".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < selectList.size(); i++) {
            stringBuffer.append(selectList.get(i));
            if (i != selectList.size() - 1) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    /**
     * 判断当前书是否包含付费章节
     */
    private boolean hasNeedBuy() {
        // Stops at the first type 1 chapter and returns true; an empty list returns false.
        for (int i = 0; i < allChapterList.size(); i++) {
            if (allChapterList.get(i).type == 1) {
                return true;
            }
        }

        return false;
    }

    //书籍详情
    private void getBookDetail() {
        // Stores the detail for the comment button and shows the comment count on the bar.
        compositeDisposable.add(RetrofitUtil.getPostApi().getBookDetail(Integer.parseInt(mBookId), false, 1, 0)
                .compose(new SimpleTransFormer<>(BookDetail.class))
                .subscribeWith(new DisposableWrapper<BookDetail>() {
                    @Override
                    public void onNext(BookDetail bookDetail) {
                        if (notEmpty(bookDetail) && tvReviewCount != null) {
                            bookDetails = bookDetail;
                            // Counts up to 98 show as numbers; 99 and above show as "99+".
                            if (bookDetail.getComment_num() < 99) {
                                tvReviewCount.setText(String.valueOf(bookDetail.getComment_num()));
                            } else {
                                tvReviewCount.setText("99+");
                            }
                        }
                    }
                }));
    }

    //当前章节
    public void readCurrentChapter() {
        readCurrentChapter(currentChapter);
    }

    //指定章节
    public void readCurrentChapter(int currentA) {
        // A cache hit passes null data so showChapterRead does not save the chapter again; a miss
        // goes to the network. Either way, the read count is incremented once per call.
        if (CacheManager.getChapterFile(mBookId, currentA) != null) {
            showChapterRead(null, currentA);
        } else {
            //网络读取时候
            getChapterContent(currentA);
        }

        addReadCount();
    }

    /**
     * Latest request key and response iv. Neighbour prefetches can run at the same time and
     * overwrite both, so decryption uses the key captured by each request instead.
     */
    private String aesDecrypt;
    private String iv;

    //章节内容接口
    private void getChapterContent(int chapter) {
        curFontType = SharedPreUtil.getInt("fontType",1);

        // Only chapters 1 to size are requested; with 10 chapters, a request for 11 (as
        // onChapterNeedBuy can make) returns with nothing done.
        if (chapter < 1 || chapter > allChapterList.size()) {
            return;
        }
        //这里是要request的章节号
        int chapterNum = allChapterList.get(chapter - 1).chapter_num;

        // 100000-999999随机数生成
        int randomNum = (int) ((Math.random() * 9 + 1) * 100000);
        // The random number, book id and chapter number are concatenated as text, MD5-hashed, and
        // hex characters 8 to 23 are kept, giving a 16-character key. The server receives only the
        // random number, book id and chapter number.
        final String chapterKey = MD5Utils.getMd5Value(randomNum + mBookId + chapterNum).substring(8, 24); //aesDecrypt ---》 key
        aesDecrypt = chapterKey;
        //章节类型type  1：付费 2：免费
        compositeDisposable.add(RetrofitUtil.getPostApi().getChapterContent(mBookId, chapterNum, randomNum)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                        Gson gson = new Gson();
                        // Gson turns the untyped response into JSON and back to convert it into
                        // ChapterData.
                        ChapterData chapterData = gson.fromJson(gson.toJson(o), ChapterData.class);

                        // Empty content is replaced with placeholder text before the signature
                        // check and decryption.
                        if (TextUtils.isEmpty(chapterData.content)) {
                            chapterData.content = "empty_content";
                        }

                        iv = chapterData.iv;

                        // Signature check: MD5 of key plus iv, characters 8 to 23, must equal the
                        // returned signature. Only on a match is the text decrypted, the chapter
                        // marked readable, and the chapter shown and cached. The drawer highlight
                        // updates either way.
                        if (MD5Utils.getMd5Value(chapterKey + iv).substring(8, 24).equals(chapterData.signature)) {
                            chapterData.content = AESUtil.decrypt(chapterData.content, chapterKey, iv);
                            // Marking it readable sends later navigation to this chapter straight
                            // to readCurrentChapter instead of the purchase flow.
                            allChapterList.get(chapter - 1).type = 2; //解密后设为免费章节
                            showChapterRead(chapterData, chapter);
                        }
                        chapterListAdapter.setCurPosition(currentChapter - 1);

                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (t instanceof ResponseError) {
                            ResponseError error = (ResponseError) t;
                            LogUtil.d("ContentError>>", error.getErrorCode());
                            // Code 130010 means the chapter must be bought. The check on
                            // currentChapter keeps background prefetches of neighbour chapters
                            // from prompting, and with auto-buy switched on no dialog is shown
                            // from here.
                            if (error.getErrorCode() == 130010 && currentChapter == chapter) {//需要购买
                                LogUtil.d("NeedBuy>>", "GetContentERR");
                                LogUtil.d("NeedBuy>>", String.format("%d,%d", currentChapter, chapter));
                                boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
                                if (!isAutoBuy) {
                                    showNeedBuyChapterDialog(currentChapter);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    //统计阅读量
    private void addReadCount() {
        // The read count is posted without waiting; errors and responses are ignored.
        compositeDisposable.add(RetrofitUtil.getPostApi().addReadCount(Integer.valueOf(mBookId))
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onNext(Object data) {

                    }
                }));
    }

    //显示章节内容到页面上（网络 和 本地都会调用这个方法）
    public synchronized void showChapterRead(ChapterData data, int curIndex) {
        // Only network content arrives non-null, and it is cached under the 1-based position used
        // by CacheManager.getChapterFile.
        if (data != null) {
            CacheManager.saveChapterFile(mBookId, curIndex, data);
        }

        // The list is handed over again on every call, because purchases and decryption can change
        // chapter types.
        basePageView.setChapterList(allChapterList);
        // Only the first content after a navigation moves the view; startRead then stays true
        // until the next navigation resets it.
        if (!startRead) {

            startRead = true;
            currentChapter = curIndex;

            // The first display initializes the page view with the theme, the jump flag and the
            // chapter. The flag is cleared so the init arguments are used only once.
            if (!basePageView.isPrepared) {
                //第一次显示章节内容时，初始化
                basePageView.init(curTheme, isJumpChapter, curIndex);
                isJumpChapter = false;
            } else {
                //有需要重新初始化的情况下
                if (isFontTypeChange) {
                    basePageView.jumpToChapter(curIndex, isFontTypeChange);
                    isFontTypeChange = false;
                } else {
                    basePageView.jumpToChapter(curIndex);
                    baseReadScrollView.loadUpAndDownFinished();
                }
            }
            // Closes the font loading dialog, if one is showing, once the chapter is displayed.
            if (null != fontTypeDialog && fontTypeDialog.isShowing()) {
                fontTypeDialog.dismiss();
            }
        }
    }

    //按back键时
    @Override
    public void onBackPressed() {
        // Back is handled in this order: close the drawer, then hide the reading bars, then offer
        // the shelf prompt or finish.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        // isShown is true only when the bar and all of its ancestors are visible.
        if (topBarLayout.isShown() && topBarLayout.getVisibility() == View.VISIBLE) {
            hideReadBar();
        } else {
            if (!addedShelf) {
                showAddBooksShelf();
            } else {
                finish();
            }

        }
    }

    /**
     * 初始化阅读渲染组件
     */
    @SuppressLint("InflateParams")
    private void initPagerWidget() {

        // Sets an initial text colour and then attaches basePageView to the scroll view; initAASet
        // sets the colour again based on the saved theme.
        if (SharedPreUtil.getBoolean("isNight")) {
            basePageView.setTextColor(ContextCompat.getColor(this, R.color.chapter_content_night));
        } else {
            basePageView.setTextColor(ContextCompat.getColor(this, R.color.chapter_content_night));
        }

        baseReadScrollView.addScrollChildView(basePageView);
    }

    /**
     * Applies the saved night flag, font style and theme. The null checks cover a page view whose
     * text view does not exist yet.
     */
    private void initAASet() {
        //阅读器主题
        isNight = SharedPreUtil.getBoolean("isNight");
        //阅读器字体
        if (SharedPreUtil.getInt("Font_type", 1) == 1) {

            if (basePageView != null && basePageView.readerTextView != null) {
                basePageView.readerTextView.setTypeface(readTextSytle);
            }
        } else {
            if (basePageView != null && basePageView.readerTextView != null) {
                basePageView.readerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        curTheme = SettingManager.getInstance().getReadTheme();

        if (isNight) {
            basePageView.setTextColor(getResources().getColor(R.color.chapter_content_night));
        } else {
            int textColor;
            // Theme 7 uses the title-day colour for body text; every other day theme uses the
            // content-day colour.
            if (curTheme == 7) {
                textColor = R.color.chapter_title_day;
            } else {
                textColor = R.color.chapter_content_day;
            }
            basePageView.setTextColor(getResources().getColor(textColor));
        }

        topAndBottomTheme(isNight);

        // Paints the root layout with the saved theme.
        ThemeManager.setReaderTheme(this, curTheme, rlBookReadRoot);
    }

    /**
     * isShown on the top bar decides the direction, so a hidden parent also counts as hidden.
     */
    private synchronized void toggleReadBar() {
        if (topBarLayout.isShown()) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    private synchronized void showReadBar() {
        llBookReadBottom.setVisibility(View.VISIBLE);
        topBarLayout.setVisibility(View.VISIBLE);
        showStatusBar();
        // LAYOUT_FULLSCREEN keeps content laid out under the status bar when the bars appear.
        decodeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private synchronized void hideReadBar() {
        llBookReadBottom.setVisibility(View.GONE);
        topBarLayout.setVisibility(View.GONE);
        hideStatusBar();
        // LOW_PROFILE dims the system bars while the reading bars are hidden.
        decodeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * 显示状态栏预留的空间
     */
    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and leaves the other window flags unchanged.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
    }

    /**
     * 隐藏状态栏预留的空间.
     */
    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Sets only the fullscreen bit; the status bar view is made transparent below.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(0x00000000);
        }
    }

    //按钮点击事件
    @OnClick({R.id.chapter_add_btn,
            R.id.chapter_minus_btn,
            R.id.directory_btn,
            R.id.ivBack,
            R.id.iv_refresh,
            R.id.iv_splash,
            R.id.iv_splash_second,
            R.id.iv_theme_select,
            R.id.setting_btn,
            R.id.theme_btn,
            R.id.iv_top_menu,
            R.id.iv_vote_btn,
            R.id.review_count_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                //如果没有加入书架，加书架
                if (!addedShelf) {
                    showAddBooksShelf();
                } else {
                    finish();
                }
                break;
            case R.id.review_count_btn:
                // Opens the comments screen only when the detail has loaded and the book has at
                // least one comment.
                if (notEmpty(bookDetails) && bookDetails.getComment_num() > 0) {
                    LookMoreCommentsActivity.start(ReadActivity.this, bookDetails, Integer.valueOf(mBookId));
                }
                break;
            case R.id.iv_vote_btn:
                getVoteList();
                break;
            case R.id.iv_theme_select:
                hideReadBar();
                selectTheme();
                break;
            case R.id.iv_top_menu:
                //下拉框
                showPopupMenu();
                break;
            case R.id.iv_refresh:
                //重新加载当前章节
                getChapterContent(currentChapter);
                break;
            case R.id.iv_splash:
                // Tapping the first splash swaps it for the second one.
                showFirstSplash(false);
                showSecondSplash(true);
                break;
            case R.id.iv_splash_second:
                showSecondSplash(false);
                llBookReadBottom.setVisibility(View.GONE);
                topBarLayout.setVisibility(View.GONE);
                // After the second splash, the reading bars are hidden and the preference is set
                // so the splash is recorded as seen.
                SharedPreUtil.putBoolean("BookReadIsShowSplash", true);
                bookReadIsShowSplash = SharedPreUtil.getBoolean("BookReadIsShowSplash");
                break;

            case R.id.chapter_add_btn://章节+
                // 先判断后面是否需要购买
                if (chapterSeekBar.getProgress() < allChapterList.size() - 1) {
                    startRead = false;
                    if (allChapterList.get(chapterSeekBar.getProgress() + 1).type == 2) {
                        chapterSeekBar.setProgress(chapterSeekBar.getProgress() + 1);
                        currentChapter = chapterSeekBar.getProgress() + 1;
                        LogUtil.d("getProgressChapter", currentChapter);
                        readCurrentChapter();
                    } else {
                        baseReadScrollView.scrollBottom();
                        showNeedBuyChapterDialog(currentChapter + 1);
                    }
                    hideReadBar();
                }
                break;
            case R.id.chapter_minus_btn://章节-
                // Works like the forward case in reverse: with progress 4 it checks index 3
                // (chapter 4), and a locked chapter offers currentChapter - 1 for purchase.
                // Nothing happens at progress 0.
                if (chapterSeekBar.getProgress() > 0) {
                    startRead = false;
                    LogUtil.d("chapterSeekBarMinus", chapterSeekBar.getProgress() - 1);
                    if (allChapterList.get(chapterSeekBar.getProgress() - 1).type == 2) {
                        chapterSeekBar.setProgress(chapterSeekBar.getProgress() - 1);
                        currentChapter = chapterSeekBar.getProgress() + 1;
                        readCurrentChapter();
                    } else {
                        baseReadScrollView.scrollBottom();
                        showNeedBuyChapterDialog(currentChapter - 1);
                    }
                    hideReadBar();
                }
                break;

            case R.id.directory_btn:
                hideReadBar();
                drawerLayout.openDrawer(Gravity.START);
                llContentLayout.setBackgroundColor(getResources().getColor(R.color.black_33));
                // The drawer opens and scrolls one row above the current chapter, matching the
                // position used after the list loads.
                moveToPosition(new LinearLayoutManager(this), rvChapterContent, currentChapter - 2);
                break;

            case R.id.setting_btn://设置功能
                if (isNeedBuy) {//需要购买时候，不能显示设置
                    return;
                }
                // The popup is built lazily. Its dismiss listener sets the field back to null, so
                // each opening creates a new popup wired to the three listeners.
                if (readSettingPopupWindow == null) {
                    //阅读页设置的弹框
                    readSettingPopupWindow = new ReadSettingPopupWindow(this,
                            onThemeItemClickListener,
                            fontSizeAndBrightnessSeekBarChangeListener,
                            onReadFontSizeListener);
                }
                hideReadBar();
                // Syncs the brightness slider before the popup is shown at the bottom of the root
                // layout.
                readSettingPopupWindow.setBrightnessProgress();
                readSettingPopupWindow.setOnWindowDismissListener(new BasePopupWindow.OnWindowDismiss() {
                    @Override
                    public void WindowDismiss() {
                        if (readSettingPopupWindow != null) {
                            readSettingPopupWindow = null;
                        }
                    }
                });
                readSettingPopupWindow.showAtLocation(rlBookReadRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.theme_btn://换肤功能
                hideReadBar();
                selectTheme();
                break;
        }
    }


    private void showSecondSplash(boolean b) {
        ivSplashSecond.setClickable(b);
        ivSplashSecond.setFocusable(b);
        ivSplashSecond.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Night switches to day with theme 0. Day switches to night with theme 3, and changedMode
     * writes the night preference.
     */
    private void selectTheme() {
        if (SharedPreUtil.getBoolean("isNight")) {
            isNight = false;
            SharedPreUtil.putBoolean("isNight", false);
            changedMode(false, 0);
        } else {
            isNight = true;
            changedMode(true, 3);
        }
    }

    //投票
    private void getVoteList() {
        // The dialog is shown only when the server returns at least one vote option.
        loadingDialog = LoadingDialog.show(this, getString(R.string.loading_text), false);
        compositeDisposable.add(RetrofitUtil.getPostApi().getPayCoin("")
                .compose(new SimpleTransFormer<>(Vote.class))
                .subscribeWith(new DisposableWrapper<SimpleList<Vote>>(loadingDialog) {
                    @Override
                    public void onNext(SimpleList<Vote> list) {

                        if (notEmpty(list.dataList)) {
                            showVoteDialog(list.dataList);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingDialog.dismiss();
                    }

                }));
    }

    private void showVoteDialog(List<Vote> voteList) {
        //投票对话框
        BottomVoteListDialog.show(this, voteList, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the full list and the tapped position, so the request uses that entry's
                // id.
                updateVote(voteList, position);
            }
        });
    }

    private void updateVote(List<Vote> voteList, int position) {
        loadingDialog = LoadingDialog.show(this, getString(R.string.loading_text), false);
        // Sends the chosen vote id for this book; a successful response changes nothing on screen.
        compositeDisposable.add(RetrofitUtil.getPostApi().getBookReward(Integer.valueOf(mBookId), voteList.get(position).id)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(loadingDialog) {
                    @Override
                    public void onError(Throwable t) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                }));
    }


    private void changedMode(boolean isNight, int position) {

        // Position 5 forces night mode whatever the argument; otherwise the given flag is saved.
        // The field copy is updated afterwards.
        if (position == 5) {
            SharedPreUtil.putBoolean("isNight", true);
            isNight = true;
        } else {
            SharedPreUtil.putBoolean("isNight", isNight);
        }
        this.isNight = isNight;

        // A negative position keeps the saved theme instead of choosing a new one.
        if (position >= 0) {
            curTheme = position;
        } else {
            curTheme = SettingManager.getInstance().getReadTheme();
        }

        int fontColorId;
        // The colour follows the preference that was just written. changedMode(true, 3) gives
        // night colours, while changedMode(false, 7) gives the title-day colour.
        if (SharedPreUtil.getBoolean("isNight")) {//晚上模式 颜色
            fontColorId = R.color.chapter_content_night;
        } else {
            if (7 == curTheme) {//白天模式 颜色
                fontColorId = R.color.chapter_title_day;
            } else {
                fontColorId = R.color.chapter_content_day;
            }
        }

        topAndBottomTheme(isNight);
        // In night mode the scroll view and ThemeManager always receive theme 5; otherwise they
        // receive curTheme.
        baseReadScrollView.setTheme(isNight ? 5 : curTheme);

        int fontColorId2 = isNight ? R.color.chapter_title_night : R.color.chapter_title_day;
        baseReadScrollView.setTitleColor(ContextCompat.getColor(this, fontColorId2));
        //阅读器页字体颜色
        basePageView.setTextColor(ContextCompat.getColor(this, fontColorId));
        ThemeManager.setReaderTheme(this, isNight ? 5 : curTheme, rlBookReadRoot);

    }

    @NonNull
    private ReadSettingPopupWindow.OnReadFontSizeListener onReadFontSizeListener = new ReadSettingPopupWindow.OnReadFontSizeListener() {
        @Override
        public void fontSize(int num) {
            calcFontSize(num);
        }

        @Override
        public void fontStyle(int num) {
            SharedPreUtil.putInt("Font_type", num);
            if (num == 1) {
                if (basePageView != null && basePageView.readerTextView != null) {
                    basePageView.readerTextView.setTypeface(readTextSytle);
                }
            } else {
                if (basePageView != null && basePageView.readerTextView != null) {
                    basePageView.readerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }

    };


    //加入书架的dialog
    private void showAddBooksShelf() {
        // Confirm returns early when UserManager.verify returns true, which the login comment ties
        // to the login check. Otherwise it records the preference and adds the book, and finishing
        // then happens in addToBookShelf. Cancel closes the dialog and finishes without adding.
        confirmCancelDialog = ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface() {
            @NonNull
            @Override
            public String confirmText() {
                return getString(R.string.confirm);
            }

            @NonNull
            @Override
            public String cancelText() {
                return getString(R.string.cancel);
            }

            @NonNull
            @Override
            public String dialogTitle() {
                return getString(R.string.reading_addlike_title);
            }

            @NonNull
            @Override
            public String dialogContent() {
                return getString(R.string.reading_addlike);
            }

            @NonNull
            @Override
            public View.OnClickListener confirmListener(ConfirmCancelDialog dialog) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (UserManager.verify(Integer.parseInt(mBookId), "阅读器页", "阅读器页_收藏书本")) {//用来判断是否登录
                            return;
                        }

                        SharedPreUtil.putBoolean("isAddBookShelf", true);

                        addToBookShelf();
                    }
                };
            }

            @Nullable
            @Override
            public View.OnClickListener cancelListener(ConfirmCancelDialog dialog) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmCancelDialog.dismiss();
                        finish();
                    }
                };
            }
        });
    }

    /**
     * One-button dialog whose message is the given string resource; confirm only dismisses it.
     */
    private void showConfirmDialog(int s) {

        confirmDialog = ConfirmDialog.show(this,
                getString(s),
                getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
    }

    /**
     * Consumed and cleared by showChapterRead, which then uses the two-argument jumpToChapter.
     */
    boolean isFontTypeChange;

    private void showNeedBuyChapterDialog(int chapter) {

        boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
        LogUtil.d("chapter>>", chapter);

        // Stops here when UserManager.verify returns true, so no purchase is attempted.
        if (UserManager.verify(Integer.parseInt(mBookId), "阅读器页", "")) {//用来判断是否登录
            return;
        }

        // On the auto-buy path the chapter must be 1 to size, because it indexes allChapterList.
        // The balance must be strictly greater than the chapter price: a balance of 10 against a
        // price of 10 goes to recharge.
        if (isAutoBuy && !TextUtils.isEmpty(balance)) {
            Float balancePrice = Float.valueOf(balance);
            Float aFloat = allChapterList.get(chapter - 1).one_price;
            if (balancePrice > aFloat) {
                buyChapter(chapter);
            } else {
                ActivityManager.getInstance().toRechargeActivity(Integer.parseInt(mBookId),
                        "entrance_chapter",
                        "阅读器页",
                        "");
            }

        } else {
            // Without auto-buy or a known balance, the purchase screen is opened with the target
            // and current chapters; its result returns through onActivityResult.
            BuyChapterActivity.start(this, mBookId, chapter, READ_REQUEST, currentChapter);
        }

    }

    /**
     * A successful purchase moves the seek bar to the bought chapter, reloads the list (which
     * rereads currentChapter through readCurrentChapter), refreshes the balance and reports an
     * unlock event.
     */
    private void buyChapter(int toChapter) {


        if (isBuy) {
            return;
        }
        isBuy = true;
        // Captured before the request so the report uses the chapter's type as it was before
        // unlocking.
        Chapter chapter = allChapterList.get(toChapter - 1);
        int chapterNum = allChapterList.get(toChapter - 1).chapter_num;
        compositeDisposable.add(RetrofitUtil.getPostApi().buyChapter(mBookId, chapterNum)
                .compose(new SimpleTransFormer<>(BuyChapterBean.class))
                .subscribeWith(new DisposableWrapper<BuyChapterBean>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(BuyChapterBean bean) {
                        chapterSeekBar.setProgress(toChapter - 1);
                        LogUtil.d("NeedBuy>>", "buyChapter");
                        getChapterList();
                        LogUtil.d("currChapterProgress", chapterSeekBar.getProgress() + "chapter" + toChapter);

                        getMyWallet();

                        //购买成功
                        Map<String, String> map = new HashMap<>();
                        map.put("book_id", mBookId);
                        map.put("chapter_id", String.valueOf(chapterNum));
                        map.put("chapter_type", chapter.getTypeStr());
                        map.put("unlock_type", "单章解锁");
                        map.put("unlock_num", String.valueOf(1));
                        map.put("unlock_paid_coins", String.valueOf(bean.getCoins()));
                        map.put("unlock_free_coins", String.valueOf(bean.getGift()));
                        map.put("mkt_area_name", MyApplication.getMyApplication().getFromMktAreaName());
                        map.put("mkt_area_location", MyApplication.getMyApplication().getFromMktAreaLocation());
                        map.put("mkt_location", MyApplication.getMyApplication().getFromMktLocation());
                        SupereraReportUtils.getInstance().report("unlock_chapter", map);

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the guard in onFinish lets the next purchase through.
                        isBuy = false;
                        super.onFinish();
                    }
                }));
    }

    /**
     * 全购
     */

    private void buyAllChapter() {
        // On success the list is reloaded and currentChapter is also fetched directly from the
        // network, then the balance is refreshed.
        compositeDisposable.add(RetrofitUtil.getPostApi().buyAllChapter(mBookId)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object data) {
                        chapterSeekBar.setProgress(currentChapter - 1);
                        getChapterList();
                        getChapterContent(currentChapter);
                        LogUtil.d("currChapterProgress", chapterSeekBar.getProgress() + "chapter" + currentChapter);
                        getMyWallet();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    private void addToBookShelf() {
        // Finishes only after the server accepts the book; on an error the dialog stays open.
        compositeDisposable.add(RetrofitUtil.getPostApi().addBookShelf(Integer.valueOf(mBookId))
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {

                        SharedPreUtil.putBoolean("isAddBookClick", true);

                        confirmCancelDialog.dismiss();

                        finish();
                    }
                }));

    }

    //亮度
    private void setLight(float f) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Window brightness runs from 0 to 1, so f is taken on a 0 to 255 scale; 127.5 gives 0.5.
        localLayoutParams.screenBrightness = f * (1f / 255f);
        getWindow().setAttributes(localLayoutParams);
    }

    @NonNull
    private SeekBar.OnSeekBarChangeListener fontSizeAndBrightnessSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            if (seekBar.getId() == R.id.font_seek_bar) {//字体大小
                calcFontSize(progress);
            } else if (seekBar.getId() == R.id.brightness_seek_bar) {//亮度
                // Converts 0 to 100 slider progress to the 0 to 255 scale, so progress 50 becomes
                // 127.5.
                setLight(((((float) progress) / 100) * 255));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private static final int PROGRESS_ADD = 0X01; //文字放大
    private static final int PROGRESS_MIUS = 0X02; //文字缩小

    //主题
    @NonNull
    private BaseQuickAdapter.OnItemClickListener onThemeItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
            if (position < ThemeManager.getReaderThemeData().size()) {//主题颜色切换
                changedMode(false, position);
            }
        }
    };

    private String one_price;

    /**
     * 根据SeekBar的进度计算出对应的字体大小（延迟500毫秒生效）
     *
     * @param progress
     */
    private void calcFontSize(int progress) {
        // Only the latest request within 500 ms applies, because each call disposes the previous
        // timer first.
        if (changeSizeDisposable != null && !changeSizeDisposable.isDisposed()) {
            changeSizeDisposable.dispose();
        }
        changeSizeDisposable = Flowable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableWrapper<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // Accepts progress 0 to 6, which maps to 15 to 21 dp; progress 3 gives 18
                        // dp converted to pixels. Values outside that range are ignored after the
                        // delay.
                        if (progress < 0 || progress > 6) {
                            return;
                        }
                        int textSize = ScreenUtils.dpToPxInt(1.0F * progress + 15.0F);
                        basePageView.setFontSize(textSize);
                    }

                });
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and the scroll view recycled before the base class is destroyed.
        cancelTimer();
        baseReadScrollView.recycleScrollView();
        super.onDestroy();

        // unregisterReceiver throws when the receiver is not registered, so the call is wrapped
        // and any failure is only printed.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Passes every touch straight to the default dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == READ_REQUEST) {
            // SINGLE_OK buys the chapter named in the "chapter" extra, which defaults to 1; All_OK
            // buys the whole book.
            if (resultCode == SINGLE_OK && data != null) {
                buyChapter(data.getIntExtra("chapter", 1));
            }
            if (resultCode == All_OK && data != null) {
                buyAllChapter();
            }
            // A cancelled purchase rereads the chapter saved under userId + "rCChapter" + bookId,
            // which defaults to 1, and moves the seek bar to its index. A pending animEnd is
            // cleared first, along with direction.
            if (resultCode == BACK_CANCEL) {

                int SaveC = SharedPreUtil.getInt(UserManager.getUserId(this) + "rCChapter" + mBookId, 1);

                if (animEnd) {
                    animEnd = false;
                    direction = 0;
                }

                readCurrentChapter(SaveC);
                chapterSeekBar.setProgress(SaveC - 1);
            }
        }
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        //超过一天则重置倒计时缓存
        long signT = SharedPreUtil.getLong("SaveTime", 0);

        // 24 * 60 * 60 * 1000 is 86400000 ms. After that much time since "SaveTime", the stamp is
        // renewed and "signSecond" is reset to 0.
        if (System.currentTimeMillis() - signT > 24 * 60 * 60 * 1000) {
            SharedPreUtil.putLong("SaveTime", System.currentTimeMillis());
            SharedPreUtil.putLong("signSecond", 0);
        }

        long saveReadTime = SharedPreUtil.getLong("signSecond", 0);
        // Fixed 2700-second total; the timer runs only for the part not yet saved in "signSecond".
        long seconds = 2700;

        mTimer = new CountDownTimer((seconds - saveReadTime) * 1000, 1000) {
            @Override
            public void onTick(long l) {
                long remain = l / 1000;
                // Saves elapsed seconds after each tick, so with remain 2000 it stores 700.
                SharedPreUtil.putLong("signSecond", seconds - remain);

                if (seconds - remain == 899 || seconds - remain == 2699) {
                    LogUtil.d("CountDownTimer>>", seconds - remain);
                }
            }

            @Override
            public void onFinish() {
                LogUtil.d("CountDownTimer>>", "onFinish");
            }
        };
        mTimer.start();
    }

    @Override
    //刷新列表
    public void handleFinish() {
        getChapterList();
    }

    //接收电池信息的广播
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts once the scroll view is gone. For the battery action it passes
            // 100 minus the level, so a level of 80 sends 20.
            if (baseReadScrollView != null) {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {//电池状态
                    int level = intent.getIntExtra("level", 0);
                    baseReadScrollView.setBattery(100 - level);
                }
            }
        }
    }

    /**
     * Reading events from the scroll and page views pass through here and update currentChapter,
     * startRead and the purchase state.
     */
    private class ReadListener implements OnReadStateChangeListener {
        @Override
        public void onChapterChanged(int i) {
            // startRead becomes true so the prefetches below only fill the cache. Neighbours i - 1
            // and i + 1 inside 1 to size are fetched when not cached; for i = 1 only chapter 2
            // qualifies.
            startRead = true;
            currentChapter = i;
            chapterListAdapter.setCurPosition(currentChapter - 1);
            for (int sub = i - 1; sub <= i + 1; sub++) {
                if (sub <= allChapterList.size() && sub > 0) {
                    if (sub != i) {
                        if (CacheManager.getChapterFile(mBookId, sub) == null) {
                            LogUtil.d("NeedBuy>>", "Changed" + sub);
                            getChapterContent(sub);
                        }
                    }
                }
            }
        }

        @Override
        public void onChapterNeedBuy(int i) {
            // Records the locked chapter, scrolls to the bottom, and moves currentChapter, the
            // seek bar and the highlight onto it. When moving forward, chapter i + 1 is also
            // requested; past the end, the range check stops it.
            isNeedBuy = true;
            needBuyChapter = i;
            baseReadScrollView.scrollBottom();
            int lastChapter = currentChapter;
            currentChapter = i;
            chapterSeekBar.setProgress(i - 1);
            chapterListAdapter.setCurPosition(currentChapter - 1);
            if (i > lastChapter) {
                LogUtil.d("NeedBuy>>", "NeedBuy");
                getChapterContent(i + 1);
            }
        }

        @Override
        public void onAnimEnd() {
            // Runs only when a purchase is pending. showReadBar followed by toggleReadBar leaves
            // the bars hidden. Loading is marked finished and the purchase flow starts for the
            // recorded chapter.
            if (isNeedBuy) {
                isNeedBuy = false;
                startRead = false;
                animEnd = true;
                showReadBar();
                toggleReadBar();
                baseReadScrollView.loadFinished();
                LogUtil.d("NeedBuy>>", "onAnimEnd");
                showNeedBuyChapterDialog(needBuyChapter);
            }
        }

        @Override
        public void onPageChanged(int i, int i1) {
            startRead = true;
        }


        @Override
        public void onLoadChapterFailure(int i) {
            // Retries only when the current chapter is readable. Progress is saved at the
            // chapter's start and the chapter is fetched again, at most four times in total
            // because of saveCount.
            if (allChapterList.get(currentChapter - 1).type == 2) {
                if (saveCount > 3) {
                    return;
                }
                saveCount++;
                SettingManager.getInstance().saveReadProgress(mBookId, currentChapter, 0, 0);
                getChapterContent(currentChapter);
            }
        }

        @Override
        public void onCenterClick() {
            toggleReadBar();
        }

        @Override
        public void onFlip() {
            // Flipping a page clears the end flag and hides the reading bars.
            readEnd = false;
            hideReadBar();
        }

        @Override
        public void onEnd() {
            readEnd = true;

            // Opens the end-of-book screen with the book id and cover, then closes the reader.
            ActivityManager.getInstance().startNextActivity(new Intent(ReadActivity.this, ReadEndActivity.class).putExtra("BookId", mBookId).putExtra("BookImg", bookPicUrl));
            finish();

        }
    }

    /**
     * Called from the countdown's onFinish in startCountdown(listener); countDownControl uses it
     * to post the reading time.
     */
    public interface OnCountDownFinishedListener {
        void onFinished();
    }

}
