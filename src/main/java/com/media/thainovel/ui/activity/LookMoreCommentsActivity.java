/*
 * Shows one book's comments in pages of PAGE_SIZE, requested by curPage and bookId, and lets the
 * user open a comment's replies, like a comment or write a new one. init reads bookId, chapterId
 * and bookDetail from the Intent and wires the adapter. initData and refreshComment restart at
 * page 1, while the adapter's load-more callback moves curPage forward through loadMore. The
 * isLoadMore and hasMore flags are shared by loadMore, the response callbacks and initList. They
 * decide whether a response replaces or extends the list and which footer state loadFailed and
 * loadEnd post after a delay.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.datas.model.BookDetail;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.ui.adapter.BookCommentListAdapter;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.ui.view.WriteCommentDialog;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.StatusBarUtils;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class LookMoreCommentsActivity extends BaseActivity {

    /**
     * Sent as the page size with every request; a response with fewer items than this ends paging.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page number of the latest request, starting at 1; loadMore raises it and a failed load-more
     * lowers it again.
     */
    private int curPage = 1;
    /**
     * Rows shown by the adapter; initList clears it for a fresh first page and appends otherwise,
     * and addPraise edits entries by position.
     */
    private List<BookComment> bookCommentList = new ArrayList<>();
    private BookCommentListAdapter commentListAdapter;
    private TextView headerText;
    private BookDetail bookDetails;
    private int bookId;
    /**
     * True from loadMore's page step until onFinish, so the response callbacks know whether the
     * request is appending a page.
     */
    private boolean isLoadMore;
    /**
     * Set by every response and by a first-page error; while false, loadMore sends nothing.
     */
    private boolean hasMore;
    /**
     * Latest comment subscription, kept so initData can remove it from compositeDisposable before
     * restarting.
     */
    private DisposableWrapper<SimpleList<BookComment>> commentRequest;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    private View view;
    private int loadCount = 0;
    private int dataListSize;
    private boolean isAlpha;
    private int chapterId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_look_more_comments;
    }

    private void clickEvent(String action) {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, action, String.valueOf(bookId));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Missing extras read as 0, which start() leaves as the chapterId.
        bookId = getIntent().getIntExtra("bookId", 0);
        chapterId = getIntent().getIntExtra("chapterId", 0);
        bookDetails = (BookDetail) getIntent().getSerializableExtra("bookDetail");
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        commentListAdapter = new BookCommentListAdapter(bookCommentList);
        recycleView.setAdapter(commentListAdapter);
        commentListAdapter.bindToRecyclerView(recycleView);
        commentListAdapter.setLoadMoreView(new SampleLoadMoreView());
        initListener();
    }

    private View getCommentHeaderView() {
        view = getLayoutInflater().inflate(R.layout.item_comment_header, (ViewGroup) recycleView.getParent(), false);
        headerText = (TextView) view.findViewById(R.id.tv_all_reviews);
        headerText.setText(String.format(getString(R.string.all_reviews), UnitUtil.unitCount(bookDetails.getComment_num())));
        return view;
    }

    /**
     * Passes bookId to the reply screen as a String, although this screen receives it as an int
     * extra.
     */
    private void showChildReview(int pos) {
        Intent intent = new Intent(this, ChildReviewDetailActivity.class);
        intent.putExtra("commentId", bookCommentList.get(pos).id);
        intent.putExtra("currPosition", pos);
        intent.putExtra("pageTitle", "阅读器_回评页");
        intent.putExtra("bookId", String.valueOf(bookId));
        intent.putExtra("chapterId", chapterId);
        startActivity(intent);
    }

    private void initListener() {
        commentListAdapter.setOnLoadMoreListener(this::loadMore, recycleView);
        // Row positions index bookCommentList directly; both reply views open the reply screen,
        // and the praise count likes that row's comment.
        commentListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_more_comments:
                case R.id.tv_child_review_count:
                    clickEvent("回复评论");
                    showChildReview(position);
                    break;
                case R.id.tv_praise_count:
                    clickEvent("点赞评论");
                    addPraise(bookCommentList.get(position).id, position);
                    break;
                default:
                    break;

            }

        });
        recycleView.setAdapter(commentListAdapter);
    }

    /**
     * When idle and more may follow, it steps to the next page (curPage 1 becomes 2) before
     * requesting. If a load-more is already pending, the second check requests curPage again
     * without stepping it.
     */
    private void loadMore() {
        if (!isLoadMore && hasMore) {
            isLoadMore = true;
            curPage++;
            commentListAdapter.setEnableLoadMore(true); // 显示加载更多
        }
        if (hasMore) {
            getBookComment();
        }
    }

    @Override
    protected void initData() {
        // Restarts from the first page and drops any pending comment request.
        curPage = 1;
        // Removing the old subscription from compositeDisposable disposes it, so a late response
        // cannot land in the restarted list.
        if (commentRequest != null) {
            compositeDisposable.remove(commentRequest);
        }
        // Cleared so the coming response counts as page 1 and initList replaces the list.
        isLoadMore = false;
        getBookComment();
    }

    @Override
    protected void initReport() {
        pageTitle = getIntent().getStringExtra("pageTitle");
        // A missing or empty pageTitle extra falls back to a fixed report title.
        pageTitle = (pageTitle == null || pageTitle.isEmpty()) ? "评论页" : pageTitle;
        fromPage = "";
        fromBtn = "";
        fromMtk = "";
        reportBookId = String.valueOf(bookId);
        bookListId = "";
    }

    /**
     * On success, adds one to the row's praise count, marks it praised and redraws only that row.
     * A loading dialog is created for the request and handed to the subscriber.
     */
    private void addPraise(int id, final int position) {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .addPraise(id)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object object) {
                        LogUtil.i("addPraise", "addPraise成功");
                        ToastState.makeText(LookMoreCommentsActivity.this, getString(R.string.praise_success), 2);
                        bookCommentList.get(position).praise += 1;
                        bookCommentList.get(position).praiseStatus = 1;
                        commentListAdapter.refreshNotifyItemChanged(position);
                    }
                }));
    }

    /**
     * Requests page curPage for bookId and stores the subscription in commentRequest. A null
     * dataList is treated as the last page: hasMore is set false, the end footer is scheduled and
     * a toast is shown.
     */
    private void getBookComment() {
        compositeDisposable.add(commentRequest = RetrofitUtil.getPostApi()
                .getBookComment(curPage, PAGE_SIZE, bookId)
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<BookComment>>() {
                    @Override
                    public void onNext(SimpleList<BookComment> value) {
                        List<BookComment> dataList = value.dataList;
                        if (dataList != null) {
                            initList(dataList);
                        } else {
                            hasMore = false;
                            loadEnd();
                            ToastUtils.show(getString(R.string.load_more_end));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load-more steps curPage back, so a retry asks for the same
                        // page: failing page 3 leaves 2, and the next loadMore asks for 3 again.
                        if (isLoadMore) {
                            curPage--;
                        } else {
                            // A first-page error stops further load-more requests until the list is reloaded.
                            hasMore = false;
                        }
                        loadFailed();
                        super.onError(t);
                    }

                    @Override
                    public void onFinish() {
                        // Only a load-more has the adapter's loading footer to close; clearing the
                        // flag lets the next loadMore step the page.
                        if (isLoadMore) {
                            isLoadMore = false;
                            commentListAdapter.loadMoreComplete();
                        }
                        super.onFinish();
                    }
                }));
    }

    /**
     * Runs 2 s later. isLoadMore is read now, because onError has already stepped curPage back (a
     * failed page 2 leaves 1) and onFinish clears the flag.
     */
    private void loadFailed() {
        final boolean loadMoreFailed = isLoadMore;
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag captured before the delay picks the retry footer for a load-more and
                // the end state for a first page.
                if (loadMoreFailed) {
                    commentListAdapter.loadMoreFail();
                } else {
                    commentListAdapter.loadMoreEnd(true);
                }
            }
        }, 2000);
    }

    /**
     * After 1 s, ends the footer state, passing true on page 1 and false on later pages. curPage
     * is read when the runnable runs, not when it is scheduled.
     */
    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (curPage == 1) {
                    commentListAdapter.loadMoreEnd(true);
                } else {
                    commentListAdapter.loadMoreEnd(false);
                }
            }
        }, 1000);
    }

    private void initList(List<BookComment> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A page counts as full at PAGE_SIZE or more items: 10 items keep hasMore true, while 7
        // set it false and schedule loadEnd.
        hasMore = dataList.size() >= PAGE_SIZE;
        if (!hasMore) {
            loadEnd();
        }
        // Only a fresh page-1 response replaces the rows; load-more pages are appended after them.
        if (!isLoadMore && curPage == 1) {
            bookCommentList.clear();
        }
        bookCommentList.addAll(dataList);
        commentListAdapter.loadMoreComplete();
        commentListAdapter.setNewData(bookCommentList);
    }

    /**
     * Sends only bookDetail and bookId, so chapterId reads as 0 and pageTitle takes its default.
     */
    public static void start(Context context, BookDetail bookDetail, int bookId) {
        Intent intent = new Intent(context, LookMoreCommentsActivity.class);
        intent.putExtra("bookDetail", bookDetail);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_write_reviews)
    public void onViewClicked() {
        clickEvent("评论");
        // The dialog receives this screen's title, chapterId, bookId, the shared
        // compositeDisposable and this activity.
        WriteCommentDialog commentDialog = WriteCommentDialog.newInstance();
        commentDialog.popupFrom = pageTitle;
        commentDialog.chapterId = chapterId;
        commentDialog.initDialog(this, bookId, compositeDisposable, this);
        commentDialog.show(getSupportFragmentManager(), "input");
    }

    /**
     * Reloads from page 1. A pending load-more is dropped and the list is cleared.
     */
    public void refreshComment() {
        initData();
    }
}
