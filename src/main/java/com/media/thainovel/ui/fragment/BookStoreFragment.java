/*
 * Shows one tab of a book store as a multi-type RecyclerView list with pull-to-refresh and paging.
 * initData calls getApi, which requests the store layout for fragmentType and asks the host
 * fragment for its push image. The response is sorted by index and copied into mBookStoreList, the
 * list the adapter reads. Load-more requests later pages and appends one row per item, and
 * onRefresh resets the paging flags before loading again. Page views are reported on resume and
 * whenever the tab is shown again, and setCustomTag sends chosen tags and then reloads the store.
 */
package com.media.thainovel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.LazyBaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookStore;
import com.media.thainovel.datas.model.PopupPush;
import com.media.thainovel.datas.model.SelectTagBean;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.datas.model.StartUpBean;
import com.media.thainovel.datas.model.TagBean;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.TagCardActivity;
import com.media.thainovel.ui.adapter.BookStoreMultipleItemAdapter;
import com.media.thainovel.ui.treader.utils.StatusBarCompat;
import com.media.thainovel.ui.view.BetterRecyclerView;
import com.media.thainovel.ui.view.PopupPushDialog;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.JsonUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookStoreFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page size sent with each load-more request; a page that returns fewer items than this ends
     * paging.
     */
    private static final int PAGE_SIZE = 9;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_recycle_parent)
    BetterRecyclerView mRvRecycleParent;
    /**
     * Backing list handed to the adapter by reference, so every clear or add here must be followed
     * by a notify call on the adapter.
     */
    private List<BookStore> mBookStoreList = new ArrayList<>();
    private BookStoreMultipleItemAdapter mBookStoreMultipleItemAdapter;
    private BookStore mBookStore;
    private List<BookStore.VerticalRomantic> mVerticalRomanticList = new ArrayList<>();
    private boolean busy = false;
    /**
     * One view pool set on the list in init, so recycled item views are reused across its view
     * types.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();
    private BookStoreHostFragment parentFragment;
    private MainActivity activity;
    /**
     * Sent both to getStoreBook and to the adapter, so it picks which store layout this tab loads;
     * it stays 1 unless newInstance sets it.
     */
    private int fragmentType = 1;
    private String fragmentName = "";

    /**
     * Type, name and host are set through setters, not stored in the Bundle, which stays empty.
     */
    public static BookStoreFragment newInstance(BookStoreHostFragment fragment, int fragmentType, String fragmentName) {
        Bundle args = new Bundle();
        BookStoreFragment boFragment = new BookStoreFragment();
        boFragment.setFragmentType(fragmentType);
        boFragment.setFragmentName(fragmentName);
        boFragment.setFragment(fragment);
        boFragment.setArguments(args);
        return boFragment;
    }
    public void setFragment(BookStoreHostFragment fragment){
        parentFragment = fragment;
    }

    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }
    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Without a host fragment, nothing is reported for this page.
        if(parentFragment==null) return;
        if (parentFragment.isVisible()) {
            if (getActivity()!= null) {
                Intent intent = getActivity().getIntent();
                // The fromPage extra is taken off the activity intent, so a later resume no longer
                // sees it.
                String from = intent.getStringExtra("fromPage");
                if(from!=null){
                    from = intent.getStringExtra("fromPage");
                }
                intent.removeExtra("fromPage");
            }
            // After 50 ms, reports a view of this page and records fragmentName as the
            // application's current source page.
            AppUtils.postDelayed(new Runnable() {

                @Override
                public void run() {
                    SupereraReportUtils.getInstance().reportViewPage(fragmentName, "", "","","","");
                    MyApplication.getMyApplication().setFromPage(fragmentName);
                }
            }, 50);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getResources needs the fragment to be attached, so a detached fragment returns before
        // touching it.
        if(!isAdded())
            return;
        if (!hidden) {
            StatusBarCompat.compat(getActivity(), getResources().getColor(R.color.white));
            SupereraReportUtils.getInstance().reportViewPage(fragmentName, "", "","","","");
            MyApplication.getMyApplication().setFromPage(fragmentName);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_book_store;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        // The spinner shows from the start and is cleared in onFinish of requestStoreNovels or of
        // the load-more request.
        mRefreshLayout.setRefreshing(true);
        mRvRecycleParent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBookStoreMultipleItemAdapter = new BookStoreMultipleItemAdapter(mBookStoreList, fragmentType, fragmentName, this);
        mBookStoreMultipleItemAdapter.setLoadMoreView(new SampleLoadMoreView());
        mBookStoreMultipleItemAdapter.bindToRecyclerView(mRvRecycleParent);
        mRvRecycleParent.setAdapter(mBookStoreMultipleItemAdapter);
        mRvRecycleParent.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views before sending them to the shared pool.
        mRvRecycleParent.setItemViewCacheSize(20);
        mRvRecycleParent.setDrawingCacheEnabled(true);
        mRvRecycleParent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRvRecycleParent.setRecycledViewPool(mRecycledViewPool);
        initAdapterListener();

    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter stops its one-second ticker; init builds a new adapter for a new
        // view.
        if (mRvRecycleParent != null) mRvRecycleParent.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        getApi();
    }

    /**
     * 初始化适配器监听
     */
    private void initAdapterListener() {
        mBookStoreMultipleItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Handles only the "see more" arrow; blocks with layuiid 15 open TagCardActivity, all
            // others open BookListActivity.
            if (R.id.tv_arrow == view.getId()) {
                if (mBookStoreList.get(position).layuiid==15) {
                    Intent intent = new Intent(getActivity(),TagCardActivity.class);
                    // Source position is one-based, so the arrow at adapter position 2 sends
                    // "1-3".
                    intent.putExtra("from_mtk", "1-"+(position + 1));
                    intent.putExtra("from_page", fragmentName);
                    startActivity(intent);
                    SupereraReportUtils.getInstance().reportClickEvent(fragmentName,"标签_查看更多","");
                }else {
                    // For a header alias of "Hot", the click label passed on is fragmentName +
                    // "_Hot_查看更多", and the same alias is used for the click report.
                    BookListActivity.startFromMain(getActivity(),
                            mBookStoreList.get(position).header.title.trim(),
                            mBookStoreList.get(position).laytype,
                            mBookStoreList.get(position).header.alias_title.trim(),
                            fragmentName,
                            fragmentName+"_"+mBookStoreList.get(position).header.alias_title.trim()+"_查看更多",
                            "1-" + (position + 1),mBookStoreList.get(position).header.requestType);
                    SupereraReportUtils.getInstance().reportClickEvent(fragmentName,mBookStoreList.get(position).header.alias_title.trim()+"_查看更多","");
                }
            }
        });
        mRvRecycleParent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list is dragged or settling, and resumed
                // only when it goes idle after scrolling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (IsScrolling) {
                            if (getActivity() != null)
                                Glide.with(getActivity()).resumeRequests();
                        }
                        IsScrolling = false; //用户停止滑动才加载数据
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        IsScrolling = true;
                        if (getActivity() != null)
                            Glide.with(getActivity()).pauseRequests();

                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);

            }
        });
        mBookStoreMultipleItemAdapter.setOnLoadMoreListener(() -> {
            // Load-more is skipped during a pull-to-refresh, so a page request never runs at the
            // same time as a full reload.
            if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
                onLoadMore();
            }
        }, mRvRecycleParent);
    }
    /**
     * List size at the last notify; initList uses it as the start of the inserted range.
     */
    private int currLastItemCount;
    boolean IsScrolling;
    private void getApi(){
        requestStoreNovels();
        if (parentFragment!=null)parentFragment.getPushImg();
    }
    private void requestStoreNovels() {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getStoreBook(fragmentType)
                .compose(new SimpleTransFormer<>(StartUpBean.class))
                .subscribeWith(new DisposableWrapper<StartUpBean>() {
                    @Override
                    public void onNext(StartUpBean list) {
                        List<BookStore> data = list.getStartupInfo();
                        if(list.getUnReadInfo()!=null){
                            // The current activity is checked by its simple class name before the
                            // cast, and the badge gets the sum of the personal, system and pay
                            // counts.
                            if(ActivityManager.getInstance().currentActivity()!=null&&"MainActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName()))
                                ((MainActivity)ActivityManager.getInstance().currentActivity()).setMineNotfiy(list.getUnReadInfo().getPersonalCount()+list.getUnReadInfo().getSystemCount()+list.getUnReadInfo().getPayCount());
                        }
                        // Timers are cancelled before the list is cleared, so no ticking timer is
                        // left on a row that has been removed.
                        mBookStoreMultipleItemAdapter.cancelAllTimers();
                        mBookStoreList.clear();
                        if(data!=null){
                            // Sorts blocks by ascending index, so blocks with indices 3, 1, 2 end
                            // up in the order 1, 2, 3.
                            Collections.sort(data, (o1, o2) -> {
                                int a = o1.index;
                                int b = o2.index;
                                if (a < b) {
                                    return -1;
                                } else if (a > b) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            });
                            // Each successful load with data turns paging back on.
                            hasMore = true;
                            for (int i = 0; i < data.size(); i++){
                                if(data.get(i).layuiid==6){
                                    // For layuiid 6, objectItems is round-tripped through Gson
                                    // into a list of SpanItem objects, and the first item is
                                    // marked layType 1 and the rest 4, so three items become 1, 4,
                                    // 4.
                                    List<BookStore.SpanItem> spanItems2 = JsonUtils.stringToList(mGson.toJson(data.get(i).objectItems),BookStore.SpanItem.class);
                                    // If the conversion returns null, the whole block is left out
                                    // of the list.
                                    if(spanItems2!=null){
                                        for(int t = 0 ; t < spanItems2.size(); t++){
                                            spanItems2.get(t).layType = t==0?1:4;
                                        }
                                        data.get(i).objectItems = spanItems2;
                                        mBookStoreList.add(data.get(i));
                                    }
                                }else{
                                    mBookStoreList.add(data.get(i));
                                }
                            }
                        }
                        mBookStoreMultipleItemAdapter.notifyDataSetChanged();
                        currLastItemCount = mBookStoreList.size();
                    }

                    @Override
                    public void onFinish() {
                        // Ends the load-more footer state and the refresh spinner when the request
                        // finishes.
                        mBookStoreMultipleItemAdapter.loadMoreComplete();
                        mRefreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    /**
     * Sends the chosen tag ids; on success it reloads the store, stores tagsid under TAGS_ID and
     * reports the tag names and alias names as list strings such as "[a, b]".
     */
    public void setCustomTag(String tagsid, List<TagBean> customList, List<String> pos){
        compositeDisposable.add(RetrofitUtil.getPostApi().selectTag(tagsid)
                .compose(new SimpleTransFormer<>(SelectTagBean.class))
                .subscribeWith(new DisposableWrapper<SelectTagBean>() {

                    @Override
                    public void onNext(SelectTagBean bean) {
                        requestStoreNovels();
                        ToastUtils.show("คำขอสำเร็จ");
                        SharedPreUtil.putString("TAGS_ID", tagsid);
                        List<String> names = new ArrayList<>();
                        List<String> alias_names = new ArrayList<>();
                        for (TagBean tagBean: customList){
                            names.add(tagBean.getName());
                            alias_names.add(tagBean.getAlias_name());
                        }
                        // The result event carries the returned book count, so it is sent only
                        // when a bean came back; the other two reports are sent either way.
                        if(bean!=null) {
                            SupereraReportUtils.getInstance().reportClickTagsListResultEvent(tagsid,names.toString(),alias_names.toString(),pos.toString(),bean.getBook_count(),fragmentName);
                        }
                        SupereraReportUtils.getInstance().reportCustomClickTagsListEvent(names.toString(),alias_names.toString(),pos.toString(),fragmentName);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("tags_id", tagsid);
                        SupereraReportUtils.getInstance().report("prefer_tags_selected", map);
                    }
                }));
    }

    Gson mGson = new Gson();
    /**
     * onLoadMore increments this before its request, so the first load-more after a refresh asks
     * for page 3.
     */
    private int curPage = 2;  // 加载更多列表的页面标识
    private boolean hasMore = false;
    private boolean isLoadMore = false;
    private int bookType = 2;


    private void onLoadMore() {
        //加载更多
        if (mBookStore != null) {
            int layout = mBookStore.laytype;
            int requestType = mBookStore.header.requestType;
        }
        // Returns if a page is already in flight or the last page has been reached; isLoadMore is
        // cleared only in onFinish.
        if (isLoadMore || !hasMore) {
            return;
        }
        isLoadMore = true;
        curPage++;
        mBookStoreMultipleItemAdapter.setEnableLoadMore(true);
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getStatrupMoreList(1,curPage,PAGE_SIZE,1)
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<BookStore.VerticalRomantic>>() {
                    @Override
                    public void onNext(SimpleList<BookStore.VerticalRomantic> list) {
                        List<BookStore.VerticalRomantic> lists = list.dataList;
                        if (lists != null) {
                            initList(lists);
                        }else{
                            // A null page list is treated as the end of paging.
                            hasMore = false;
                            loadEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The page number is rolled back so a retry asks for the same page again.
                        curPage--;
                        // Paging stops here, but loadFailed turns it back on when the list already
                        // holds 7 or more items.
                        hasMore = false;
                        loadFailed();
                    }

                    @Override
                    public void onFinish() {
                        // Clearing isLoadMore here lets the next scroll to the bottom trigger
                        // another request.
                        if (isLoadMore) {
                            isLoadMore = false;
                            mBookStoreMultipleItemAdapter.loadMoreComplete();
                        }
                        mRefreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    private void initList(List<BookStore.VerticalRomantic> lists) {
        if (lists == null)
            lists = new ArrayList<>();
        // A full page of 9 keeps paging on, while a page of 5 turns it off and then calls loadEnd.
        hasMore = lists.size() >= PAGE_SIZE;
        // Rows are appended only while mBookStore is set; each item becomes its own row with
        // layuiid 2 and shares mBookStore's header.
        if (mBookStore != null) {
            for (int i = 0; i < lists.size(); i++) {
                BookStore bookStore = new BookStore();
                bookStore.header = mBookStore.header;
                bookStore.layuiid = 2;
                bookStore.objectItems = lists.get(i);
                mBookStoreList.add(bookStore);
            }
        }
        // If the list grew from 12 to 21 rows, nine items are inserted starting at position 12.
        mBookStoreMultipleItemAdapter.notifyItemRangeInserted(currLastItemCount, mBookStoreList.size() - currLastItemCount);
        currLastItemCount = mBookStoreList.size();

        if (!hasMore) {
            loadEnd();
        }
    }

    /**
     * 加载结束
     */
    private void loadEnd() {
        // After one second on the UI thread, a list with fewer than 7 items turns load-more off if
        // the page is not full; a longer list shows the end footer.
        AppUtils.postDelayed(() -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (mBookStoreMultipleItemAdapter.getItemCount() < 7) {
                        mBookStoreMultipleItemAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        mBookStoreMultipleItemAdapter.loadMoreEnd(false);
                    }
                });
            }
        },1000);
    }

    private void loadFailed() {
        AppUtils.postDelayed(() -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // With 7 or more items, paging is turned back on and the fail footer is shown,
                    // so the next load-more retries the same page.
                    if (mBookStoreMultipleItemAdapter.getItemCount() < 7) {
                        mBookStoreMultipleItemAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        hasMore = true;
                        mBookStoreMultipleItemAdapter.loadMoreFail();
                    }
                });
            }
        },1000);
    }

    /**
     * 显示
     * @param list
     */
    private void showPopupPushDialog(List<PopupPush> list) {
        // The list must not be empty: only its last element is shown, and nothing is shown if that
        // element is null.
        if (list.get(list.size() - 1) != null) {
            PopupPush popupPush = list.get(list.size() - 1);
            PopupPushDialog.show(getActivity(),popupPush);
        }
    }

    int i = 0;

    @Override
    public void onRefresh() {
        // Resets paging so the next load-more again starts at page 3, then reloads the store and
        // the push image through initData.
        curPage = 2;
        isLoadMore = false;
        hasMore = true;
        if(mBookStoreMultipleItemAdapter!=null)mBookStoreMultipleItemAdapter.setEnableLoadMore(true);
        initData();
    }
}
