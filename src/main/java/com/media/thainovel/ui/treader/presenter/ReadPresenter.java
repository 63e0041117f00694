/*
 * Drives the reader screen: it loads a book's chapter list and then each chapter's content, and
 * hands the results to the view. Each content request sends a random number, and the same random
 * derives a 16-character key from an MD5 digest. A response is accepted only when its signature
 * matches that key and the IV, and its AES-decrypted text is long enough; it is then saved to the
 * local BookRepository and reported as a chapter_loading event. When the server answers with a
 * ResponseError for a locked chapter, the presenter chooses the free-unlock page, the purchase
 * page or an immediate purchase. That choice depends on the chapter type, the isAutoBuy preference
 * and the wallet balance that getMyWallet last stored. Subscriptions collect in one
 * CompositeDisposable, which detachView disposes.
 */
package com.media.thainovel.ui.treader.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.media.thainovel.MyApplication;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BuyChapterBean;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.ChapterBuy;
import com.media.thainovel.datas.model.ChapterData;
import com.media.thainovel.datas.model.MyWallet;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.ui.activity.BuyChapterActivity;
import com.media.thainovel.ui.activity.FreeUnlockChapterActivity;
import com.media.thainovel.ui.treader.model.local.BookRepository;
import com.media.thainovel.ui.treader.model.remote.RemoteRepository;
import com.media.thainovel.ui.treader.presenter.contract.ReadContract;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.treader.ui.base.RxPresenter;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.AESUtil;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.MD5Utils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.reactivestreams.Subscription;

/**
 * Keeps the ReaderActivity so it can start unlock and purchase activities and call skipToChapter;
 * results for the screen go through mView, inherited from RxPresenter.
 */
public class ReadPresenter extends RxPresenter<ReadContract.View>
        implements ReadContract.Presenter {
    private static final String TAG = "ReadPresenter";
    /**
     * Request code passed when content errors open the free-unlock page or the purchase page.
     */
    public static final int READ_REQUEST = 101;
    /**
     * Request code used only by jumpToBuyChapter, the purchase page opened when auto-buy is off.
     */
    public static final int READ_CLOSE = 102;
    private ReaderActivity activity;

    /**
     * Created once in the constructor; the chapter list, content, verify and wallet requests are
     * all added here.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Wallet total as a string, written by getMyWallet from all_price and parsed with
     * Float.valueOf in the auto-buy branch; null or empty sends the reader to the purchase page
     * instead.
     */
    private String balance;//余额
    private String mediaImg;
    /**
     * Replaced on each loadCategory call, then filled and passed to the view in
     * loadChapterListDone.
     */
    private List<Chapter> chapterList;

    private Subscription mChapterSub;
    /**
     * Set to true when a content request starts and set back to false by any content request's
     * onFinish; loadChapter reads it once on entry.
     */
    private boolean isLoadingChapter = false;

    public ReadPresenter(ReaderActivity activity) {
        this.activity = activity;
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void loadCategory(final String bookId) {
        // A fresh list per call, so a list handed to the view by an earlier call is not cleared or
        // refilled by this one.
        chapterList = new ArrayList<>();
        compositeDisposable.add(
                RetrofitUtil.getPostApi()
                        .getChapterList(Integer.parseInt(bookId))
                        .compose(new SimpleTransFormer<SimpleList<Chapter>>(SimpleList.class))
                        .subscribeWith(new DisposableWrapper<SimpleList<Chapter>>(true) {
                            @Override
                            public void onNext(SimpleList<Chapter> categoryList) {

                                // strValue carries the cover image, and the view is only told
                                // about it when it is non-null.
                                mediaImg = categoryList.strValue;
                                if (mediaImg != null) {
                                    mView.setupCoverPic(mediaImg);
                                }
                                chapterList.clear();
                                // A null dataList leaves the list empty and skips
                                // loadChapterListDone entirely.
                                if (categoryList.dataList != null) {
                                    chapterList.addAll(categoryList.dataList);
                                    for (Chapter mChapter : chapterList) {
                                        // Stamps the requested book id on every chapter, because
                                        // loadChapter later reads chapter.getBookId() when it
                                        // builds the repository requests.
                                        mChapter.setBookId(bookId);
                                    }
                                    mView.loadChapterListDone(chapterList);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();

                            }
                        })
        );
        addDisposable(compositeDisposable);
    }

    @Override
    public void loadChapter(final String bookId, List<Chapter> chapterList) {
        // The size is captured once and bounds the loop that fills the request lists.
        final int chapterSize = chapterList.size();
        // Refreshes balance so the auto-buy branch in onError compares the price against a recent
        // wallet total.
        getMyWallet();

        if (mChapterSub != null) {
            mChapterSub.cancel();
        }

        final List<Object> tasks = new ArrayList<Object>(chapterList.size());

        final Queue<String> mChapterWeightList = new ArrayDeque<>(chapterList.size());
        //填充请求队列
        for (int i = 0; i < chapterSize; ++i) {
            Chapter chapter = chapterList.get(i);
            // Uses each chapter's own book id, set in loadCategory, rather than the bookId
            // argument.
            tasks.add(RemoteRepository.getInstance().getChapterInfo(chapter.getBookId(), chapter.getChapter_num()));
            mChapterWeightList.add(chapter.getTitle());
        }

        //下载完之后进行显示
        final boolean wasLoading = isLoadingChapter;
        // wasLoading is read once before the loop. If a content request was in flight, every
        // chapter is skipped; otherwise a request starts for each chapter, and the first onFinish
        // to run clears isLoadingChapter.
        for (final Chapter chapter : chapterList) {
            if (wasLoading) {
                continue;
            }
            isLoadingChapter = true;
            // Math.random() lies in [0,1), so the value lies in [1,10) times 100000 and truncates
            // to a six-digit integer from 100000 to 999999; for example, 0.5 gives 5.5 × 100000 =
            // 550000.
            final int random = (int) ((Math.random() * 9 + 1) * 100000);
            // int + String concatenates, so random 550000, bookId "12" and chapter 3 hash the
            // string "550000123"; substring(8, 24) keeps 16 characters of the digest string, which
            // serve as the AES key and in the signature check.
            final String signKey = MD5Utils.getMd5Value(random + bookId + chapter.getChapter_num()).substring(8, 24);
            // Start time for the chapter_loadingtime value in reportChapterLoaded.
            final long start = System.currentTimeMillis();
            compositeDisposable.add(
                    RetrofitUtil.getPostApi()
                            .getChapterContent(bookId, chapter.getChapter_num(), random)
                            .compose(new SimpleTransFormer<Object>(Object.class))
                            .subscribeWith(new DisposableWrapper<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    // The body arrives as a plain Object through
                                    // SimpleTransFormer(Object.class); serializing it with Gson
                                    // and parsing it back turns it into a ChapterData.
                                    Gson gson = new Gson();
                                    String str = gson.toJson(o);
                                    if (!"".equals(str)) {
                                        ChapterData mChapterData = gson.fromJson(str, ChapterData.class);
                                        // The expected signature is 16 characters of the MD5 of
                                        // signKey + iv; on a mismatch the content is never
                                        // decrypted, and a failure is reported.
                                        String mSign = MD5Utils.getMd5Value(signKey + mChapterData.iv).substring(8, 24);
                                        if (mSign.equals(mChapterData.signature)) {
                                            // Decrypts with the locally derived key and the
                                            // response's IV; the plaintext replaces the ciphertext
                                            // on the same object.
                                            String con = AESUtil.decrypt(mChapterData.content, signKey, mChapterData.iv);
                                            mChapterData.content = con;
                                            if (null != mChapterData.content) {
                                                if (!"".equals(mChapterData.content)) {
                                                    // Decrypted text shorter than 100 characters counts
                                                    // as a failed load: no save and no finishChapter,
                                                    // only a failure report.
                                                    if (mChapterData.content.length() < 100) {
                                                        try {
                                                            // Before serializing, the key is written into the
                                                            // data's random field so it becomes part of the
                                                            // encoded error text.
                                                            mChapterData.random = signKey;
                                                            String s = gson.toJson(mChapterData);
                                                            // Base64.DEFAULT breaks long output into lines, so
                                                            // the newlines are stripped to leave one string.
                                                            s = Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT).replace("\n", "");
                                                            Map<String, String> mMap = new HashMap<>();
                                                            mMap.put("error_message", s);
                                                        } catch (UnsupportedEncodingException e) {
                                                            e.printStackTrace();
                                                            Map<String, String> mMap = new HashMap<>();
                                                            mMap.put("error_message", "ENCODE_ERROR");
                                                        }
                                                        reportChapterLoaded(false);
                                                        return;
                                                    } else {
                                                        //活得相应数据，先保存到本地。
                                                        BookRepository.getInstance()
                                                                .saveChapterInfo(bookId, mChapterData.title,
                                                                        mChapterData.getContent());
                                                        // Only text of 100 or more characters is saved to
                                                        // BookRepository, under the book id and the chapter
                                                        // title, and reported as a success; this is the sole
                                                        // path that reaches finishChapter.
                                                        reportChapterLoaded(true);
                                                    }
                                                } else {
                                                    reportChapterLoaded(false);
                                                    return;
                                                }
                                            } else {
                                                reportChapterLoaded(false);
                                                return;
                                            }
                                            // Reached only after a successful save, because every
                                            // other content branch returns or ends first.
                                            mView.finishChapter();
                                        } else {
                                            reportChapterLoaded(false);
                                        }
                                    } else {
                                        reportChapterLoaded(false);
                                        return;
                                    }
                                }


                                //章节上报
                                public void reportChapterLoaded(boolean isSuccess) {
                                    // Builds the chapter_loading event from the chapter number,
                                    // its type string, the elapsed milliseconds and is_success as
                                    // the text "true" or "false".
                                    final Map<String, String> map = new HashMap<>();
                                    map.put("book_id", bookId);
                                    map.put("chapter_id", String.valueOf(chapter.getChapter_num()));
                                    map.put("chapter_type", chapter.getTypeStr());
                                    // Elapsed time since the request was built; for example, start
                                    // 1000 and now 1350 give "350".
                                    map.put("chapter_loadingtime", String.valueOf(System.currentTimeMillis() - start));
                                    map.put("is_success", isSuccess ? "true" : "false");
                                    SupereraReportUtils.getInstance().reportWithWildcard("chapter_loading", map);
                                }

                                @SuppressLint("DefaultLocale")
                                @Override
                                public void onError(Throwable e) {
                                    // The base handler runs first; errors that are not
                                    // ResponseError get no further handling here.
                                    super.onError(e);
                                    try {
                                        // A ResponseError carries data that is re-parsed through
                                        // Gson into a ChapterBuy, holding the chapter type, title,
                                        // preview and price.
                                        if (e instanceof ResponseError) {
                                            Gson gson = new Gson();
                                            String data = gson.toJson(((ResponseError) e).getDatas());
                                            ChapterBuy mChapterBuy = gson.fromJson(data, ChapterBuy.class);
                                            // A locked-chapter answer is still reported with
                                            // is_success true, before any unlock page opens.
                                            reportChapterLoaded(true);
                                            int unlockType = mChapterBuy.getChapter_type();
                                            // Chapter type 3 opens the free-unlock page with the
                                            // title and preview; every other type goes through the
                                            // purchase logic.
                                            if (unlockType == 3) {
                                                FreeUnlockChapterActivity.start(activity,
                                                        bookId, chapter.getChapter_num(), mChapterBuy.getTitle(), mChapterBuy.getPreview(),
                                                        READ_REQUEST);

                                            } else {
                                                // Reads isAutoBuy from shared preferences,
                                                // defaulting to false, so without the setting the
                                                // reader always sees the purchase page.
                                                boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
                                                if (!isAutoBuy) {
                                                    //非自动购买页面
                                                    jumpToBuyChapter(bookId, chapter.getChapter_num());

                                                } else {
                                                    if (!TextUtils.isEmpty(balance)) {
                                                        // For example, balance "12.5" against a price of 10
                                                        // buys at once, while "8" against 10 opens the
                                                        // purchase page; a non-numeric balance or a null
                                                        // price throws into the catch below.
                                                        Float aFloat = Float.valueOf(balance);
                                                        Float one_price = mChapterBuy.getOne_price();
                                                        if (aFloat >= one_price) {
                                                            buyChapter(bookId, chapter.getChapter_num(),chapter);
                                                        } else {
                                                            //跳转至购买页面
                                                            BuyChapterActivity.start(activity, bookId, chapter.getChapter_num(),
                                                                    READ_REQUEST, activity.curChapterNum);
                                                        }
                                                    } else {
                                                        //跳转至购买页面
                                                        BuyChapterActivity.start(activity, bookId, chapter.getChapter_num(),
                                                                READ_REQUEST, activity.curChapterNum);
                                                    }

                                                }


                                            }
                                        }
                                    } catch (Exception e1) {
                                        // Any exception in this handler reports a failure; because
                                        // a success was already reported above, one error can then
                                        // yield both events.
                                        e1.printStackTrace();
                                        reportChapterLoaded(false);
                                    }
                                }


                                @Override
                                public void onFinish() {
                                    // Cleared by whichever content request finishes, whether it
                                    // succeeded or failed.
                                    isLoadingChapter = false;
                                    super.onFinish();
                                }

                            }));
        }
    }

    //章节内容校验
    @Override
    public boolean verifyMediaChapter(String book_id, String chapter_id, String sig) {

        // Sends the book id, chapter id and sig; any emitted value triggers verifyMediaChapterDone
        // on the view.
        compositeDisposable.add(
                RetrofitUtil.getPostApi()
                        .verifyMediaChapter(book_id, chapter_id, sig)
                        .compose(new SimpleTransFormer<Object>(Object.class, true))
                        .subscribeWith(new DisposableWrapper<Object>(true) {
                            @Override
                            public void onNext(Object state) {
                                mView.verifyMediaChapterDone();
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
        // Returns before the response arrives; the result reaches the caller only through the view
        // callback.
        return false;
    }


    //购买章节
    private void jumpToBuyChapter(String bookId, int chapterNum) {
        // Opens the purchase page with READ_CLOSE and passes the chapter the activity currently
        // shows.
        LogUtil.d("chapter>>", chapterNum);
        BuyChapterActivity.start(activity, bookId, chapterNum, READ_CLOSE, activity.curChapterNum);
    }

    /**
     * Buys one chapter while a LoadingDialog shows, registering the request in mDisposable from
     * RxPresenter rather than in compositeDisposable. On success it refreshes the balance, reports
     * unlock_chapter to the analytics helper and to AppsFlyer, and moves the reader to the bought
     * chapter.
     */
    private void buyChapter(final String mBookId, final int chapterId,Chapter chapter) {

        mDisposable.add(RetrofitUtil.getPostApi()
                .buyChapter(mBookId, chapterId)
                .compose(new SimpleTransFormer<BuyChapterBean>(BuyChapterBean.class))
                .subscribeWith(new DisposableWrapper<BuyChapterBean>(LoadingDialog.show(activity)) {
                    @Override
                    public void onNext(final BuyChapterBean buyChapterBean) {
                        // Re-reads the wallet, since the purchase has changed the balance used by
                        // later auto-buy checks.
                        getMyWallet();
                        Map<String, String> map = new HashMap<>();
                        map.put("chapter_id", String.valueOf(chapterId));
                        map.put("chapter_type", chapter.getTypeStr());
                        map.put("book_id", mBookId);
                        map.put("unlock_type", "单章解锁");
                        // Each call here unlocks exactly one chapter, so the count is fixed at 1.
                        map.put("unlock_num", String.valueOf(1));
                        // Paid and free coin amounts come from the purchase response, not from the
                        // stored balance.
                        map.put("unlock_paid_coins", String.valueOf(buyChapterBean.getCoins()));
                        map.put("unlock_free_coins", String.valueOf(buyChapterBean.getGift()));
                        map.put("mkt_area_name", MyApplication.getMyApplication().getFromMktAreaName());
                        map.put("mkt_area_location", MyApplication.getMyApplication().getFromMktAreaLocation());
                        map.put("mkt_location", MyApplication.getMyApplication().getFromMktLocation());
                        SupereraReportUtils.getInstance().report("unlock_chapter", map);

                        // The reader jumps to the chapter before the AppsFlyer event is logged.
                        activity.skipToChapter(chapterId);
                        // Same fields as the report above, minus unlock_type and unlock_num, typed
                        // as a map of Object values for AppsFlyer.
                        Map<String, Object> mMap = new HashMap<>();
                        mMap.put("chapter_id", String.valueOf(chapterId));
                        mMap.put("book_id", mBookId);
                        mMap.put("chapter_type", chapter.getTypeStr());
                        mMap.put("unlock_paid_coins", String.valueOf(buyChapterBean.getCoins()));
                        mMap.put("unlock_free_coins", String.valueOf(buyChapterBean.getGift()));
                        mMap.put("mkt_area_name", MyApplication.getMyApplication().getFromMktAreaName());
                        mMap.put("mkt_area_location", MyApplication.getMyApplication().getFromMktAreaLocation());
                        mMap.put("mkt_location", MyApplication.getMyApplication().getFromMktLocation());
                        AppsFlyerLib.getInstance().logEvent(activity, "unlock_chapter", mMap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));

    }

    //获取我的钱包
    private void getMyWallet() {
        // Requests the wallet with an empty argument and keeps only all_price, as the string
        // balance.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getMyWalletInfo("")
                .compose(new SimpleTransFormer<MyWallet>(MyWallet.class))
                .subscribeWith(new DisposableWrapper<MyWallet>(true) {
                    @Override
                    public void onNext(MyWallet myWallet) {
                        balance = myWallet.all_price;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }


    @Override
    public void detachView() {
        // The base class detaches first; then any chapter subscription is cancelled.
        super.detachView();

        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
        if (mDisposable != null) {
            // Disposing a CompositeDisposable ends every request added to it; it also disposes
            // anything added later at once, so requests started after this point are dropped.
            compositeDisposable.dispose();
        }
    }


}
