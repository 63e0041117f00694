/*
 * Runs the book search screen, which switches between a landing view and a paged result list. The
 * landing view (rlSearchPushView) shows saved search history as chips, plus popular books, a rank
 * list and hot tags, all loaded by one request at start-up. Any of several actions runs search():
 * pressing Enter, the search button, tapping a history chip, or any non-empty edit of the box
 * through the text watcher. search() shows the result view (llSearchView) and sets isSearch, which
 * back, the back button and emptying the box use to return to the landing view. History is kept as
 * one comma-joined string under "SEARCH_HISTORY" in SharedPreUtil and is rebuilt into chips on
 * resume and whenever results are left.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.base.TextWatcherWrapper;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.PopBookBean;
import com.media.thainovel.datas.model.SearchInfoBean;
import com.media.thainovel.datas.model.TagBean;
import com.media.thainovel.ui.adapter.BookVerticalListAdapter;
import com.media.thainovel.ui.adapter.SearchHotBookAdapter;
import com.media.thainovel.ui.adapter.SearchRankBookAdapter;
import com.media.thainovel.ui.adapter.TagStrAdapter;
import com.media.thainovel.ui.view.PasteEditText;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookSearchActivity extends BaseActivity {

    @BindView(R.id.search_edit)
    PasteEditText searchEdit;
    @BindView(R.id.search_btn)
    TextView search_btn;
    @BindView(R.id.history_flow_layout)
    FlowLayout historyFlowLayout;
    @BindView(R.id.history_layout)
    RelativeLayout historyLayout;
    @BindView(R.id.rv_book_search_result_recycler_view)
    RecyclerView mRvBookSearchResultRecyclerView;
    @BindView(R.id.nsv_search_push_view)
    NestedScrollView rlSearchPushView;
    @BindView(R.id.ll_search_view)
    LinearLayout llSearchView;
    @BindView(R.id.ll_book_search_history_layout)
    LinearLayout mLlBookSearchHistoryLayout;
    @BindView(R.id.rv_search_hot)
    RecyclerView rvsearchHot;
    @BindView(R.id.rv_search_rank)
    RecyclerView rvSearchRank;
    @BindView(R.id.rv_pop_tag)
    RecyclerView rvPopTag;
    /**
     * initSearchHistory replaces this with an Arrays.asList view, which is fixed-size, so nothing
     * may add to or remove from it.
     */
    private List<String> mSearchDataList = new ArrayList<>();
    private BookVerticalListAdapter bookVerticalListAdapter;
    /**
     * A response with fewer items than this counts as the last page. The literal 10 sent as the
     * page size in getSearchBook must match it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Set from each result size in initResultList. loadFailed sets it back to true so a failed
     * page can be retried.
     */
    private boolean hasMore;
    /**
     * When true, results are appended instead of replacing the list. onError then rolls back
     * curPage and onFinish completes the load-more footer.
     */
    private boolean isLoadMore;
    /**
     * True while the result view is showing. Back, the back button and the text watcher check it
     * before returning to the landing view.
     */
    private boolean isSearch;
    /*热门推荐*/
    private SearchHotBookAdapter searchHotBookAdapter;
    private List<BookBean> searchHotBookList = new ArrayList<>();
    /*排行榜*/
    private SearchRankBookAdapter searchRankBookAdapter;
    private List<BookBean> searchRankBookList = new ArrayList<>();
    /**
     * Backs the result adapter; setNewData is given this same instance. The item click listener
     * indexes it by adapter position, so the two must stay in step.
     */
    private List<BookBean> bookBeanList = new ArrayList<>();

    private TagStrAdapter tagStrAdapter;
    private List<TagBean> hotTagList = new ArrayList<>();

    /**
     * Takes no extras, so fromPage is always read as empty in initReport when started this way.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BookSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_book_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Sets up the result list with a no-data view for empty results and a custom load-more
        // footer, then wires key, landing and history views before fetching landing content.
        mRvBookSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookVerticalListAdapter = new BookVerticalListAdapter(bookBeanList, false, false, -1);
        bookVerticalListAdapter.bindToRecyclerView(mRvBookSearchResultRecyclerView);
        bookVerticalListAdapter.setEmptyView(R.layout.no_data_layout);
        bookVerticalListAdapter.setLoadMoreView(new SampleLoadMoreView());
        mRvBookSearchResultRecyclerView.setAdapter(bookVerticalListAdapter);
        // The click report gets the raw 0-based position, while the detail screen gets a 1-based
        // tag, e.g. the third result gives position 2 and tag "1-3".
        bookVerticalListAdapter.setOnItemClickListener((adapter, view, position) -> {
            SupereraReportUtils.getInstance().reportClickContentMktEvent("搜索结果页", "书籍列表", "1-1",
                    position, bookBeanList.get(position).id, bookBeanList.get(position).media_type);
            ActivityManager.getInstance().toBookDetailActivity(bookBeanList.get(position).id, pageTitle, "",
                    "1-" + (position + 1), bookBeanList.get(position).media_type);
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN stops the key-up of the same press from starting a
                // second search. Returning false on empty text leaves the key to default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        ToastUtil.showMessage(BookSearchActivity.this, getString(R.string.input_book_name));
                        return false;
                    }
                    hideSoftKeyword();
                    // History stores the untrimmed text, while the emptiness check above uses the
                    // trimmed text.
                    SharedPreUtil.addUniqeData("SEARCH_HISTORY", searchEdit.getText().toString());
                    search(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        initHotBookView();

        initRankBookView();

        initSearchHistory();

        initHotTagView();

        // Runs after all three landing adapters exist, because its onNext calls setNewData on each
        // of them.
        getPopBook();
    }

    private void initHotBookView() {
        rvsearchHot.setNestedScrollingEnabled(false);
        rvsearchHot.setLayoutManager(new GridLayoutManager(this, 1));
        searchHotBookAdapter = new SearchHotBookAdapter(searchHotBookList);
        rvsearchHot.setAdapter(searchHotBookAdapter);
        searchHotBookAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Popular and rank items are keyed by book_id, whereas result items use id. Their
            // detail tags carry a section prefix, e.g. the second popular book gives "1-1-2".
            SupereraReportUtils.getInstance().reportClickContentMktEvent("搜索页", "最受欢迎", "1-1", position, searchHotBookList.get(position).book_id, searchHotBookList.get(position).media_type);
            ActivityManager.getInstance().toBookDetailActivity(searchHotBookList.get(position).book_id, pageTitle, "", "1-1-" + (position + 1), searchHotBookList.get(position).media_type);
        });
    }

    /**
     * 排行榜
     */
    private void initRankBookView() {
        rvSearchRank.setNestedScrollingEnabled(false);
        rvSearchRank.setLayoutManager(new GridLayoutManager(this, 1));
        searchRankBookAdapter = new SearchRankBookAdapter(searchRankBookList);
        rvSearchRank.setAdapter(searchRankBookAdapter);
        searchRankBookAdapter.setOnItemClickListener((adapter, view, position) -> {
            SupereraReportUtils.getInstance().reportClickContentMktEvent("搜索页", "排行榜", "1-2", position, searchRankBookList.get(position).book_id, searchRankBookList.get(position).media_type);
            ActivityManager.getInstance().toBookDetailActivity(searchRankBookList.get(position).book_id, pageTitle, "", "1-2-" + (position + 1), searchRankBookList.get(position).media_type);
        });
    }

    /**
     * 热门搜索
     */
    private void initHotTagView() {
        // Two rows of tags that scroll sideways. The tag click tag uses prefix "1-3-", e.g. the
        // first tag gives "1-3-1".
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        rvPopTag.setNestedScrollingEnabled(false);
        rvPopTag.setLayoutManager(layoutManager);
        tagStrAdapter = new TagStrAdapter(this.hotTagList, "搜索页");
        rvPopTag.setAdapter(tagStrAdapter);
        tagStrAdapter.setOnItemClickListener((adapter, view, position) -> {
            TagBookListActivity.start(this, pageTitle, pageTitle, "", "1-3-" + (position + 1),
                    hotTagList.get(position).getId(),
                    hotTagList.get(position).getAlias_name(),
                    hotTagList.get(position).getName());

            SupereraReportUtils.getInstance().reportClickTagEvent(hotTagList.get(position).getName(),
                    hotTagList.get(position).getAlias_name(),
                    position, pageTitle);
        });
    }


    @Override
    protected void initData() {
        // From here on every change to the box reaches textWatcher, so typing itself runs
        // searches.
        setSearchEditTextStatus(true);
        searchEdit.setOnPasteCallback(new PasteEditText.OnPasteCallback() {
            @Override
            public void onPaste() {
                // Marks the next search as a paste for reporting. The flag is cleared only when a
                // search response arrives.
                isFormPaste = true;
            }
        });
    }

    @Override
    protected void initReport() {
        // fromPage falls back to "" when the launching intent has no "fromPage" extra; the other
        // report fields are always reset to "".
        pageTitle = "搜索页";
        Intent intent = getIntent();
        if (intent.getStringExtra("fromPage") != null) {
            fromPage = intent.getStringExtra("fromPage");
        } else {
            fromPage = "";
        }
        fromBtn = "";
        fromMtk = "";
        reportBookId = "";
        bookListId = "";
    }

    private void initSearchHistory() {
        /* 清除历史数据 */
        historyFlowLayout.removeAllViews();

        // Entries are split on commas. Empty segments are skipped in initKeyword, and an empty or
        // missing string hides the whole history section.
        String history = SharedPreUtil.getString("SEARCH_HISTORY");
        if (!TextUtils.isEmpty(history)) {
            historyLayout.setVisibility(View.VISIBLE);
            this.mSearchDataList = Arrays.asList(history.split(","));
            if (mSearchDataList.size() > 0)
                initKeyword(historyFlowLayout, mSearchDataList);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void initKeyword(FlowLayout layout, final List<String> datas) {
        // Walks the list from the end, so chips show in reverse of stored order, e.g. stored
        // "a,b,c" shows c, b, a.
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(datas.get(i))) {
                View view = View.inflate(BookSearchActivity.this, R.layout.item_search_history, null);
                TextView item_tv = view.findViewById(R.id.tv_history_name);
                item_tv.setText(datas.get(i));
                // A copy of the loop index, because the click listener needs a value that does not
                // change.
                int finalI = i;
                item_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The watcher is detached while setText runs, so filling the box does not
                        // search by itself. The explicit search below then runs once, with
                        // isFormHistory already set.
                        setSearchEditTextStatus(false);
                        searchEdit.setText(datas.get(finalI));
                        setSearchEditTextStatus(true);
                        isFormHistory = true;
                        search(datas.get(finalI));
                        SupereraReportUtils.getInstance().reportClickEvent(pageTitle,
                                "历史搜索", "");
                    }
                });
                layout.addView(view);
            }
        }
    }

    /**
     * Non-empty trimmed text searches on every change. Text that becomes empty while results show
     * restores the landing view and reloads history chips, the same as back.
     */
    private TextWatcher textWatcher = new TextWatcherWrapper() {
        @Override
        public void afterTextChanged(Editable s) {
            if (searchEdit.getText().toString().trim().length() != 0) {
                //“查询”-“输入框中的关键字”

                search(searchEdit.getText().toString().trim());
            } else {//输入的值为空
                if (isSearch) {
                    //当输入字段全部被删除，需要重新把内容添加到历史当中
                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        SharedPreUtil.addUniqeData("SEARCH_HISTORY", searchEdit.getText().toString());
                    }
                    llSearchView.setVisibility(View.GONE);
                    rlSearchPushView.setVisibility(View.VISIBLE);
                    isSearch = false;
                    initSearchHistory();
                }
            }
        }
    };

    /**
     * Attaches or detaches the single shared watcher instance. This lets code change the text
     * without starting a search.
     */
    private void setSearchEditTextStatus(boolean status) {
        if (textWatcher != null) {
            if (status)
                searchEdit.addTextChangedListener(textWatcher);
            else
                searchEdit.removeTextChangedListener(textWatcher);
        }
    }

    private void getPopBook() {
        // Asks for page 1 of landing content. Each section is replaced only when its list is
        // non-null, so a missing section keeps what it showed before.
        compositeDisposable.add(RetrofitUtil.getPostApi().searchGetPopBook(1).compose(new SimpleTransFormer<>(PopBookBean.class))
                .subscribeWith(new DisposableWrapper<PopBookBean>() {
                    @Override
                    public void onNext(PopBookBean item) {
                        if (item.getHot_popular() != null) {
                            searchHotBookList.clear();
                            searchHotBookList.addAll(item.getHot_popular());
                            searchHotBookAdapter.setNewData(searchHotBookList);
                        }

                        if (item.getRank_popular() != null) {
                            searchRankBookList.clear();
                            searchRankBookList.addAll(item.getRank_popular());
                            searchRankBookAdapter.setNewData(searchRankBookList);
                        }

                        if (item.getTag_popular() != null) {
                            hotTagList.clear();
                            hotTagList.addAll(item.getTag_popular());
                            tagStrAdapter.setNewData(hotTagList);
                        }
                    }
                }));


    }

    /**
     * Sent as the page number with each search. initResultList clears old results only while this
     * is 1 and no load-more is running.
     */
    private int curPage = 1;
    private void search(final String keyword) {
        // The request starts before isSearch and the view switch, but its response always arrives
        // later on the callback, so the switch is already done.
        getSearchBook(keyword);
        isSearch = true;
        rlSearchPushView.setVisibility(View.GONE);
        llSearchView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("page_title", "搜索页");
        // The search type is chosen in priority order history, then paste, then manual, e.g. a
        // pasted keyword tapped from history reports "历史搜索".
        if (isFormHistory) {
            map.put("search_type", "历史搜索");
        } else {
            if (isFormPaste) {
                map.put("search_type", "复制搜索");
            } else {
                map.put("search_type", "手动搜索");
            }
        }
        map.put("keyword", keyword);
        SupereraReportUtils.getInstance().report("server_search", map);
    }

    /**
     * Holds the latest search request so the next call can dispose it. When typing fast, only the
     * newest keyword's response updates the list.
     */
    private DisposableWrapper<SearchInfoBean> searchDisposable;

    private void getSearchBook(final String keyword) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Disposing the previous request before adding the new one keeps a late response for an
        // older keyword from overwriting newer results.
        compositeDisposable.add(searchDisposable = RetrofitUtil.getPostApi().newSearch(keyword, curPage, 10).compose(new SimpleTransFormer<>(SearchInfoBean.class)).subscribeWith(new DisposableWrapper<SearchInfoBean>() {


            @Override
            public void onNext(SearchInfoBean item) {
                // An empty or missing result still reports the request, with result_number "0",
                // and a fresh search then shows an empty list.
                if (item.getKeyInfo() != null && item.getKeyInfo().size() > 0) {
                    // Forces the result view visible. initResultList also does this.
                    llSearchView.setVisibility(View.VISIBLE);
                    initResultList(item.getKeyInfo());

                    Map<String, Object> map = new HashMap<>();
                    map.put("keyword", keyword);
                    if (isFormHistory) {
                        map.put("search_type", "历史搜索");
                    } else {
                        if (isFormPaste) {
                            map.put("search_type", "复制搜索");
                        } else {
                            map.put("search_type", "手动搜索");
                        }
                    }
                    // The source flags are cleared once a response arrives, so the next search
                    // reports as manual unless set again. onError does not clear them.
                    isFormPaste = false;
                    isFormHistory = false;
                    // The reported count is the server's book_count, not the size of the page
                    // shown.
                    map.put("result_number", String.valueOf(item.getBook_count()));
                    SupereraReportUtils.getInstance().reportWithWildcard("server_search_request", map);
                } else {
                    initResultList(item.getKeyInfo());
                    Map<String, Object> map = new HashMap<>();
                    map.put("keyword", keyword);
                    if (isFormHistory) {
                        map.put("search_type", "历史搜索");
                    } else {
                        if (isFormPaste) {
                            map.put("search_type", "复制搜索");
                        } else {
                            map.put("search_type", "手动搜索");
                        }
                    }
                    isFormPaste = false;
                    isFormHistory = false;
                    map.put("result_number", "0");
                    SupereraReportUtils.getInstance().reportWithWildcard("server_search_request", map);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more steps curPage back and shows a long toast. A failed first
                // search only stops paging.
                if (isLoadMore) {
                    curPage--;
                    ToastState.makeText(BookSearchActivity.this, getString(R.string.load_more_failed), Toast.LENGTH_LONG);
                }
                hasMore = false;
                loadFailed();
                super.onError(e);
            }

            @Override
            public void onFinish() {
                // Ends the load-more footer's loading state whether the request succeeded or
                // failed.
                if (isLoadMore) {
                    isLoadMore = false;
                    bookVerticalListAdapter.loadMoreComplete();
                }
                super.onFinish();
            }
        }));
    }

    /**
     * A null list is handled like an empty one. For example, 10 items set hasMore to true, while 7
     * items set it to false and call loadEnd.
     */
    private void initResultList(List<BookBean> bookBeans) {
        if (bookBeans == null) {
            bookBeans = new ArrayList<>();
        }
        hasMore = bookBeans.size() >= PAGE_SIZE;
        // A fresh search replaces earlier results, and a load-more appends to them.
        if (!isLoadMore && curPage == 1) bookBeanList.clear(); // 每次重新获取的时候都清理一遍page
        bookBeanList.addAll(bookBeans);
        bookVerticalListAdapter.setNewData(bookBeanList);
        rlSearchPushView.setVisibility(View.GONE);
        llSearchView.setVisibility(View.VISIBLE);
        if (!hasMore) {
            loadEnd();
        }
    }

    private void loadFailed() {
        // Waits 500 ms, then runs on the UI thread. Under a full page of items, load-more is
        // switched off. Otherwise the footer shows a failure and hasMore is set to true so paging
        // can be retried.
        AppUtils.postDelayed(() -> runOnUiThread(() -> {
            if (bookVerticalListAdapter.getItemCount() < PAGE_SIZE)
                bookVerticalListAdapter.disableLoadMoreIfNotFullPage();
            else {
                hasMore = true;
                bookVerticalListAdapter.loadMoreFail();
            }
        }), 500);
    }

    private void loadEnd() {
        // Same 500 ms delay and threshold as loadFailed. Under a full page load-more is switched
        // off, otherwise the footer shows that the end has been reached.
        AppUtils.postDelayed(() -> runOnUiThread(() -> {
            if (bookVerticalListAdapter.getItemCount() < PAGE_SIZE)
                bookVerticalListAdapter.disableLoadMoreIfNotFullPage();
            else
                bookVerticalListAdapter.loadMoreEnd(false);
        }), 500);
    }

    /**
     * Record how the next search was started, for the search_type reports. They are set by history
     * chips and paste, and cleared in the search response.
     */
    private boolean isFormHistory = false;
    private boolean isFormPaste = false;

    private void hideSoftKeyword() {
        // Hides the keyboard for the search box's window; it does nothing if the input service is
        // unavailable.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Clearing goes through the text watcher, so while results show it also returns to the landing
     * view and reloads history.
     */
    public void delInputText() {
        searchEdit.setText("");
    }

    @Override
    public void onResume() {
        // Rebuilds the history chips from storage each time the screen comes back, e.g. after a
        // search saved a keyword.
        initSearchHistory();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While results show, back saves the box text to history and returns to the landing view
        // instead of closing.
        if (isSearch) {
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                SharedPreUtil.addUniqeData("SEARCH_HISTORY", searchEdit.getText().toString());
            }
            llSearchView.setVisibility(View.GONE);
            rlSearchPushView.setVisibility(View.VISIBLE);
            isSearch = false;
            initSearchHistory();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.search_btn, R.id.iv_clear_history, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Like onBackPressed, but this branch does not rebuild the history chips, so a
                // keyword saved here shows on the next rebuild or onResume. It reports from the
                // results page.
                if (isSearch) {
                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        SharedPreUtil.addUniqeData("SEARCH_HISTORY", searchEdit.getText().toString());
                    }
                    llSearchView.setVisibility(View.GONE);
                    rlSearchPushView.setVisibility(View.VISIBLE);
                    isSearch = false;
                    /*搜索页退出事件*/
                    SupereraReportUtils.getInstance().reportClickEvent("搜索结果页",
                            "返回", reportBookId);
                } else {
                    finish();
                    /*搜索页退出事件*/
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,
                            "返回", reportBookId);
                }
                break;
            case R.id.iv_clear_history:
                hideSoftKeyword();
                // Stores null; initSearchHistory then hides the section when the stored value
                // reads back empty.
                SharedPreUtil.putString("SEARCH_HISTORY", null);
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle,
                        "删除", "");
                initSearchHistory();
                break;
            case R.id.search_btn:
                // Same checks as the Enter key: empty trimmed text shows a prompt, otherwise the
                // untrimmed text is saved to history and searched.
                hideSoftKeyword();
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    hideSoftKeyword();
                    ToastUtil.showMessage(BookSearchActivity.this, getString(R.string.input_book_name));
                    return;
                }
                SharedPreUtil.addUniqeData("SEARCH_HISTORY", searchEdit.getText().toString());
                search(searchEdit.getText().toString());
                break;
        }
    }
}
