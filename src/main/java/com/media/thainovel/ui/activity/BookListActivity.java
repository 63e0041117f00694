/*
 * Shows a pull-to-refresh, paged list of books whose source comes from the launching intent: a
 * search term, a book category, or one page of popular recommendations. getData picks the request,
 * and the network callbacks pass results to initList or initRecommendList, which fill
 * bookBeanList, the same list the adapter displays. curPage, hasMore and isLoadMore carry paging
 * state between onLoadMore, the callbacks and onRefresh, which resets them. The load-more footer
 * is settled two seconds after a load ends or fails, based on how many items the adapter holds.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.BookMoreList;
import com.media.thainovel.datas.model.PopBookBean;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.ui.adapter.BookVerticalListAdapter;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.List;

public class BookListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size for both paged requests; a returned page at least this long is taken to mean
     * another page may follow.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One-based number of the last requested page; onLoadMore steps it up and a failed load-more
     * steps it back.
     */
    private int curPage = 1;

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.rfl_book_list_refresh_layout)
    SwipeRefreshLayout rflBookListRefreshLayout;
    private BookVerticalListAdapter bookVerticalListAdapter;
    /**
     * hasMore lets onLoadMore fetch another page; isLoadMore is true while a load-more request is
     * in flight, so a second one is not started and the callbacks know to append.
     */
    private boolean hasMore, isLoadMore;
    private int bookType, requestType;
    private String pagerTitle, search;
    /**
     * Shared with the adapter, which gets it at construction and again through setNewData, so it
     * is changed in place and then notified.
     */
    private List<BookBean> bookBeanList = new ArrayList<>();
    private List<BookBean> pushList = new ArrayList<>();
    private boolean isPushList;
    private String chTitle = "";

    /**
     * Unlike start, this also passes chTitle and requestType; without them init reads chTitle as
     * null and requestType as 0.
     */
    public static void startFromMain(Context context, String pagerTitle, int bookType, String chTitle, String fromPage, String fromBtn, String fromMtk, int requestType) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("pagerTitle", pagerTitle);
        intent.putExtra("bookType", bookType);
        intent.putExtra("chTitle", chTitle);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("fromBtn", fromBtn);
        intent.putExtra("fromMtk", fromMtk);
        intent.putExtra("requestType", requestType);
        context.startActivity(intent);
    }

    public static void start(Context context, String pagerTitle, int bookType, String fromPage, String fromBtn, String fromMtk) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("pagerTitle", pagerTitle);
        intent.putExtra("bookType", bookType);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("fromBtn", fromBtn);
        intent.putExtra("fromMtk", fromMtk);
        context.startActivity(intent);
    }

    @Override
    protected String getPagerTitle() {
        // An intent title that is neither null nor empty wins over the pagerTitle field.
        String title = getIntent().getStringExtra("pagerTitle");
        if (title != null && !TextUtils.isEmpty(title)) {
            return title;
        }
        return pagerTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // -1 means no category, and getData, onLoadMore and initReport all test for it.
        bookType = getIntent().getIntExtra("bookType", -1);
        isPushList = getIntent().getBooleanExtra("isPushList", false);
        chTitle = getIntent().getStringExtra("chTitle");
        requestType = getIntent().getIntExtra("requestType", 0);
        // Shows the spinner for the first load; each request's onFinish turns it off.
        rflBookListRefreshLayout.setRefreshing(true);
        rflBookListRefreshLayout.setOnRefreshListener(this);
        rflBookListRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        bookVerticalListAdapter = new BookVerticalListAdapter(bookBeanList, false, false, bookType);
        recycleView.setAdapter(bookVerticalListAdapter);
        bookVerticalListAdapter.bindToRecyclerView(recycleView);
        bookVerticalListAdapter.setEmptyView(R.layout.no_data_layout);
        bookVerticalListAdapter.setLoadMoreView(new SampleLoadMoreView());
        bookVerticalListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes bookBeanList directly, and the position string is
                // one-based, so the first row sends "1-1".
                ActivityManager.getInstance().toBookDetailActivity(bookBeanList.get(position).id, pageTitle, "", "1-" + (position + 1), bookListId,
                        requestType, bookType, bookBeanList.get(position).media_type);
                SupereraReportUtils.getInstance().reportClickContentMktEvent(pageTitle, "列表", "1-1", position,
                        bookBeanList.get(position).id, bookBeanList.get(position).media_type);
            }
        });
        // A recommendation list is a single page, so no load-more listener is attached.
        if (isPushList) {
            return;
        }
        bookVerticalListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, recycleView);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initReport() {
        Intent intent = this.getIntent();
        if (intent != null) {
            fromPage = intent.getStringExtra("fromPage");
            fromBtn = intent.getStringExtra("fromBtn");
            fromMtk = intent.getStringExtra("fromMtk");
        }
        reportBookId = "";
        // Uses bookType and chTitle as set in init; before init runs they hold 0 and an empty
        // string.
        bookListId = String.valueOf(bookType);
        // Example: empty chTitle, fromPage "home" and bookType 5 give the list-page prefix
        // followed by "_home_5"; bookType -1 instead gives the bare prefix.
        if ("收藏页推荐".equals(chTitle)) {
            pageTitle = "书籍列表页_收藏页推荐";
        } else if (chTitle != null && chTitle.length() > 0) {
            pageTitle = "书籍列表页_" + fromPage + "_" + chTitle;
        } else {
            if (bookType != -1) {
                pageTitle = "书籍列表页_" + fromPage + "_" + bookListId;
            } else {
                pageTitle = "书籍列表页";
            }
        }
    }

    /**
     * Search takes priority over category; the recommendation request is separate and may run as
     * well, with initRecommendList appending to whatever list is there.
     */
    private void getData() {
        search = getIntent().getStringExtra("icon_search");
        if (search != null) {
            getSearchBook(search);
        } else if (bookType != -1) {
            requestRomanticNovels(bookType);
        }
        if (isPushList) {
            requestEmptyPushBook();
        }
    }

    /**
     * Fetches page curPage of results for content; each successful page goes through initList.
     */
    private void getSearchBook(String content) {
        compositeDisposable.add(RetrofitUtil.getPostApi().search(content, curPage, PAGE_SIZE)
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<BookBean>>() {
                    @Override
                    public void onNext(SimpleList<BookBean> data) {
                        initList(data.dataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isLoadMore) {
                            // Undoes onLoadMore's increment, so after a failed page 3 curPage is 2
                            // again and the next load-more asks for page 3.
                            curPage--;
                            ToastState.makeText(BookListActivity.this, BookListActivity.this.getString(R.string.load_more_failed), 1);
                        }
                        // loadFailed decides after its delay whether load-more is offered again.
                        hasMore = false;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // Only load-more requests end the adapter's loading footer; the first load
                        // and refreshes use the swipe spinner alone.
                        if (isLoadMore) {
                            isLoadMore = false;
                            bookVerticalListAdapter.loadMoreComplete();
                        }
                        rflBookListRefreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    /**
     * Fetches popular books with an empty argument; notEmpty is checked before the nested list is
     * read.
     */
    private void requestEmptyPushBook() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getPopularBook("")
                .compose(new SimpleTransFormer<PopBookBean>(PopBookBean.class))
                .subscribeWith(new DisposableWrapper<PopBookBean>() {
                    @Override
                    public void onNext(PopBookBean data) {
                        if (BookListActivity.this.notEmpty(data)) {
                            initRecommendList(data.getPopular_list().getList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        rflBookListRefreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    private void initRecommendList(List<BookBean> recommendList) {
        // Replaces the list when it is the only source, otherwise appends; then ends load-more,
        // since recommendations arrive as a single page.
        if (search == null && bookType == -1) bookBeanList.clear();
        bookBeanList.addAll(recommendList);
        bookVerticalListAdapter.notifyDataSetChanged();
        loadEnd();
    }

    private void requestRomanticNovels(int pagerCategory) {
        // Same paging flow as getSearchBook, but the request is by category and requestType.
        compositeDisposable.add(RetrofitUtil.getPostApi().getTypeBook(pagerCategory, curPage, PAGE_SIZE, requestType)
                .compose(new SimpleTransFormer<>(BookMoreList.class))
                .subscribeWith(new DisposableWrapper<BookMoreList>() {
                    @Override
                    public void onNext(BookMoreList data) {
                        // This local hides the field and holds only the page just received.
                        List<BookBean> bookBeanList = data.mBookBeanList;
                        if (bookBeanList != null) {
                            initList(bookBeanList);
                        } else {
                            // A missing list ends paging and tells the user there is nothing more.
                            hasMore = false;
                            loadEnd();
                            ToastState.makeText(BookListActivity.this, BookListActivity.this.getString(R.string.load_more_end), 2);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Read isLoadMore before super.onError, whose onFinish clears it.
                        if (isLoadMore) {
                            curPage--;
                            ToastState.makeText(BookListActivity.this, BookListActivity.this.getString(R.string.load_more_failed), 1);
                        }
                        hasMore = false;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        if (isLoadMore) {
                            isLoadMore = false;
                            bookVerticalListAdapter.loadMoreComplete();
                        }
                        rflBookListRefreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    private void initList(List<BookBean> bookList) {
        if (bookList == null) {
            bookList = new ArrayList<>();
        }
        // Example: 10 books keep load-more on; 7 books mark the last page and trigger loadEnd.
        hasMore = (bookList.size() >= PAGE_SIZE);
        // Clears only for a fresh first page, from the initial load or a refresh, so load-more
        // pages append.
        if (!(isLoadMore || curPage != 1)) bookBeanList.clear();
        bookBeanList.addAll(bookList);
        bookVerticalListAdapter.setNewData(bookBeanList);

        if (!hasMore) {
            loadEnd();
        }
    }

    /**
     * After two seconds, a list shorter than one page has load-more switched off; a longer one
     * gets the retry footer, and hasMore is set back to true so the retry can fetch.
     */
    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bookVerticalListAdapter.getItemCount() < PAGE_SIZE) {
                    bookVerticalListAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    hasMore = true;
                    bookVerticalListAdapter.loadMoreFail();
                }
            }
        }, 2000);
    }

    /**
     * Same delay and short-list check as loadFailed, but a full list shows the end-of-list footer
     * instead of a retry.
     */
    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bookVerticalListAdapter.getItemCount() < PAGE_SIZE) {
                    bookVerticalListAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    bookVerticalListAdapter.loadMoreEnd(false);
                }
            }
        }, 2000);
    }

    private void onLoadMore() {
        // Does nothing while a page is loading or after the last page; otherwise search again
        // takes priority over category, as in getData.
        if (!isLoadMore && hasMore) {
            isLoadMore = true;
            curPage++;
            bookVerticalListAdapter.setEnableLoadMore(true);
            if (search != null) {
                getSearchBook(search);
            } else if (bookType != -1) {
                requestRomanticNovels(bookType);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so initList clears the list and load-more works again; a list built only
        // from recommendations is replaced by initRecommendList's clear.
        curPage = 1;
        hasMore = true;
        isLoadMore = false;
        getData();
    }
}
