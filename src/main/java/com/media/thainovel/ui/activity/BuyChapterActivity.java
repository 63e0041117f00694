/*
 * Stands in for a locked chapter. On each resume it loads the book's chapter list and then
 * requests the chapter content. If that request succeeds, the chapter is already readable, so the
 * screen returns SINGLE_OK. If it fails with a ResponseError, the error's data is parsed into
 * mChapterBuy, which drives the title, preview, price, discount, balances and batch-unlock entry.
 * Clicks then lead to login, recharge, a single purchase, buy-all, rewards or the batch dialog.
 * Every exit that sets a result also puts the chapter number in a "chapter" extra for
 * ReaderActivity. An application-wide flag set in start and cleared in onResume stops repeated
 * launches from stacking.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BuyChapterBean;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.ChapterBuy;
import com.media.thainovel.datas.model.MyWallet;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.treader.ui.dialog.LoginDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ReaderBuyChapterDialog;
import com.media.thainovel.ui.view.ReaderRewardsDialog;
import com.media.thainovel.ui.view.UnlockChapterDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.LaunchConfigManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyChapterActivity extends BaseActivity {
    /**
     * Request code offered to callers of start. The three constants after it are result codes set
     * just before this screen finishes.
     */
    public static final int READ_REQUEST = 101;
    /**
     * Set when the content request succeeds outside batch mode, or when buyChapter fails with
     * error code 131041.
     */
    public static final int SINGLE_OK = 106;
    /**
     * Set only after buyAllChapter succeeds.
     */
    public static final int All_OK = 107;
    /**
     * Set by both the back press and up navigation before the default handling runs.
     */
    public static final int BACK_CANCEL = 108;
    @BindView(R.id.tv_buy_coin_count)
    TextView mTvBuyCoinCount;
    @BindView(R.id.tv_free_coin_count)
    TextView mTvFreeCoinCount;
    @BindView(R.id.tv_vou_count)
    TextView mTvVouCount;
    @BindView(R.id.ll_auto_layout)
    LinearLayout mLlAutoLayout;
    @BindView(R.id.tv_chapter_title)
    TextView mTvChapterTitle;
    @BindView(R.id.tv_chapter_review_content)
    TextView mTvChapterReviewContent;
    @BindView(R.id.tv_unlock_single_coins)
    TextView mTvUnlockSingleCoins;
    @BindView(R.id.iv_buy_single_coins)
    ImageView mIvBuySingleCoins;
    @BindView(R.id.tv_unlock_all_chapter)
    TextView mTvUnlockAllChapter;
    @BindView(R.id.tv_unlock_all_count)
    TextView mTvUnlockAllCount;
    @BindView(R.id.ll_bought_hint)
    LinearLayout mLlBoughtHint;
    @BindView(R.id.tv_buy_all_coins)
    TextView mTvBuyAllCoins;
    @BindView(R.id.ll_btn_layout)
    LinearLayout mLlBtnLayout;

    @BindView(R.id.auto_buy_checkbox)
    CheckBox mAutoBuyCheckbox;
    @BindView(R.id.v_vou_count_line)
    View mVVouCountLine;
    @BindView(R.id.tv_auto_buy)
    TextView mTvAutoBuy;
    @BindView(R.id.rl_btn_layout)
    RelativeLayout mRlBtnLayout;
    @BindView(R.id.iv_cions_recharge_more)
    ImageView mIvCionsRechargeMore;
    @BindView(R.id.rl_confirm_btn)
    RelativeLayout mRlConfirmBtn;
    /**
     * Made visible only by initData when the user is logged in at startup; nothing here hides it
     * again.
     */
    @BindView(R.id.rl_reader_reward)
    RelativeLayout ivReaderRewards; // 任务中心
    @BindView(R.id.iv_reward_gift_gif)
    ImageView ivRewardGiftGif;
    /**
     * Its visibility changes only in the content error path, and only while logged in. It shows
     * only when the server sent at least one batch option.
     */
    @BindView(R.id.rl_buy_lot_chapter)
    RelativeLayout ivReaderBuyChapter; // 批量购买章节

    @BindView(R.id.tv_org_coins)
    TextView tvOrgCoins; // 原价
    @BindView(R.id.tv_reward_percent)
    TextView mTvRewardPercent;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private String mBookId;
    /**
     * Chapter number from the intent, defaulting to 0. getChapterByChapterNum treats 0 as the
     * first chapter.
     */
    private int mChapter;
    /**
     * Purchase data parsed from the error payload of the content request. It stays null until that
     * error arrives, or if the payload parses to nothing, and updatePreview does nothing while it
     * is null.
     */
    private ChapterBuy mChapterBuy;

    /**
     * Refilled from scratch on every getChapterList success. It is only read to look up the type
     * and price for the read report.
     */
    private List<Chapter> allChapterList = new ArrayList<>();
    /**
     * True when paid plus gift balance covers the single-chapter price. It stays false until
     * updatePreview sees user info, so until then the confirm button goes to recharge.
     */
    private boolean isCanSingleBuy;
    private boolean isCanAllBuy;
    private LoadingDialog loadingDialog;
    Gson mGson = new Gson();
    private int lastChapter = 0;
    /**
     * Copy of the server's batch options handed to ReaderBuyChapterDialog. Their check flags are
     * reset each time the dialog opens.
     */
    private List<ChapterBuy.AllbuyinfoBean> chapterBuyList = new ArrayList<>();
    /**
     * Once buyLotChapterCallBack sets this, a successful content load no longer finishes the
     * screen.
     */
    private boolean isBuyLotChapter = false; // 是否是批量购买章节
    /**
     * Set in initReport. reportChapterRead turns the time since then into whole seconds.
     */
    private long reportStartTime = 0; // 埋点开始时间

    /**
     * Elapsed-realtime mark of when purchase data last arrived. While it is 0, the batch countdown
     * is passed on without reduction.
     */
    private long refreshDataTime = 0; // 刷新时间

    /**
     * Launches for result only when no launch is pending and the foreground activity is not
     * already this screen. The pending flag set here is cleared in this screen's onResume, so
     * repeated calls before then are ignored. Any exception is printed and swallowed.
     */
    public static void start(Activity activity, String bookId, int chapter, int requestCode, int lastChapter) {
        try {
            if (MyApplication.getMyApplication().isLunchingBuyChapter) {
                return;
            }
            // Compares the simple class name with a string literal rather than comparing classes.
            String symplName = ActivityManager.getInstance().currentActivity().getClass().getSimpleName();
            if ("BuyChapterActivity".equals(symplName)) {
                return;
            }

            MyApplication.getMyApplication().isLunchingBuyChapter = true;
            Intent intent = new Intent(activity, BuyChapterActivity.class);
            intent.putExtra("chapter", chapter);
            intent.putExtra("bookId", bookId);
            intent.putExtra("lastChapter", lastChapter);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_chaper;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // A missing "chapter" or "lastChapter" extra reads as 0.
        mChapter = getIntent().getIntExtra("chapter", 0);
        mBookId = getIntent().getStringExtra("bookId");
        lastChapter = getIntent().getIntExtra("lastChapter", 0);

        // The checkbox mirrors the stored "isAutoBuy" preference, which onViewClicked toggles.
        boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
        mAutoBuyCheckbox.setChecked(isAutoBuy);

        // Only the decoded resource is kept in Glide's disk cache for the gift GIF.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(BuyChapterActivity.this)
                .asGif()
                .load(R.drawable.reward_gift)
                .apply(requestOptions)
                .into(ivRewardGiftGif);

        // The voucher count and its divider show only when a launch config exists and fun_box is
        // true; a missing config hides both.
        if (LaunchConfigManager.getInstance().launchConfig != null && LaunchConfigManager.getInstance().launchConfig.fun_box) {
            mVVouCountLine.setVisibility(View.VISIBLE);
            mTvVouCount.setVisibility(View.VISIBLE);
        } else {
            mVVouCountLine.setVisibility(View.GONE);
            mTvVouCount.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        if (UserManager.isLogin()) {
            ivReaderRewards.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initReport() {
        // Start point for the chapter_duration value sent by reportChapterRead.
        reportStartTime = System.currentTimeMillis(); // 埋点开始时间
        // 上报数据
        pageTitle = "阅读器_章节待解锁页_收费";
        fromBtn = "";
        fromMtk = "";
        bookListId = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getMyApplication().isLunchingBuyChapter = false;
        getChapterList();

        // 打开章节待解锁页
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("book_id", mBookId);
        stringMap.put("chapter_id", String.valueOf(mChapter));
        stringMap.put("chapter_type", "收费");
        SupereraReportUtils.getInstance().report("chapter_wait_unlock", stringMap);
        // Asks the application to re-query purchases each time the screen resumes.
        MyApplication.getMyApplication().queryPurchases();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull @io.reactivex.annotations.NonNull MenuItem item) {
        // The label is the chapter number plus a suffix; chapter 12 gives "12_返回".
        clickEvent(mChapter + "_返回");
        reportChapterRead();
        return false;
    }

    private void clickEvent(String sub_btn) {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, sub_btn, mBookId);
    }

    /**
     * Builds the chapter_read report. Content length comes from the purchase preview, or 0 without
     * one. Type and fee fall back to "收费" and "0.0" only when no chapter is found. page_number is
     * always 1.
     */
    private void reportChapterRead() {
        // 阅读章节
        Chapter chapter = getChapterByChapterNum(mChapter);
        String content = mChapterBuy == null ? "" : mChapterBuy.getPreview();
        if (content == null) {
            content = "";
        }
        // Integer division drops the fraction: 95,400 ms since reportStartTime becomes "95".
        String chapter_duration = String.valueOf((System.currentTimeMillis() - reportStartTime) / 1000L);
        String type = "收费";
        String fee = String.valueOf(0.0F);
        // Because getChapterByChapterNum falls back to the first entry, this is null only when the
        // list is empty.
        if (chapter != null) {
            type = chapter.getTypeStr();
            fee = String.valueOf(chapter.getOne_price());
        }
        Map<String, String> map = new HashMap<>();
        map.put("book_id", mBookId);
        map.put("chapter_id", String.valueOf(mChapter));
        map.put("chapter_type", type);
        map.put("chapter_length", String.valueOf(content.length()));
        map.put("chapter_fee", String.valueOf(fee));
        map.put("chapter_duration", chapter_duration);
        map.put("page_number", String.valueOf(1));
        SupereraReportUtils.getInstance().report("chapter_read", map);
    }

    /**
     * Shows a non-cancelable loading dialog and requests the list by book id. Integer.valueOf
     * throws NumberFormatException on a non-numeric id. On success the content request is chained;
     * on error only the dialog is dismissed, and no content request follows.
     */
    public void getChapterList() {
        loadingDialog = LoadingDialog.show(BuyChapterActivity.this, getString(R.string.loading_text), false);
        compositeDisposable.add(RetrofitUtil.getPostApi().getChapterListN(Integer.valueOf(mBookId))
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<Chapter>>(loadingDialog, true) {
                    @Override
                    public void onNext(SimpleList<Chapter> result) {
                        // Clearing first keeps repeated resumes from duplicating entries.
                        allChapterList.clear();
                        if (result.dataList != null)
                            allChapterList.addAll(result.dataList);
                        getChapterContent(mChapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * Expects at least three elements: index 1 is compared with this book's id, and index 2 is
     * parsed as the chapter to show in UnlockChapterDialog. Batch mode is switched on even when
     * the ids differ.
     */
    public void buyLotChapterCallBack(String[] datas) {
        isBuyLotChapter = true;
        if (mBookId.equals(datas[1])) {
            UnlockChapterDialog.show(BuyChapterActivity.this, Integer.parseInt(datas[2]), pageTitle);
        }
    }

    private void getChapterContent(int chapterId) {
        // Random six-digit nonce. Math.random() in [0,1) gives [1,10) after *9+1, then
        // [100000,1000000) after *100000; truncation yields 100000 to 999999. For example, 0.5
        // gives 5.5 × 100000 = 550000.
        int nonce = (int) ((Math.random() * 9 + 1) * 100000);
        // Captured before the request so reportChapterLoaded can send the round-trip time in
        // milliseconds.
        long startTime = System.currentTimeMillis();
        compositeDisposable.add(
                RetrofitUtil.getPostApi().getChapterContent(mBookId, chapterId, nonce)
                        .compose(new SimpleTransFormer<>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(BuyChapterActivity.this), true) {

                            // Sends chapter_loading with the load time and a success flag. The
                            // error path passes whether purchase data could be parsed.
                            private void reportChapterLoaded(boolean result) {
                                // 上报数据
                                long loadingTime = System.currentTimeMillis() - startTime;
                                Map<String, String> paramsMap = new HashMap<>();
                                paramsMap.put("book_id", mBookId);
                                paramsMap.put("chapter_id", String.valueOf(mChapter));
                                paramsMap.put("chapter_type", "收费");
                                paramsMap.put("chapter_loadingtime", String.valueOf(loadingTime));
                                paramsMap.put("is_success", result ? "true" : "false");
                                SupereraReportUtils.getInstance().reportWithWildcard("chapter_loading", paramsMap);
                            }

                            @Override
                            public void onNext(Object o) {
                                reportChapterLoaded(true);
                                if (!isBuyLotChapter) {
                                    Intent intent = new Intent(BuyChapterActivity.this, ReaderActivity.class);
                                    intent.putExtra("chapter", mChapter);
                                    setResult(SINGLE_OK, intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof ResponseError) {
                                    ResponseError error = (ResponseError) e;
                                    // 刷新时间
                                    refreshDataTime = SystemClock.elapsedRealtime();

                                    // The error data arrives as a generic object, so it is written
                                    // to JSON and read back as ChapterBuy.
                                    String new_dats = mGson.toJson(error.getDatas());
                                    mChapterBuy = mGson.fromJson(new_dats, ChapterBuy.class);

                                    reportChapterLoaded(mChapterBuy != null);
                                    List<ChapterBuy.AllbuyinfoBean> list = mChapterBuy == null ? null : mChapterBuy.getAllbuyinfo();
                                    // Rebuilt in place because the same list instance was handed
                                    // to earlier batch dialogs.
                                    if (chapterBuyList != null) {
                                        chapterBuyList.clear();
                                        if (list != null) {
                                            chapterBuyList.addAll(list);
                                        }
                                    }

                                    // 批量购买是否显示
                                    if (UserManager.isLogin()) {
                                        if (chapterBuyList == null || chapterBuyList.size() == 0) {
                                            ivReaderBuyChapter.setVisibility(View.GONE);
                                        } else {
                                            ivReaderBuyChapter.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // Returns at once when parsing produced no ChapterBuy.
                                    updatePreview();
                                }
                                super.onError(e);
                            }
                        })
        );
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    private void updatePreview() {
        if (mChapterBuy == null) return;

        mTvChapterTitle.setText(mChapterBuy.getTitle());
        mTvChapterReviewContent.setText(mChapterBuy.getPreview());
        // The coins string resource is used as a format pattern, with a label appended, and the
        // single price formatted into it.
        mTvUnlockSingleCoins.setText(String.format(getString(R.string.coins) + " " + "(ปลดล็อคบทนี้)", mChapterBuy.getOne_price()));

        boolean isDiscountOneBuy = mChapterBuy.isDiscountOneBuy();
        tvOrgCoins.setVisibility(isDiscountOneBuy ? View.VISIBLE : View.GONE);
        mTvRewardPercent.setVisibility(isDiscountOneBuy ? View.VISIBLE : View.GONE);
        // When discounted, getOnebuyinfo must be non-null. Its original price is shown struck
        // through, next to the off label.
        if (isDiscountOneBuy) {
            String orgCoins = String.format(getString(R.string.coins), mChapterBuy.getOnebuyinfo().getOriginal_price());
            tvOrgCoins.setText(orgCoins);
            // setFlags replaces the paint's whole flag set with the strike-through flag alone.
            tvOrgCoins.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvRewardPercent.setText(mChapterBuy.getOnebuyinfo().getOff());
        }

        // Taken as-is from the server flag; no balance check is done here.
        isCanAllBuy = mChapterBuy.isIsAllBuy();
        if (mChapterBuy.getUserinfo() != null) {
            // Both balances arrive as strings and are parsed as floats. For a price of 40,
            // balances of 30 and 15 sum to 45, so the flag is true; 30 and 5 give 35, so it is
            // false. Non-numeric strings throw NumberFormatException.
            isCanSingleBuy = (Float.parseFloat(mChapterBuy.getUserinfo().getBuy_price()) + Float.parseFloat(mChapterBuy.getUserinfo().getGive_price())) >= mChapterBuy.getOne_price();

            mTvBuyCoinCount.setText(String.format("Coins %s", mChapterBuy.getUserinfo().getBuy_price()));
            mTvFreeCoinCount.setText(String.format("Gifts %s", mChapterBuy.getUserinfo().getGive_price()));
            mTvVouCount.setText(String.format("Vous %s", mChapterBuy.getUserinfo().getVou()));
        }
    }


    /**
     * 获取最新钱包信息
     */
    public void getMyWallet() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getMyWalletInfo("")
                .compose(new SimpleTransFormer<MyWallet>(MyWallet.class))
                .subscribeWith(new DisposableWrapper<MyWallet>(true) {
                    @Override
                    public void onNext(MyWallet result) {
                        mTvBuyCoinCount.setText(String.format("Coins %s", result.buy_price));
                        mTvFreeCoinCount.setText(String.format("Gifts %s", result.give_price));
                        mTvVouCount.setText(String.format("Vous %s", result.vou));
                    }
                }));
    }


    @OnClick({R.id.ll_auto_layout, R.id.tv_buy_coin_count, R.id.tv_free_coin_count, R.id.tv_vou_count, R.id.rl_confirm_btn, R.id.rl_unlock_al_btn, R.id.rl_reader_reward, R.id.rl_buy_lot_chapter})
    public void onViewClicked(View view) {
        Intent intent = new Intent(BuyChapterActivity.this, ReaderActivity.class);
        switch (view.getId()) {
            case R.id.ll_auto_layout:
                // The preference is the source of truth. The report label names the new state, and
                // the stored value and checkbox are both flipped to it.
                boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
                clickEvent(isAutoBuy ? "自动解锁_关" : "自动解锁_开");
                if (isAutoBuy) {
                    SharedPreUtil.putBoolean("isAutoBuy", false);
                    mAutoBuyCheckbox.setChecked(false);
                } else {
                    mAutoBuyCheckbox.setChecked(true);
                    SharedPreUtil.putBoolean("isAutoBuy", true);
                }
                break;
            case R.id.tv_buy_coin_count:
                // Integer.parseInt throws on a non-numeric book id before recharge opens.
                ActivityManager.getInstance().toRechargeActivity(Integer.parseInt(mBookId), "entrance_chapter", pageTitle, "章节待解锁页_coins数量");
                break;
            case R.id.tv_free_coin_count:
                RewardsActivity.start(this, pageTitle, "章节待解锁页_gifts数量");
                break;
            case R.id.rl_reader_reward: {
                clickEvent("做任务");
                if (UserManager.isLogin()) {
                    // Logged-in users get the rewards dialog; a banner click there finishes this
                    // screen without setting a result here.
                    ReaderRewardsDialog dialog = ReaderRewardsDialog.newInstance();
                    dialog.initDialog(this, compositeDisposable, pageTitle);
                    dialog.setListener(new ReaderRewardsDialog.Listener() {
                        @Override
                        public void onBannerClick() {
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "input");
                } else {
                    // Logged-out users get a non-cancelable login dialog instead.
                    LoginDialog dialog = LoginDialog.newInstance();
                    dialog.initDialog(this, mBookId, compositeDisposable);
                    dialog.popupFrom = pageTitle;
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "input");
                }
            }
            break;
            case R.id.tv_vou_count:
                ActivityManager.getInstance().startNextActivity(new Intent(this, Box2Activity.class));
                break;
            case R.id.rl_buy_lot_chapter:
                clickEvent("批量解锁");
                if (needToLogin()) {
                    return;
                }

                // With no batch options from the server, the click does nothing.
                if (chapterBuyList == null || chapterBuyList.isEmpty()) return;

                ReaderBuyChapterDialog dialog = ReaderBuyChapterDialog.newInstance();
                // Clears previous selections so that only the first option starts checked.
                for (ChapterBuy.AllbuyinfoBean info : chapterBuyList) {
                    info.setCheck(false);
                }
                chapterBuyList.get(0).setCheck(true);
                dialog.initDialog(this, Integer.parseInt(mBookId), compositeDisposable, chapterBuyList, mChapter);

                if (mChapterBuy != null) {
                    // The server countdown is in seconds and is reduced by the whole seconds since
                    // the data arrived. For example, 600 seconds with data received 125 s ago
                    // gives 475. A result below zero is passed on unchanged.
                    int allbuyCountDownTime = mChapterBuy.getAllbuyCountDownTime();
                    if (allbuyCountDownTime > 0 && refreshDataTime > 0) {
                        long reduceTime = (SystemClock.elapsedRealtime() - refreshDataTime) / 1000;
                        allbuyCountDownTime -= reduceTime;
                    }
                    dialog.setCountDown(allbuyCountDownTime);
                }

                // When the countdown ends, the list and content are reloaded so prices reflect the
                // server's new state.
                dialog.setOnCountDoneListener(new ReaderBuyChapterDialog.OnCountDoneListener() {
                    @Override
                    public void onDone() {
                        getChapterList();
                    }
                });
                dialog.show(getSupportFragmentManager(), "input");
                break;
            case R.id.rl_confirm_btn:
                clickEvent("单章解锁");
                if (!UserManager.isLogin()) {
                    LoginDialog loginDialog = LoginDialog.newInstance();
                    loginDialog.initDialog(this, mBookId, compositeDisposable);
                    loginDialog.popupFrom = pageTitle;
                    loginDialog.setCancelable(false);
                    loginDialog.show(getSupportFragmentManager(), "input");
                    return;
                }
                // With too little balance, recharge opens and the chapter number is stored in the
                // application statics; otherwise the purchase request starts.
                if (!isCanSingleBuy) {
                    ActivityManager.getInstance().toRechargeActivity(Integer.parseInt(mBookId), "entrance_chapter", pageTitle, "章节待解锁页_解锁");
                    MyApplication.isBuyForChapter = true;
                    MyApplication.buyForChapterId = mChapter;
                } else {
                    buyChapter(mChapter);
                }
                break;
            case R.id.rl_unlock_al_btn:
                // Depends only on the server's all-buy flag from the last purchase data.
                if (!isCanAllBuy) {
                    ActivityManager.getInstance().toRechargeActivity(Integer.parseInt(mBookId), "entrance_chapter", pageTitle, "章节待解锁页_自动解锁");
                    MyApplication.isBuyForChapter = true;
                    MyApplication.buyForChapterId = mChapter;
                } else {
                    buyAllChapter();
                }

                break;
        }
    }

    /**
     * Shows a non-cancelable login dialog and returns true when logged out, so callers can stop
     * early.
     */
    private boolean needToLogin() {
        if (!UserManager.isLogin()) {
            LoginDialog dialog = LoginDialog.newInstance();
            dialog.initDialog(this, mBookId, compositeDisposable);
            dialog.popupFrom = pageTitle;
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "input");
            return true;
        }
        return false;
    }

    /**
     * A successful buy-all returns All_OK with the chapter number and closes. Errors get only the
     * wrapper's default handling.
     */
    private void buyAllChapter() {
        compositeDisposable.add(RetrofitUtil.getPostApi().buyAllChapter(mBookId)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        Intent intent = new Intent(BuyChapterActivity.this, ReaderActivity.class);
                        intent.putExtra("chapter", mChapter);
                        setResult(All_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * 购买单章章节
     */
    private void buyChapter(final int chapterId) {
        compositeDisposable.add(RetrofitUtil.getPostApi().buyChapter(mBookId, chapterId)
                .compose(new SimpleTransFormer<BuyChapterBean>(BuyChapterBean.class))
                .subscribeWith(new DisposableWrapper<BuyChapterBean>(LoadingDialog.show(this), true) {
                    @Override
                    public void onNext(final BuyChapterBean result) {
                        // 上报数据
                        Map<String, String> stringMap = new HashMap<>();
                        stringMap.put("book_id", mBookId);
                        stringMap.put("chapter_id", String.valueOf(chapterId));
                        stringMap.put("chapter_type", "收费");
                        stringMap.put("unlock_type", "单章解锁");
                        stringMap.put("unlock_num", String.valueOf(1));
                        stringMap.put("unlock_paid_coins", String.valueOf(result.getCoins()));
                        stringMap.put("unlock_free_coins", String.valueOf(result.getGift()));

                        stringMap.put("mkt_area_name", MyApplication.getMyApplication().getFromMktAreaName());
                        stringMap.put("mkt_area_location", MyApplication.getMyApplication().getFromMktAreaLocation());
                        stringMap.put("mkt_location", MyApplication.getMyApplication().getFromMktLocation());
                        SupereraReportUtils.getInstance().report("unlock_chapter", stringMap);

                        // AppsFlyer's logEvent takes a Map of Object values, so this second map
                        // repeats the fields, without unlock_type and unlock_num.
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("book_id", mBookId);
                        valueMap.put("chapter_id", String.valueOf(chapterId));
                        valueMap.put("chapter_type", "收费");
                        valueMap.put("unlock_paid_coins", String.valueOf(result.getCoins()));
                        valueMap.put("unlock_free_coins", String.valueOf(result.getGift()));

                        valueMap.put("mkt_area_name", MyApplication.getMyApplication().getFromMktAreaName());
                        valueMap.put("mkt_area_location", MyApplication.getMyApplication().getFromMktAreaLocation());
                        valueMap.put("mkt_location", MyApplication.getMyApplication().getFromMktLocation());
                        AppsFlyerLib.getInstance().logEvent(BuyChapterActivity.this, "unlock_chapter", valueMap);
                        UnlockChapterDialog.show(BuyChapterActivity.this, mChapter, pageTitle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ResponseError) {
                            ResponseError error = (ResponseError) e;
                            // Code 100002 opens the login dialog; code 131041 returns SINGLE_OK
                            // and closes. Any other code gets only the default handling.
                            if (100002 == error.getErrorCode()) {
                                LoginDialog loginDialog = LoginDialog.newInstance();
                                loginDialog.initDialog(BuyChapterActivity.this, mBookId, compositeDisposable);
                                loginDialog.popupFrom = pageTitle;
                                loginDialog.setCancelable(false);
                                loginDialog.show(getSupportFragmentManager(), "input");
                            } else if (131041 == error.getErrorCode()) {
                                Intent intent = new Intent(BuyChapterActivity.this, ReaderActivity.class);
                                intent.putExtra("chapter", mChapter);
                                setResult(SINGLE_OK, intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(BuyChapterActivity.this, ReaderActivity.class);
        intent.putExtra("chapter", mChapter);
        setResult(BACK_CANCEL, intent);
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(BuyChapterActivity.this, ReaderActivity.class);
        intent.putExtra("chapter", mChapter);
        setResult(BACK_CANCEL, intent);
        super.onBackPressed();
    }

    @Nullable
    private Chapter getChapterByChapterNum(int chapterNum) {
        if (this.allChapterList == null || this.allChapterList.isEmpty()) {
            return null;
        }

        if (chapterNum == 0) {
            return this.allChapterList.get(0);
        }

        for (Chapter chapter : this.allChapterList) {
            if (chapterNum == chapter.getChapter_num()) {
                return chapter;
            }
        }

        return this.allChapterList.get(0);
    }
}
