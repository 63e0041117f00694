/*
 * Shows the user's followed books in a three-column grid, followed authors in a horizontal list
 * and up to three recommended titles, all filled from one shelf request made on resume and on
 * swipe-to-refresh. Later pages of books and authors come from separate paged requests, guarded by
 * per-list page counters, "has more" flags and in-flight flags that both entry points reset first.
 * A trailing marker item (layType 113 for books, 115 for authors) is kept at the end of each list
 * and opens the store tab when tapped. Long-press or the select icon enters delete mode: checked
 * ids are collected as strings and reported to MainActivity, which calls back through
 * onDeleteMyBookCallBack.
 */
package com.media.thainovel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.MyBook;
import com.media.thainovel.ui.activity.AuthorPageActivity;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.BookSearchActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.ReadLogActivity;
import com.media.thainovel.ui.adapter.BookShelfAuthorAdapter;
import com.media.thainovel.ui.adapter.BookShelfGridAdapter;
import com.media.thainovel.ui.adapter.BookShelfGridEmptyAdapter;
import com.media.thainovel.ui.treader.utils.StatusBarCompat;
import com.media.thainovel.ui.view.EmptyLoadMoreView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.ui.view.itemdecoration.GridItemDecoration;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;

import java.util.ArrayList;
import java.util.List;

public class BookShelfFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page size for followed books; a page of this many items or more is taken to mean another
     * page may exist, and it is also the number of books shown when the grid is collapsed.
     */
    private static final int BOOK_PAGE_SIZE = 5;
    /**
     * Page size for followed authors; a page of at least 4 authors sets authorHasMore.
     */
    private static final int AUTHOR_PAGE_SIZE = 4;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.rv_push_book_list)
    RecyclerView mRvRecycleViewPush;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.riv_push_ad_img)
    RoundedImageView mRivPushAdImg;
    @BindView(R.id.ll_show_more)
    LinearLayout llShowMore;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_shelf_layout)
    LinearLayout llShelfLayout;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.rv_book_shelf_author)
    RecyclerView rvBookShelfAuthor;
    @BindView(R.id.ll_edit_layout)
    LinearLayout llEditLayout;
    private BookShelfGridAdapter bookShelfGridAdapter;

    private BookShelfGridEmptyAdapter bookShelfGridPushAdapter;
    private BookShelfAuthorAdapter bookShelfAuthorAdapter;
    /**
     * Backing list of the book grid adapter; after any load its last element is the layType 113
     * "add book" marker, not a real book.
     */
    List<MyBook.FollowBookBean> myBookList = new ArrayList<>();
    List<BookBean> pushList = new ArrayList<>();
    /**
     * Backing list of the author adapter; after any load its last element is the layType 115 "add
     * author" marker.
     */
    List<MyBook.FollowAuthorBean> authorList = new ArrayList<>();
    private boolean bookHasMore = false;
    /**
     * True while a next-page book request is in flight; it blocks a second onLoadMore and tells
     * initBookList to append rather than replace.
     */
    private boolean isBookLoadMore = false;
    private boolean authorHasMore = false;
    private boolean isAuthorLoadMore = false;
    private boolean isInit;
    private int bookCurPage = 1;
    private int authorCurPage = 1;
    private boolean isOpenDelete = false;
    private boolean isFollowClick = false;
    /**
     * Ids of checked books as strings; the contains checks in the listener keep each id at most
     * once.
     */
    private List<String> selectList = new ArrayList<>();
    private List<String > authorSelectList  = new ArrayList<>();
    /**
     * Id of the recommendation list from the last shelf response, passed to BookListActivity when
     * the "see more" arrow is tapped.
     */
    private int popBookType = 1;


    /**
     * Keeps selectList and the checked flag of the tapped book in step, then has MainActivity
     * re-evaluate the delete button from the combined selected count.
     */
    private BookShelfGridAdapter.OnSelectChangeListener onSelectChangeListener = new BookShelfGridAdapter.OnSelectChangeListener() {
        @Override
        public void onSelectChange(boolean isCheck, MyBook.FollowBookBean myBook, int position) {
            if (isCheck) {
                if (!selectList.contains(String.valueOf(myBook.getId())))
                    selectList.add(String.valueOf(myBook.getId()));
            } else {
                if (selectList.contains(String.valueOf(myBook.getId())))
                    selectList.remove(String.valueOf(myBook.getId()));
            }
            // Position indexes myBookList, so the item's check state is stored on the shared bean
            // as well as in the id list.
            myBookList.get(position).setCheck(isCheck);
            updateButtBoundary();
        }
    };

    /**
     * Author counterpart of the book listener: updates authorSelectList and the author bean's
     * check flag, then refreshes the delete button state.
     */
    private BookShelfAuthorAdapter.OnSelectChangeListener onAuthorSelectChangeListener  = new BookShelfAuthorAdapter.OnSelectChangeListener(){

        @Override
        public void onSelectChange(boolean isCheck, MyBook.FollowAuthorBean myAuthor, int position) {
            if (isCheck) {
                if (!authorSelectList.contains(String.valueOf(myAuthor.getId())))
                    authorSelectList.add(String.valueOf(myAuthor.getId()));
            } else {
                if (authorSelectList.contains(String.valueOf(myAuthor.getId())))
                    authorSelectList.remove(String.valueOf(myAuthor.getId()));
            }
            authorList.get(position).setCheck(isCheck);
            updateButtBoundary();
        }
    };

    public static BookShelfFragment newInstance() {

        Bundle args = new Bundle();
        BookShelfFragment fragment = new BookShelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page name sent with every analytics event from this screen and recorded as the app's "from
     * page".
     */
    private String pageTitle = "收藏书架_收藏页";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_book_shelf_r;
    }

    @Override
    protected void initData() {

    }
    /**
     * Linear search of authorList by id; returns the first matching nickname, or "unknown" when no
     * author has that id.
     */
    public String getAuthorName(int id){
        for(MyBook.FollowAuthorBean currentAuthor : authorList){
            if(currentAuthor.getId() == id){
                return currentAuthor.getNickname();
            }
        }
        return "unknown";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.compat(getActivity(), getResources().getColor(R.color.white));
        //需要重置分页数据
        bookCurPage = 1;
        authorCurPage = 1;
        bookHasMore = true;
        authorHasMore = true;
        isBookLoadMore = false;
        isAuthorLoadMore = false;
        // Detaching the book load-more listener means the grid pages again only after the user
        // expands it, which reattaches onLoadMore.
        bookShelfGridAdapter.setOnLoadMoreListener(null);
        if(bookShelfGridAdapter !=null) {
            bookShelfGridAdapter.setEnableLoadMore(false);
        }
        if(bookShelfAuthorAdapter !=null) {
            bookShelfAuthorAdapter.setEnableLoadMore(false);

        }
        requestMyBook();
        // View events are reported only while the fragment is visible; when it is hidden and shown
        // again, onHiddenChanged reports instead.
        if(isVisible()) {
            SupereraReportUtils.getInstance().reportViewPage(pageTitle, "", "", "", "", "");
            MyApplication.getMyApplication().setFromPage(pageTitle);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again: reapplies the white status bar and reports the
        // page view, mirroring onResume.
        if(!hidden){
            StatusBarCompat.compat(getActivity(), getResources().getColor(R.color.white));
            SupereraReportUtils.getInstance().reportViewPage(pageTitle, "", "", "", "", "");
            MyApplication.getMyApplication().setFromPage(pageTitle);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //注册删除收藏书籍
        if (getActivity() != null) {
            ((MainActivity) getActivity()).deleteBookListener(onDeleteMyBookCallBack);
        }
        tvToolbarTitle.setText(R.string.following);
        llShelfLayout.setVisibility(View.VISIBLE);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        //初始化GridLayoutManager
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycleView.setNestedScrollingEnabled(false);
        recycleView.addItemDecoration(new GridItemDecoration(20, getResources().getColor(R.color.transparent_white)));
        // The spinner is turned on here and is turned off by the shelf request's onFinish or
        // onError.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);
        // The adapter takes myBookList itself, so later changes to the list followed by setNewData
        // show up in the grid.
        bookShelfGridAdapter = new BookShelfGridAdapter(myBookList,onSelectChangeListener,false);
        bookShelfGridAdapter.setLoadMoreView(new EmptyLoadMoreView());
        bookShelfGridAdapter.bindToRecyclerView(recycleView);
        initPushView();
        initAuthorView();
        initAdapterListener();
        // Adapters and listeners are all created above, so isInit becomes true only after the
        // views are fully wired.
        isInit = true;
    }
    /**
     * Sets up the recommendations grid; pushList is filled by initRecommendList, and a tap opens a
     * short-drama player when media_type is 2 and the reader otherwise.
     */
    private void initPushView(){
        mRvRecycleViewPush.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvRecycleViewPush.setNestedScrollingEnabled(false);
        mRvRecycleViewPush.addItemDecoration(new GridItemDecoration(54, getResources().getColor(R.color.transparent_white)));
        bookShelfGridPushAdapter = new BookShelfGridEmptyAdapter(pushList);
        mRvRecycleViewPush.setAdapter(bookShelfGridPushAdapter);
        bookShelfGridPushAdapter.setOnItemClickListener((adapter, view, position) -> {
            SupereraReportUtils.getInstance().reportClickContentMktEvent(pageTitle,
                    "收藏页推荐", "1-3", position,
                    pushList.get(position).id, pushList.get(position).media_type);
            //media_type 为 2 时跳短剧
            if(pushList.get(position).media_type == 2){
                ActivityManager.getInstance().toPlayletActivity(String.valueOf(pushList.get(position).id),-1,-1,pushList.get(position).name);
            }else {
                //跳阅读天
                ActivityManager.getInstance().toReadActivity(pushList.get(position).id, pushList.get(position).name, "收藏页推荐", "", "1-3-" + (position + 1));
            }
            Bundle bundle = new Bundle();
            bundle.putInt("book_id", pushList.get(position).id);
            FireBaseReportUtils.getInstance().report("click_book_shelf_recommend", bundle);
        });
    }
    /**
     * Sets up the horizontal author list with a load-more listener attached from the start, unlike
     * the book grid, whose listener is attached only on expand.
     */
    private void initAuthorView(){
        rvBookShelfAuthor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvBookShelfAuthor.setNestedScrollingEnabled(false);
        bookShelfAuthorAdapter = new BookShelfAuthorAdapter(authorList, onAuthorSelectChangeListener, false);
        rvBookShelfAuthor.setAdapter(bookShelfAuthorAdapter);
        bookShelfAuthorAdapter.setLoadMoreView(new EmptyLoadMoreView());
        bookShelfAuthorAdapter.bindToRecyclerView(rvBookShelfAuthor);
        bookShelfAuthorAdapter.setOnLoadMoreListener(this::onAuthorLoadMore, rvBookShelfAuthor);
    }

    /**
     * 根据选择的书籍数量，判断删除按钮是否可点击
     */
    private void updateButtBoundary(){
        // The activity owns the delete button, so it receives the total plus both id lists to
        // decide if it is enabled.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).deleteBtnIsEnabled(getSelectedTotal(),selectList,authorSelectList);
        }
    }

    /**
     * Books and authors are counted together; e.g. 2 checked books and 1 checked author give 3.
     */
    private Integer getSelectedTotal(){
        return selectList.size() + authorSelectList.size();
    }

    private void initAdapterListener() {
        // Taps are ignored in delete mode; otherwise view type 113 (the add tile) opens the store
        // tab and any other item opens the reader.
        bookShelfGridAdapter.setOnItemClickListener((adapter, view, position) -> {
            int type = adapter.getItemViewType(position);
            if(!isOpenDelete){
                if (type == 113) {
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).moveStoreFragment();
                    }
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,
                            "添加书籍", "");
                } else {
                    SupereraReportUtils.getInstance().reportClickContentMktEvent(pageTitle,
                            "用户收藏书籍", "1-1", position,
                            myBookList.get(position).getId(), 1);
                    //跳阅读天
                    ActivityManager.getInstance().toReadActivity(myBookList.get(position).getId(), myBookList.get(position).getName(), "收藏页", "", "1-1-" + (position + 1));
                    // Reports the open to the server; the empty handlers mean the result and any
                    // error are dropped.
                    addReadCount(myBookList.get(position).getId());

                }
            }
        });
        bookShelfAuthorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int type = adapter.getItemViewType(position);
                if(!isOpenDelete) {
                    //添加作者样式
                    if (type == 115) {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).moveStoreFragment();
                        }
                        SupereraReportUtils.getInstance().reportClickEvent(pageTitle,
                                "添加作家", "");
                    } else {
                        //获取作者的名字
                        String authorName = getAuthorName(authorList == null ? 0 : authorList.get(position).getId());
                        ActivityManager.getInstance().startNextActivity(new Intent(context, AuthorPageActivity.class)
                                .putExtra("authorName", authorName == null ? "" : authorName)
                                .putExtra("fromPage", pageTitle)
                                .putExtra("authorId", authorList == null ? 0 : authorList.get(position).getId()));
                        SupereraReportUtils.getInstance().reportClickAuthorEvent(pageTitle,
                                "作者收藏", "1-2", position,
                                authorList.get(position).getId());
                    }
                }
            }

        });
        // A long press on either list turns on delete mode for both adapters together, so books
        // and authors can be selected in one pass.
        bookShelfGridAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!isOpenDelete) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showDeleteBtn();
                }
                isOpenDelete = true;
                bookShelfGridAdapter.setEdit(isOpenDelete);
                bookShelfAuthorAdapter.setEdit(isOpenDelete);
            }
            // Returning false leaves the long press unconsumed, so the adapter also treats it as a
            // normal click.
            return false;
        });
        bookShelfAuthorAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!isOpenDelete) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showDeleteBtn();
                }
                isOpenDelete = true;
                bookShelfGridAdapter.setEdit(isOpenDelete);
                bookShelfAuthorAdapter.setEdit(isOpenDelete);
            }
            return false;
        });
        // Load more is triggered when 5 items remain before the end of the grid.
        bookShelfGridAdapter.setPreLoadNumber(5);
        // Binds the grid adapter to the RecyclerView again after all listeners are installed.
        recycleView.setAdapter(bookShelfGridAdapter);
        llShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandBookList();
            }
        });
    }

    private void addReadCount(int bookId) {
        compositeDisposable.add(
                RetrofitUtil.getPostApi().addReadCount(bookId).compose(new SimpleTransFormer<>(Object.class)).subscribeWith(new com.media.thainovel.datas.DisposableWrapper<Object>() {

                    @Override
                    public void onNext(Object I) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }
    /**
     * True while the grid is collapsed, so the first tap on "show more" expands it.
     */
    private boolean isExpand = true;
    /**
     * Toggles the book grid between the full list and the first BOOK_PAGE_SIZE books plus the add
     * tile.
     */
    private void expandBookList() {
        if(isExpand){
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "展开收藏书籍", "");
            // Paging is enabled only once the grid is expanded, so onLoadMore can fetch later
            // pages.
            bookShelfGridAdapter.setOnLoadMoreListener(this::onLoadMore, recycleView);
            bookShelfGridAdapter.setNewData(myBookList);
            ivArrow.setImageResource(R.drawable.ic_arrow_up_24);
            isExpand = false;
        }else{
            // Collapsing needs at least 5 items; with fewer the grid stays expanded and the arrow
            // keeps pointing up.
            if(myBookList.size()>=BOOK_PAGE_SIZE){
                // A copy is sliced so the add tile inserted through subList goes into the copy,
                // leaving myBookList untouched; e.g. 9 items collapse to 5 books plus the add
                // tile, 6 entries.
                List<MyBook.FollowBookBean> tempList = new ArrayList<>();
                tempList.addAll(myBookList);
                MyBook.FollowBookBean followBookBean = new MyBook.FollowBookBean();
                followBookBean.layType = 113;
                List<MyBook.FollowBookBean> tempList2 = tempList.subList(0, BOOK_PAGE_SIZE);
                tempList2.add(followBookBean);
                bookShelfGridAdapter.setNewData(tempList2);
                ivArrow.setImageResource(R.drawable.ic_arrow_down_24);
                isExpand = true;
            }
        }
    }


    /**
     * Copies at most showSize items into pushList; e.g. a list of 8 recommendations shows the
     * first 3, an empty list clears the grid.
     */
    private void initRecommendList(List<BookBean> bookList) {
        pushList.clear();
        for (int i = 0; i < showSize && i < bookList.size(); i++) {
            pushList.add(bookList.get(i));
        }
        bookShelfGridPushAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean onBackPressed() {
        // In delete mode the back key only leaves delete mode and is consumed.
        if (isOpenDelete) {
            deleteCancel();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 加载下一页的收藏书籍
     */
    private void onLoadMore() {
        if (!isBookLoadMore && bookHasMore) {
            isBookLoadMore = true;
            // The page is advanced before the request; a failed load-more steps it back in onError
            // so the same page is asked for again.
            bookCurPage++;
            bookShelfGridAdapter.setEnableLoadMore(true);
            requestMoreBook();
        }
    }
    /**
     * 加载下一页的收藏作者
     */
    private void onAuthorLoadMore() {
        if (!isAuthorLoadMore && authorHasMore) {
            isAuthorLoadMore = true;
            authorCurPage++;
            bookShelfAuthorAdapter.setEnableLoadMore(true);
            requestMoreAuthor();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 请求开始必须执行的数据
     */
    private void requestMyBook() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi().getBookShelf("").compose(new SimpleTransFormer<>(MyBook.class))
                        .subscribeWith(new DisposableWrapper<MyBook>() {

                            @Override
                            public void onNext(MyBook myBook) {
                                // These run with bookCurPage and authorCurPage at 1, so both lists
                                // are replaced rather than appended to.
                                initBookList(myBook.getFollow_book());
                                initAuthorList(myBook.getFollow_author());
                                if (myBook.getPopular_list() != null) {
                                    popBookType = myBook.getPopular_list().getPopular_id();
                                    initRecommendList(myBook.getPopular_list().getList());
                                }
                            }


                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // A failed shelf load stops the refresh spinner so the user can
                                // pull again.
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // The null check covers the callback arriving after the views are
                                // gone.
                                if(refreshLayout!=null)
                                refreshLayout.setRefreshing(false);
                            }
                        })
        );
    }

    /**
     * 请求添加下一页数据
     */
    private void requestMoreBook() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi().getMoreFollowBook(1,bookCurPage,BOOK_PAGE_SIZE)
                        .compose(new SimpleTransFormer<>(MyBook.FollowBookBean.class))
                        .subscribeWith(new DisposableWrapper<List<MyBook.FollowBookBean>>() {

                            @Override
                            public void onNext(List<MyBook.FollowBookBean> myBook) {
                                initBookList(myBook);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only a load-more failure steps the page back and shows a toast;
                                // either way paging is switched off until bookLoadFailed decides
                                // again.
                                if (isBookLoadMore) {
                                    bookCurPage--;
                                    ToastState.makeText(getActivity(), getString(R.string.load_more_failed), Toast.LENGTH_LONG);
                                }
                                bookHasMore = false;
                                bookLoadFailed();
                                refreshLayout.setRefreshing(false);
                                LogUtil.e("Throwable", e != null ? e.getMessage() : "");
                                super.onError(e);
                            }

                            @Override
                            public void onFinish() {
                                // With the page at 1, the grid's empty layout is installed and its
                                // discover button is wired to the store tab.
                                if (bookCurPage == 1) {
                                    //空白布局
                                    bookShelfGridAdapter.setEmptyView(R.layout.book_shelf_no_data_layout, recycleView);
                                    ((TextView)bookShelfGridAdapter.getEmptyView().getRootView().findViewById(R.id.tv_book_shelf_to_discover_btn)).setOnClickListener(v -> {
                                        ((MainActivity) getActivity()).moveStoreFragment();
                                    });
                                }
                                // Clears the in-flight flag and ends the adapter's load-more state
                                // so the next scroll can page again.
                                if (isBookLoadMore) {
                                    isBookLoadMore = false;
                                    bookShelfGridAdapter.loadMoreComplete();
                                }
                                if(refreshLayout!=null) refreshLayout.setRefreshing(false);
                                isFollowClick = false;
                                LogUtil.d("isFollowClick",isFollowClick);
                                super.onFinish();
                            }
                        })
        );
    }
    /**
     * 请求添加下一页数据
     */
    private void requestMoreAuthor() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi().getMoreFollowAuthor(2,authorCurPage,AUTHOR_PAGE_SIZE)
                        .compose(new SimpleTransFormer<>(MyBook.FollowAuthorBean.class))
                        .subscribeWith(new DisposableWrapper<List<MyBook.FollowAuthorBean>>() {

                            @Override
                            public void onNext(List<MyBook.FollowAuthorBean> authorList) {
                                initAuthorList(authorList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Same rollback as for books: a load-more failure restores the
                                // page and shows a toast, and paging is switched off.
                                if (isAuthorLoadMore) {
                                    authorCurPage--;
                                    ToastState.makeText(getActivity(), getString(R.string.load_more_failed), Toast.LENGTH_LONG);
                                }
                                authorHasMore = false;
                                authorLoadFailed();
                                refreshLayout.setRefreshing(false);
                                LogUtil.e("Throwable", e != null ? e.getMessage() : "");
                                super.onError(e);
                            }

                            @Override
                            public void onFinish() {
                                // Clears the in-flight flag so onAuthorLoadMore may fire again.
                                if (isAuthorLoadMore) {
                                    isAuthorLoadMore = false;
                                    bookShelfAuthorAdapter.loadMoreComplete();
                                }
                                if(refreshLayout!=null) refreshLayout.setRefreshing(false);
                                isFollowClick = false;
                                LogUtil.d("isFollowClick",isFollowClick);
                                super.onFinish();
                            }
                        })
        );
    }

    /**
     * 设置全部书籍和作者的选中状态
     *
     * @param addAllCheck
     */
    private void addAllBooks(boolean addAllCheck) {
        // Clearing first keeps ids from piling up when select-all is used twice.
        selectList.clear();
        for (int i = 0; i < myBookList.size(); i++) {
            myBookList.get(i).setCheck(addAllCheck);
            if (addAllCheck && myBookList.get(i).layType != 113)
                selectList.add(String.valueOf(myBookList.get(i).getId()));
        }
        authorSelectList.clear();
        for(MyBook.FollowAuthorBean currentAuthor : authorList){
            currentAuthor.setCheck(addAllCheck);
            if (addAllCheck && currentAuthor.layType != 115)
                authorSelectList.add(String.valueOf(currentAuthor.getId()));

        }
        // Tells MainActivity the new total, e.g. 0 after deselect-all, so the delete button
        // follows the selection.
        updateButtBoundary();
    }

    /**
     * 添加一页书籍数据
     *
     * @param bookList
     */
    private void initBookList(List<MyBook.FollowBookBean> bookList) {
        // A null page is handled as an empty page, which still leaves the add tile in the list.
        if (bookList == null) {
            bookList = new ArrayList<>();
        }
        // "Show more" stays hidden only when the first page holds fewer than BOOK_PAGE_SIZE books.
        if(bookCurPage == 1 && bookList.size()<BOOK_PAGE_SIZE){
            llShowMore.setVisibility(View.GONE);
        }else{
            llShowMore.setVisibility(View.VISIBLE);
        }
        bookHasMore = bookList.size() >= BOOK_PAGE_SIZE;
        if (!isBookLoadMore && bookCurPage == 1) {
            myBookList.clear();
        }
        // The old add tile is removed before appending so the new page goes ahead of it and only
        // one tile stays, at the end.
        if (myBookList.size() > 0 && myBookList.get(myBookList.size() - 1).layType == 113) {
            myBookList.remove(myBookList.size() - 1);
        }
        myBookList.addAll(bookList);
        // A size is never negative, so the add tile is appended on every call.
        if(myBookList.size() >=0){
            MyBook.FollowBookBean followBookBean = new MyBook.FollowBookBean();
            followBookBean.layType = 113;
            myBookList.add(followBookBean);
        }
        LogUtil.d("dataList",bookList.size());

        bookShelfGridAdapter.setNewData(myBookList);
        // A short page schedules bookLoadEnd to close paging for the grid.
        if (!bookHasMore) {
            bookLoadEnd();
        }
    }
    /**
     * 添加一页作者数据
     *
     * @param authorList
     */
    private void initAuthorList(List<MyBook.FollowAuthorBean> authorList) {
        if (authorList == null) {
            authorList = new ArrayList<>();
        }
        // Fewer than AUTHOR_PAGE_SIZE authors in a page means no further page is requested.
        authorHasMore = authorList.size() >= AUTHOR_PAGE_SIZE;
        if (!isAuthorLoadMore && authorCurPage == 1) {
            this.authorList.clear();
        }
        // Drops the previous marker so appended authors land before the single new one.
        if (this.authorList.size() > 0 && this.authorList.get(this.authorList.size() - 1).layType == 115) {
            this.authorList.remove(this.authorList.size() - 1);
        }
        this.authorList.addAll(authorList);
        if(this.authorList.size() >=0){
            MyBook.FollowAuthorBean followBookBean = new MyBook.FollowAuthorBean();
            followBookBean.layType = 115;
            this.authorList.add(followBookBean);
        }
        LogUtil.d("dataList",authorList.size());

        bookShelfAuthorAdapter.setNewData(this.authorList);
        // A short page schedules authorLoadEnd to close paging for the author list.
        if (!authorHasMore) {
            authorLoadEnd();
        }
    }
    /**
     * 加载下一页失败
     */
    private void bookLoadFailed() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        //说明没有数据填充到屏幕
                        if ((bookShelfGridAdapter.getItemCount()) <7 ) {
                            // 禁用加载更多
                            bookShelfGridAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            bookHasMore = true;
                            bookShelfGridAdapter.loadMoreFail();
                        }
                    });
            }
        }, 2000);
    }/**
     * 加载下一页失败
     */
    private void authorLoadFailed() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        //说明没有数据填充到屏幕
                        if ((bookShelfAuthorAdapter.getItemCount()) <7 ) {
                            // 禁用加载更多
                            bookShelfAuthorAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            authorHasMore = true;
                            bookShelfAuthorAdapter.loadMoreFail();
                        }
                    });
            }
        }, 2000);
    }

    /**
     * 没有更多数据时结束加载更多
     */
    private void bookLoadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        //说明没有数据填充到屏幕
                        if (bookShelfGridAdapter.getItemCount() <7 ) {
                            bookShelfGridAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            bookShelfGridAdapter.loadMoreEnd(false);
                        }
                    });
            }
        }, 2000);

    }
    /**
     * Author counterpart of bookLoadEnd, with the same 2-second delay and the same threshold of 7
     * items.
     */
    private void authorLoadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        //说明没有数据填充到屏幕
                        if (bookShelfAuthorAdapter.getItemCount() <7 ) {
                            bookShelfAuthorAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            bookShelfAuthorAdapter.loadMoreEnd(false);
                        }
                    });
            }
        }, 2000);

    }

    @Override
    public void onRefresh() {
        //需要重置分页数据
        bookCurPage = 1;
        authorCurPage = 1;
        bookHasMore = true;
        authorHasMore = true;
        isBookLoadMore = false;
        isAuthorLoadMore = false;
        bookShelfGridAdapter.setOnLoadMoreListener(null);
        if(bookShelfGridAdapter !=null ) {
            bookShelfGridAdapter.setEnableLoadMore(false);
        }
        if(bookShelfAuthorAdapter !=null ) {
            bookShelfAuthorAdapter.setEnableLoadMore(false);
        }
        // The reload runs only once the grid adapter exists, since initBookList writes to it.
        if(bookShelfGridAdapter !=null ) {
            requestMyBook();
        }
    }
    @OnClick({R.id.iv_select,R.id.tv_toolbar_title, R.id.iv_read_log, R.id.iv_search,R.id.tv_cancel, R.id.tv_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select: //删除书籍
                if (!isOpenDelete) {
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "删除", "");
                    // After any load the list holds at least the add tile, so delete mode can
                    // start even with no followed books.
                    if (myBookList !=null && myBookList.size() > 0) {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showDeleteBtn();
                        }
                        isOpenDelete = true;
                        bookShelfGridAdapter.setEdit(isOpenDelete);
                        bookShelfAuthorAdapter.setEdit(isOpenDelete);

                    }
                }
                break;
            case R.id.iv_read_log:
                // The browsing-history screen opens only when UserManager.verify returns false.
                if (!UserManager.verify(0, pageTitle, "浏览记录")) {
                    ReadLogActivity.start(getActivity());//收藏页跳转浏览记录
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "浏览记录", "");
                }
                break;
            case R.id.iv_search://跳转搜索页
                BookSearchActivity.start(getActivity());
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "搜索", "");
                break;
            case R.id.tv_cancel: //删除取消
                deleteCancel();
                break;
            case R.id.tv_toolbar_title: //selectall
                // The title acts as "select all" only while delete mode is on.
                if (isOpenDelete) {
                    addAllBooks(true);
                }
                break;
            case R.id.tv_arrow:
                // Opens the full recommendation list of type popBookType taken from the last shelf
                // response.
                BookListActivity.startFromMain(getActivity(), getString(R.string.all_follow), popBookType, "收藏页推荐", pageTitle, "查看更多", "",1);
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "查看更多", "");
                break;
        }
    }

    /**
     * Leaves delete mode in both adapters, unchecks all items, empties both selection lists and
     * has MainActivity hide the delete button.
     */
    private void deleteCancel() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hidenDeleteBtn();
        }
        bookShelfGridAdapter.setEdit(false);
        bookShelfAuthorAdapter.setEdit(false);
        isOpenDelete = false;
        // Deselecting runs while the adapters' edit flag is already false, and it also tells
        // MainActivity the selected total is now 0.
        addAllBooks(false);
        // Puts the toolbar title back to its normal 20sp dimension.
        tvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_sp_20));
        if (selectList.size() > 0) {
            selectList.clear();
        }
    }
    /**
     * 获取已选中的书籍ID字符串
     *
     * @return
     */
    private String getSelectedBookIds() {
        StringBuffer bookIds = new StringBuffer();
        bookIds.append("[");
        for (int i = 0; i < selectList.size(); i++) {
            bookIds.append(selectList.get(i));
            // The comma is skipped after the last id, so no trailing separator is written.
            if (i != selectList.size() - 1)
                bookIds.append(",");
        }
        bookIds.append("]");
        return bookIds.toString();
    }
    /**
     * 获取已选中的作者ID字符串
     *
     * @return
     */
    private String getSelectedAuthorIds() {
        StringBuffer bookIds = new StringBuffer();
        bookIds.append("[");
        for (int i = 0; i < authorSelectList.size(); i++) {
            bookIds.append(authorSelectList.get(i));
            if (i != authorSelectList.size() - 1)
                bookIds.append(",");
        }
        bookIds.append("]");
        return bookIds.toString();
    }

    /**
     * Handed to MainActivity in init; a finished delete reloads the shelf and leaves delete mode,
     * while a cancel only leaves delete mode.
     */
    private BookShelfFragment.OnDeleteMyBookCallBack onDeleteMyBookCallBack = new BookShelfFragment.OnDeleteMyBookCallBack() {
        @Override
        public void onFinish() {
            // The refresh is issued before leaving delete mode, so the new shelf request is
            // already running while the selection is cleared.
            onRefresh();
            deleteCancel(); //返回
        }

        @Override
        public void onCancel() {
            deleteCancel(); //取消
        }
    };

    /**
     * Callbacks MainActivity uses to report the end of a delete started from this fragment's
     * selection.
     */
    public interface OnDeleteMyBookCallBack {

        void onFinish();

        void onCancel();
    }

    /**
     * Maximum number of recommendations copied into pushList by initRecommendList.
     */
    private int showSize = 3;

}
