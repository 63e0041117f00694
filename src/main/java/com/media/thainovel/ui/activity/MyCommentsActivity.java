/*
 * Lists comments from getMyCommentsList in pages of PAGE_SIZE, with pull-to-refresh and load-more.
 * Pulling down resets to page 1 through onRefresh and initData, while the adapter's load-more
 * callback steps curPage in loadMore. Both paths go through getData and initList, which share the
 * isLoadMore and hasMore flags. onFinish always clears isLoadMore and stops the spinner, and
 * loadFailed and loadEnd post footer changes after a delay.
 */
package com.media.thainovel.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.datas.model.ChildReview;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.ui.adapter.MyCommentsListAdapter;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * A response with fewer items than this ends paging.
     */
    private static final int PAGE_SIZE = 10;
    private int curPage = 1;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    List<BookComment> bookCommentList = new ArrayList<>();
    MyCommentsListAdapter myCommentsListAdapter;
    /**
     * True between loadMore's page step and onFinish; initList appends while it is set.
     */
    private boolean isLoadMore;
    private boolean hasMore;
    //子评论
    public List<ChildReview> childReviewList = new ArrayList<>();

    @Override
    protected String getPagerTitle() {
        return getString(R.string.reviews);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-down gestures call onRefresh on this activity.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        myCommentsListAdapter = new MyCommentsListAdapter(this, bookCommentList);
        myCommentsListAdapter.bindToRecyclerView(recycleView);
        myCommentsListAdapter.setLoadMoreView(new SampleLoadMoreView());
        initListener();
    }

    private void initListener() {
        myCommentsListAdapter.setOnLoadMoreListener(this::loadMore, recycleView);
        recycleView.setAdapter(myCommentsListAdapter);

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_comments;
    }

    @Override
    protected void initData() {
        // The spinner is shown only for a first-page load, not for a load-more.
        if (!isLoadMore) {
            refreshLayout.setRefreshing(true);
        }
        getData();
    }

    @Override
    protected void initReport() {
        reportBookId = "";
        bookListId = "";
    }

    /**
     * Asks for the next page only while more may follow and no load-more is pending.
     */
    public void loadMore() {
        if (!isLoadMore && hasMore) {
            isLoadMore = true;
            // Moves to the next page before requesting it: 2 becomes 3.
            curPage++;
            myCommentsListAdapter.setEnableLoadMore(true); // 显示加载更多
            getData();
        }
    }

    /**
     * A null dataList ends paging without touching the rows already shown.
     */
    private void getData() {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getMyCommentsList(curPage, PAGE_SIZE)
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
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Steps back a failed page so the next loadMore retries it. A first-page
                        // error leaves hasMore as it was.
                        if (isLoadMore) {
                            curPage--;
                        }
                        loadFailed();
                        super.onError(t);
                    }

                    @Override
                    public void onFinish() {
                        // Cleared for every request, whether it succeeded or failed.
                        isLoadMore = false;
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        super.onFinish();
                    }
                }));
    }

    private void loadFailed() {
        // Read now: onError has already stepped curPage back (a failed page 2 leaves 1) and
        // onFinish clears the flag.
        final boolean loadMoreFailed = isLoadMore;
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadMoreFailed) {
                    myCommentsListAdapter.loadMoreFail();
                } else {
                    // A first-page failure ends the footer with false after the 1.5 s delay.
                    myCommentsListAdapter.loadMoreEnd(false);
                }
            }
        }, 1500);
    }

    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On page 1 the loading footer is completed before the end state is set with true.
                if (curPage == 1) {
                    myCommentsListAdapter.loadMoreComplete();
                    myCommentsListAdapter.loadMoreEnd(true);
                } else {
                    myCommentsListAdapter.loadMoreEnd(false);
                }
            }
        }, 1000);
    }

    private void initList(List<BookComment> dataList) {
        if (!isLoadMore && dataList == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Full at PAGE_SIZE or more: 10 items keep hasMore true, 4 set it false and schedule
        // loadEnd.
        hasMore = dataList.size() >= PAGE_SIZE;
        if (!hasMore) {
            loadEnd();
        }
        // Any response that is not a load-more replaces the rows, whatever curPage is.
        if (!isLoadMore) {
            bookCommentList.clear();
        }
        bookCommentList.addAll(dataList);
        myCommentsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Resets the flag and page before initData, so the spinner shows and the response replaces
        // the rows from page 1.
        isLoadMore = false;
        curPage = 1;
        initData();
    }
}
