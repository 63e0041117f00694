/*
 * Shows a locked chapter that a logged-in reader can unlock for free, then hands the result back
 * to the reader screen that launched it. start blocks a double launch with a shared application
 * flag, which onResume clears. onResume also logs the exposure and requests the chapter content. A
 * successful content load, or an unlock attempt that fails with error code 133301, returns
 * SINGLE_OK with the chapter number and closes the screen. An error carrying chapter data of type
 * 3 fills in the title and preview, and back or up navigation returns BACK_CANCEL.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.ChapterBuy;
import com.media.thainovel.datas.model.MyWallet;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.treader.ui.dialog.LoginDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.UnlockChapterDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeUnlockChapterActivity extends BaseActivity {

    @BindView(R.id.tv_chapter_title)
    TextView mTvChapterTitle;
    @BindView(R.id.tv_chapter_review_content)
    TextView mTvChapterReviewContent;
    Gson mGson = new Gson();
    /**
     * Chapter number from the launching intent, 0 when the extra is absent; it goes into every
     * request, report and result intent.
     */
    private int mChapter;
    /**
     * Book id from the launching intent; the coins click passes it through Integer.parseInt, so
     * that path needs a numeric id.
     */
    private String mBookId;
    private ChapterBuy mChapterBuy;
    private List<Chapter> allChapterList = new ArrayList<>();
    /**
     * Preview text, set only from a type-3 error response; it stays null until then, and
     * reportChapterRead counts null as length 0.
     */
    private String preview;

    /**
     * Result codes sent back to the caller: BACK_CANCEL on back or up, SINGLE_OK once the chapter
     * can be read.
     */
    public static final int BACK_CANCEL = 108;
    public static final int SINGLE_OK = 106;
    public static final int READ_REQUEST = 101;

    @BindView(R.id.tv_unlock_free)
    TextView tvUnlockFree;
    private LoadingDialog loadingDialog;

    private String chapterTitle;


    @BindView(R.id.tv_buy_coin_count)
    TextView mTvBuyCoinCount;
    @BindView(R.id.tv_free_coin_count)
    TextView mTvFreeCoinCount;

    /**
     * Opens this screen for a result unless a launch is already pending or this screen is already
     * on top. The flag is set before starting and cleared in onResume, so clicks that arrive in
     * between are dropped. Any exception is printed and swallowed, so the caller never sees a
     * failure.
     */
    public static void start(Activity context, String bookId,  int chapter, String chapterTitle, String preview, int requestCode){
        // 添加异常处理和快速连续点击防护
        try {
            // 检查是否已经在启动过程中，防止快速连续点击
            if (MyApplication.getMyApplication().isLunchingBuyFreeChapter) {
                return;
            }
            // 检查当前是否已经在免费章节页面，防止重复打开
            Activity currentActivity = ActivityManager.getInstance().currentActivity();
            // Compares by simple class name, so any instance of this screen on top blocks a new
            // launch.
            if ("FreeUnlockChapterActivity".equals(currentActivity.getClass().getSimpleName())) {
                return;
            }
            MyApplication.getMyApplication().isLunchingBuyFreeChapter = true;

            Intent intent = new Intent(context, FreeUnlockChapterActivity.class);
            intent.putExtra("chapterTitle", chapterTitle);
            intent.putExtra("chapter", chapter);
            intent.putExtra("bookId", bookId);
            intent.putExtra("preview", preview);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_free_unlock_chapter;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mChapter = getIntent().getIntExtra("chapter", 0);
        mBookId = getIntent().getStringExtra("bookId");

    }

    /**
     * Requests the chapter content behind a loading dialog. Reaching onNext means the chapter is
     * already readable, so the caller gets SINGLE_OK; a ResponseError is where the locked
     * chapter's title and preview arrive.
     */
    private void getPreView() {
        double random = Math.random() * 9 + 1;
        long time = System.currentTimeMillis();
        // random lies in [1, 10), so the seed falls between 100000 and 999999; for example, random
        // 3.25 gives seed 325000.
        int seed = (int)(random * 100000);
        // 用于埋点上报章节加载监控
        long startTime = time;

        compositeDisposable.add(
                RetrofitUtil.getPostApi()
                        .getChapterContent(mBookId, mChapter, seed)
                        .compose(new SimpleTransFormer<>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(FreeUnlockChapterActivity.this),true) {
                            // Reports the time since the request was built: a start at 1000 ms and
                            // a call at 1850 ms gives chapter_loadingtime 850.
                            private void reportChapterLoaded(boolean isSuccess) {
                                long loadingTime = System.currentTimeMillis() - startTime;
                                Map<String, String> map = new HashMap<>();
                                map.put("book_id", mBookId);
                                map.put("chapter_id", String.valueOf(mChapter));
                                map.put("chapter_type", "登录免费");
                                map.put("chapter_loadingtime", String.valueOf(loadingTime));
                                map.put("is_success", isSuccess ? "true" : "false");
                                SupereraReportUtils.getInstance().reportWithWildcard("chapter_loading", map);
                            }
                            @Override
                            public void onNext(Object o) {
                                reportChapterLoaded(true);

                                Intent intent = new Intent(FreeUnlockChapterActivity.this, ReaderActivity.class);
                                intent.putExtra("chapter", mChapter);
                                // The caller reads the chapter number from this intent together
                                // with SINGLE_OK.
                                setResult(SINGLE_OK, intent);
                                finish();
                            }

                            @SuppressLint("DefaultLocale")
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                if (e instanceof ResponseError) {
                                    try {
                                        reportChapterLoaded(true);
                                        Gson gson = new Gson();
                                        // Round-trips the error payload through JSON to turn
                                        // whatever getDatas returns into a ChapterBuy; a null or
                                        // ill-fitting payload throws and lands in the catch below.
                                        ChapterBuy data = gson.fromJson(gson.toJson(((ResponseError) e).getDatas()),ChapterBuy.class);

                                        // Only chapter type 3 fills the title and preview; other
                                        // types leave the screen as it was.
                                        if(data.getChapter_type() == 3){
                                            preview = data.getPreview();
                                            mTvChapterTitle.setText(data.getTitle());
                                            mTvChapterReviewContent.setText(preview);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // A parse failure is reported as an unsuccessful load and
                                        // also sent as load_chapter_failed with the exception
                                        // message.
                                        reportChapterLoaded(false);
                                        // 错误日志上报
                                        Map<String, String> map = new HashMap<>();
                                        map.put("error_message", ex.getMessage());
                                        map.put("book_id", mBookId);
                                        map.put("chapter_id", String.valueOf(mChapter));
                                        SupereraReportUtils.getInstance().report("load_chapter_failed", map);


                                    }
                                }

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        })
        );
    }

    @Override
    protected void initReport() {
        // Chapter wait for unlock page reporting
        reportStartTime = System.currentTimeMillis();
        pageTitle = "阅读器_章节待解锁页_登录免费";
        fromBtn = "";
        fromMtk = "";
        reportBookId = "";
        bookListId = "";
    }

    @Override
    protected void initData() {
        // Without a login the balance views are hidden; unlocking still goes to the server, which
        // answers with the login error code.
        if (UserManager.isLogin()) {
            getUserWallet();

        } else {
            mTvBuyCoinCount.setVisibility(View.GONE);
            mTvFreeCoinCount.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull @io.reactivex.annotations.NonNull MenuItem item) {
        clickEvent(mChapter + "_返回");
        
        reportChapterRead();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the launch guard set in start now that this screen is visible, so a later start
        // call can open it again.
        MyApplication.getMyApplication().isLunchingBuyFreeChapter = false;
        
        // Report wait for unlock page exposure
        Map<String, String> map = new HashMap<>();
        map.put("book_id", mBookId);
        map.put("chapter_id", String.valueOf(mChapter));
        map.put("chapter_type", "登录免费");
        SupereraReportUtils.getInstance().report("chapter_wait_unlock", map);
        // Runs on every resume, so returning from login or recharge fetches the chapter again and
        // closes the screen if it has become readable.
        getPreView();
    }


    /**
     * Set when the activity is constructed and reset in initReport; reportChapterRead measures
     * from it.
     */
    private long reportStartTime = System.currentTimeMillis();
    private void clickEvent( String btnName) {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle,
                btnName, mBookId);

    }

    private void reportUnlockChapter() {
        // Chapter unlock event reporting
        Map<String, String> map = new HashMap<>();
        map.put("book_id", mBookId);
        map.put("chapter_type", "登录免费");
        map.put("unlock_type", "单章解锁");
        map.put("unlock_num", String.valueOf(1));
        map.put("chapter_id", String.valueOf(mChapter));
        map.put("mkt_area_name", MyApplication.getMyApplication().getFromMktAreaName());
        map.put("mkt_area_location", MyApplication.getMyApplication().getFromMktAreaLocation());
        map.put("mkt_location", MyApplication.getMyApplication().getFromMktLocation());
        SupereraReportUtils.getInstance().report("unlock_chapter", map);
    }

    private void reportChapterRead() {
        // Chapter read event reporting
        int chapterLength = preview == null ? 0 : preview.length();
        // Integer division truncates: 4500 ms is reported as 4 seconds.
        long duration = (System.currentTimeMillis() - reportStartTime) / 1000; // Convert to seconds
        
        Map<String, String> map = new HashMap<>();
        map.put("book_id", mBookId);
        map.put("chapter_id", String.valueOf(mChapter));
        map.put("chapter_type", "登录免费");
        map.put("chapter_length", String.valueOf(chapterLength));
        map.put("chapter_fee", String.valueOf(0));
        map.put("chapter_duration", String.valueOf(duration));
        map.put("page_number", String.valueOf(1));
        SupereraReportUtils.getInstance().report("chapter_read", map);
    }

    @OnClick({R.id.tv_buy_coin_count, R.id.tv_free_coin_count, R.id.tv_unlock_free})
    public void onViewClicked(View view) {
        Intent intent = new Intent(this, ReaderActivity.class);

        switch (view.getId()) {
            case R.id.tv_buy_coin_count:// coins
                // Integer.parseInt throws NumberFormatException if the book id is not numeric.
                ActivityManager.getInstance().toRechargeActivity(Integer.parseInt(mBookId), "entrance_chapter", pageTitle, "免费章节待解锁页coins数量");

                break;
            case R.id.tv_free_coin_count:// gifts
                RewardsActivity.start(this, pageTitle, "免费章节待解锁页_gifts数量");
                break;
            case R.id.tv_unlock_free:
                unlockFreeChapter();
                break;
        }
    }

    /**
     * Asks the server to unlock the chapter for free. On success the unlock is reported and
     * UnlockChapterDialog is shown while this screen stays open. Error code 100002 opens a login
     * dialog, and 133301 returns SINGLE_OK and closes as if the chapter were readable; other
     * errors get only the base handling.
     */
    private void unlockFreeChapter() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi()
                        .unlockFreeChapter(mBookId, mChapter)
                        .compose(new SimpleTransFormer<>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(FreeUnlockChapterActivity.this),true) {
                            @Override
                            public void onNext(Object o) {
                                // Report chapter unlock event
                                reportUnlockChapter();
                                
                                UnlockChapterDialog.show(FreeUnlockChapterActivity.this, mChapter, pageTitle);

                            }


                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (e instanceof ResponseError) {


                                    ResponseError responseError = (ResponseError) e;
                                    if (100002 == responseError.getErrorCode() ) {

                                        clickEvent(  "登录解锁免费章节");

                                        LoginDialog loginDialog = LoginDialog.newInstance();
                                        loginDialog.initDialog(FreeUnlockChapterActivity.this, mBookId, compositeDisposable);
                                        loginDialog.popupFrom = pageTitle;
                                        // setCancelable(false) stops a back press or an outside
                                        // tap from dismissing the login dialog.
                                        loginDialog.setCancelable(false);
                                        loginDialog.show(getSupportFragmentManager(), "input");


                                    }  else if(133301 == responseError.getErrorCode() ) {
                                        FreeUnlockChapterActivity activity = FreeUnlockChapterActivity.this;
                                        Intent intent = new Intent(FreeUnlockChapterActivity.this, ReaderActivity.class);
                                        intent.putExtra("chapter", mChapter);
                                        setResult(SINGLE_OK, intent);
                                        finish();
                                
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * The null check covers calls made before binding or after unbind, when the view field is
     * null.
     */
    public void setButtonText() {
        if (tvUnlockFree != null) {
            tvUnlockFree.setText("\u0e25\u0e47\u0e2d\u0e01\u0e2d\u0e34\u0e19\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08 \u0e04\u0e25\u0e34\u0e01\u0e2d\u0e48\u0e32\u0e19\u0e1f\u0e23\u0e35\u0e15\u0e48\u0e2d\u0e44\u0e14\u0e49\u0e40\u0e25\u0e22");
        }
    }

    /**
     * Fetches wallet balances without a loading dialog and fills the Coins and Gifts labels; on
     * error the views keep whatever visibility they had.
     */
    public void getUserWallet() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi()
                        .getMyWalletInfo("")
                        .compose(new SimpleTransFormer<>(MyWallet.class))
                        .subscribeWith(new DisposableWrapper<MyWallet>(true) {
                            @Override
                            public void onNext(MyWallet wallet) {
                                // give_price feeds the Gifts label and buy_price feeds the Coins
                                // label, each as its plain string form.
                                gift = String.valueOf(wallet.give_price);
                                coins = String.valueOf(wallet.buy_price);

                                mTvBuyCoinCount.setVisibility(View.VISIBLE);
                                mTvBuyCoinCount.setText(String.format("Coins %s", coins));
                                mTvFreeCoinCount.setText(String.format("Gifts %s", gift));
                                mTvFreeCoinCount.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();

                            }
                        })
        );

    }

    private String coins;
    private String gift;

    /**
     * Both ways out return BACK_CANCEL with the chapter number, so the caller can tell a cancel
     * from SINGLE_OK.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(this, ReaderActivity.class);
        intent.putExtra("chapter", mChapter);
        setResult(BACK_CANCEL, intent);
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ReaderActivity.class);
        intent.putExtra("chapter", mChapter);
        setResult(BACK_CANCEL, intent);
        super.onBackPressed();
    }
}
