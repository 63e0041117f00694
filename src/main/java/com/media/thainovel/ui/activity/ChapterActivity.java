/*
 * Shows a book's chapter table in a RecyclerView and routes each tap. Type 1 chapters go to
 * BuyChapterActivity and type 3 chapters go to FreeUnlockChapterActivity. Other chapters open
 * ReaderActivity, and so does every chapter when the isAutoBuy preference is on. The list is
 * reloaded from the server on every onResume and whenever a dialog calls handleFinish. The
 * highlighted row comes from curCid, a saved chapter number kept per user and per book. Purchase
 * and unlock screens are started with READ_REQUEST, and a SINGLE_OK answer makes onActivityResult
 * open the reader at the returned chapter. Each tap is reported as a click event under this page's
 * title.
 */
package com.media.thainovel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.AdResult;
import com.media.thainovel.datas.model.BuyChapterBean;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.MyWallet;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.interfaces.DialogFragmentInterface;
import com.media.thainovel.ui.adapter.ChapterTableListAdapter;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.view.BuyChapterDialog;
import com.media.thainovel.ui.view.ConfirmCancelDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.ads.RewardedVideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>章节目录表<br/>
 */
public class ChapterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DialogFragmentInterface {
    /**
     * Request code passed to the purchase and free-unlock screens; onActivityResult acts only on
     * this code paired with SINGLE_OK.
     */
    public static final int READ_REQUEST = 101;
    public static final int SINGLE_OK = 106;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    private int bookId;//书籍Id
    private String bookName;//书名
    private int cid;//章节id
    private List<Chapter> chapterList = new ArrayList<>();
    private ChapterTableListAdapter chapterTableListAdapter;
    private BuyChapterDialog buyChapterDialog;//购买章节对话框
    private String balance;//余额
    private ConfirmCancelDialog confirmCancelDialog;
    private int callType = 0;
    private int adid = 2;
    /**
     * Holds a chapter number, not a list index; getChapterPos converts it to a row.
     */
    private int curCid; //记录当前要读的章节
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chapter_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Missing extras fall back to bookId 0 and cid 1, and bookName may be null.
        bookId = getIntent().getIntExtra("bookId", 0);
        bookName = getIntent().getStringExtra("bookName");
        cid = getIntent().getIntExtra("cid", 1);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // Both callbacks lead to jump: the media play button passes true and a plain row tap
        // passes false.
        chapterTableListAdapter = new ChapterTableListAdapter(chapterList, new ChapterTableListAdapter.ChapterTableListAdapterListener() {
            @Override
            public void onClickMediaPlay(int position) {
                jump(position, true);
            }
        });
        recycleView.setAdapter(chapterTableListAdapter);
        chapterTableListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                jump(position, false);
            }
        });
    }

    /**
     * position indexes chapterList and must be in range, since every branch calls get(position).
     */
    private void jump(int position, boolean playMedia) {
        // On the listening path, a true result from UserManager.verify stops with a toast before
        // anything is recorded or reported.
        if(playMedia){
            if (UserManager.verify(bookId, pageTitle, "去听书")) {
                ToastUtil.showMessage(this,R.string.Book_Media_Login);
                return;
            }
            clickEvent("去听书");
        }
        curCid = chapterList.get(position).chapter_num;
        chapterTableListAdapter.setCurPosition(position);

        // The reported event names mark type 1 as a paid chapter, type 3 as unlocked free after
        // login, and any other value as already unlocked.
        int type = chapterList.get(position).type;
        if (type == 1) {
            clickEvent("点击付费章节_" + curCid);//点击付费章节
        } else if (type == 3) {
            clickEvent("登录免费解锁章节_" + curCid);//登录免费解锁章节
        } else {
            clickEvent("已解锁章节_" + curCid);//已解锁章节
        }

        // With auto-buy on, these checks are skipped and even type 1 chapters go straight to the
        // reader.
        if (!SharedPreUtil.getBoolean("isAutoBuy", false)) {
            if (chapterList.get(position).type == 1) {
                // For type 1 the method returns whether or not the purchase screen starts. The
                // last argument is the 0-based index, so chapter 12 gives 11.
                if (!UserManager.verify(bookId, "书籍详情页_章节导览页", "书籍详情页_章节导览页")) {
                    BuyChapterActivity.start(this, String.valueOf(bookId), chapterList.get(position).getChapter_num(),
                            READ_REQUEST, chapterList.get(position).getChapter_num() - 1);
                }
                return;
            } else if (3 == chapterList.get(position).type) {  //免费解锁
                FreeUnlockChapterActivity.start(this, String.valueOf(bookId), chapterList.get(position).getChapter_num(), "", "", READ_REQUEST);
                return;
            }
        }

        // fromMtk encodes the 1-based row, so position 4 gives "1-5".
        Intent intent = new Intent(this, ReaderActivity.class)
                .putExtra("bookId", bookId)
                .putExtra("bookName", bookName)
                .putExtra("clickChapter", chapterList.get(position).getChapter_num())
                .putExtra("fromPage", pageTitle)
                .putExtra("fromBtn", "")
                .putExtra("fromMtk", "1-"+(position+1))
                .putExtra("isClickMediaBtn", playMedia);
        // Only the media path tags the reader with the chapter-guide media-unlock entrance type.
        if(playMedia){
            intent.putExtra("rewardedVideoEntranceType", RewardedVideoUtils.RewardedVideoEntranceType.ChapterGuideUnlockMedia.getValue());
        }
        ActivityManager.getInstance().startNextActivity(intent);
    }


    private void clickEvent(String name) {
        SupereraReportUtils.getInstance()
                .reportClickEvent(pageTitle, name, String.valueOf(bookId));
    }

    @Override
    protected void onResume() {
        // The key joins the user id (or 0 when logged out), rCChapter and the book id, so user 0
        // and book 57 give "0rCChapter57". The default -1 makes getChapterPos fall back to row 0
        // unless some chapter has number -1.
        curCid = SharedPreUtil.getInt((UserManager.isLogin()? UserManager.getUserId(this): 0) + "rCChapter" + bookId,-1);
        callType = 1;
        // Reloading on every resume brings in changed chapter types after returning from a
        // purchase or unlock screen.
        getChapterList();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        getMyWallet();
    }

    @Override
    protected void initReport() {
        // Takes the book id straight from the intent rather than from the bookId field.
        pageTitle = "章节导览页_" + getIntent().getIntExtra("bookId", 0);
        fromPage = "";
        fromBtn = "";
        fromMtk = "";
        reportBookId = String.valueOf(bookId);
        bookListId = "";
    }

    private void getChapterList() {
        // Refills chapterList in place, so the adapter built on that same list sees the new rows;
        // a LoadingDialog is shown during the request.
        compositeDisposable.add(RetrofitUtil.getPostApi().getChapterList(bookId)
                .compose(new SimpleTransFormer<SimpleList<Chapter>>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<Chapter>>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(SimpleList<Chapter> chapters) {
                        chapterList.clear();
                        // With a null dataList the list stays empty and the highlighted position
                        // is left unchanged.
                        if (chapters.dataList != null) {
                            chapterList.addAll(chapters.dataList);
                            chapterTableListAdapter.setCurPosition(getChapterPos(curCid));
                        }
                        chapterTableListAdapter.setNewData(chapterList);
                        // Scrolls to the current chapter's row, or to row 0 when curCid matches
                        // none.
                        moveToPosition(new LinearLayoutManager(ChapterActivity.this), recycleView, getChapterPos(curCid));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    /**
     * Returns true at the first chapter of type 1 and false for an empty list.
     */
    private boolean hasNeedBuy() {
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i).type == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameter shadows the adid field, so the caller chooses the id. Only the result message
     * is shown, and the empty onError shows nothing when the request fails.
     */
    private void getReward(int adid) {
        compositeDisposable.add(RetrofitUtil.getPostApi().getReward(adid)
                .compose(new SimpleTransFormer<AdResult>(AdResult.class))
                .subscribeWith(new DisposableWrapper<AdResult>() {
                    @Override
                    public void onNext(AdResult adResult) {
                        String msg = adResult.msg;
                        showMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    private void buyChapter(int pos) {
        // pos is a list index; the server call uses that row's chapter_num.
        int chapterId = chapterList.get(pos).chapter_num;
        compositeDisposable.add(RetrofitUtil.getPostApi().buyChapter(String.valueOf(bookId), chapterId)
                .compose(new SimpleTransFormer<BuyChapterBean>(BuyChapterBean.class))
                .subscribeWith(new DisposableWrapper<BuyChapterBean>() {
                    @Override
                    public void onNext(BuyChapterBean buyChapterBean) {
                        // Marks the row as type 2 locally without reloading, then opens the reader
                        // at the 1-based chapter pos + 1.
                        chapterList.get(pos).type = 2;
                        ActivityManager.getInstance().startNextActivity(new Intent(ChapterActivity.this, ReaderActivity.class)
                                .putExtra("bookId", bookId)
                                .putExtra("bookName", bookName)
                                .putExtra("curChapter", pos + 1));
                        curCid = pos;
                        chapterTableListAdapter.setCurPosition(curCid);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only error code 131021 shows the server message; other failures show
                        // nothing.
                        if (e instanceof ResponseError) {
                            if (((ResponseError) e).getErrorCode() == 131021) {
                                showMessage(e.getMessage());
                            }
                        }
                    }
                }));
    }

    private void getMyWallet() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getMyWalletInfo("")
                .compose(new SimpleTransFormer<MyWallet>(MyWallet.class))
                .subscribeWith(new DisposableWrapper<MyWallet>(true) {
                    @Override
                    public void onNext(MyWallet myWallet) {
                        // Keeps the all_price string as the balance; nothing else is updated from
                        // the wallet.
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
    public void onRefresh() {
        // Pull-to-refresh reloads only the wallet, not the chapter list.
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the reader only for SINGLE_OK on READ_REQUEST with non-null data; the chapter
        // extra defaults to 1.
        if (requestCode == READ_REQUEST && resultCode == SINGLE_OK) {
            if(data != null){
                int chapterPos = data.getIntExtra("chapter", 1);
                ActivityManager.getInstance().startNextActivity(new Intent(this, ReaderActivity.class)
                        .putExtra("bookId", bookId)
                        .putExtra("bookName", bookName)
                        .putExtra("clickChapter", chapterPos)
                        .putExtra("fromPage", pageTitle)
                        .putExtra("fromBtn", "")
                        .putExtra("fromMtk", ""));
            }
        }
    }

    @Override
    public void handleFinish() {
        // Reloads the list when a dialog finishes so that changed chapter states appear.
        getChapterList();
    }

    /**
     * Scans for the first row whose chapter_num equals cid and returns 0 when none matches. With
     * numbers 1, 2 and 3, cid 3 gives 2 and cid 9 gives 0.
     */
    public int getChapterPos(int cid) {
        for (int i = 0; i < chapterList.size(); i++) {
            if (cid == chapterList.get(i).getChapter_num()) {
                return i;
            }
        }
        return 0;
    }
}
