/*
 * Shows a tag picker above a paged, pull-to-refresh book list, and fills both from one tag-book
 * request. Each request sends tagId, curPage and PAGE_SIZE. Its response replaces the tag list,
 * and it either replaces or appends books depending on isLoadMore and curPage. Tag clicks, status
 * switches and pull-to-refresh reset paging to page 1 before requesting, while scrolling to the
 * list end advances curPage through onLoadMore. The hasMore and isLoadMore flags are shared by all
 * these paths and by the response callbacks.
 */
package com.media.thainovel.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.TagBookBean;
import com.media.thainovel.ui.adapter.TagBookAdapter;
import com.media.thainovel.ui.adapter.TagNameAdapter;
import com.media.thainovel.ui.view.AutoLineFeedLayoutManager;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;

import java.util.ArrayList;
import java.util.List;

public class TagBookFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size sent with each request. A response with fewer books than this ends paging, and the
     * delayed load-end and load-fail handlers compare the adapter's item count against it.
     */
    private static final int PAGE_SIZE = 8;
    private RecyclerView rvTagName;
    private RadioGroup rgTagStatus;
    private RadioButton rbBookUpdating;
    private RadioButton rbBookEnd;
    private SwipeRefreshLayout srlBookList;
    private RecyclerView rvTagList;

    /**
     * Set false once a page comes back short or a request fails, and onLoadMore ignores calls
     * while it is false. loadFailed can set it back to true when the list already holds a full
     * page.
     */
    private boolean hasMore;
    /**
     * True from onLoadMore until the request's onFinish. While set, it makes initList append
     * instead of replace, makes onError roll curPage back, and blocks overlapping load-more calls.
     */
    private boolean isLoadMore;

    /**
     * The same list instance is handed to tagBookAdapter and read by position in the click
     * handler, so clearing or appending here changes what the adapter shows.
     */
    private List<BookBean> bookBeanList = new ArrayList<>();
    private List<TagBookBean.TagListBean> tagNameList = new ArrayList<>();

    private TagBookAdapter tagBookAdapter;
    private TagNameAdapter tagNameAdapter;
    private int tagId = 1;
    private int type = 1; // 1.连载 2.完结
    /**
     * 1-based page number. It is reset to 1 by every tag click, status switch and refresh.
     */
    private int curPage = 1;

    public static TagBookFragment newInstance() {
        Bundle args = new Bundle();
        TagBookFragment fragment = new TagBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tag;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        initView(root);
    }

    @Override
    protected void initData() {

        rvTagList.setNestedScrollingEnabled(false);
        rvTagList.setLayoutManager(new LinearLayoutManager(context));

        tagBookAdapter = new TagBookAdapter(bookBeanList);
        rvTagList.setAdapter(tagBookAdapter);
        tagBookAdapter.bindToRecyclerView(rvTagList);
        tagBookAdapter.setEmptyView(R.layout.no_data_layout);
        tagBookAdapter.setLoadMoreView(new SampleLoadMoreView());
        tagBookAdapter.setOnLoadMoreListener(() -> {
            onLoadMore();
        }, rvTagList);
        tagBookAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The fourth argument joins "1_" with the 1-based row, so tapping the first book sends
            // "1_1".
            ActivityManager.getInstance().toBookDetailActivity(bookBeanList.get(position).bid,
                    "\u5206\u7c7b\u9875", "", "1_" + (position + 1), bookBeanList.get(position).media_type);
        });

        rvTagList.setLayoutManager(new LinearLayoutManager(context));

        rvTagName.setLayoutManager(new AutoLineFeedLayoutManager());
        tagNameAdapter = new TagNameAdapter((tagNameList));
        rvTagName.setAdapter(tagNameAdapter);
        tagNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only one tag stays checked: all are cleared before the clicked one is set. Paging
            // also restarts at page 1, so initList replaces the book list instead of appending.
            TagBookBean.TagListBean tagBean = tagNameList.get(position);
            for (TagBookBean.TagListBean item : tagNameList) {
                item.setCheck(false);
            }
            tagBean.setCheck(true);
            tagId = tagBean.getId();
            curPage = 1;
            hasMore = true;
            isLoadMore = false;
            getTagBook();
            Bundle bundle = new Bundle();
            bundle.putInt("tag_id", tagId);
            // The event name is built from the id, so tag 4 reports "tag_4_click" with tag_id 4 in
            // the bundle.
            FireBaseReportUtils.getInstance().report("tag_" + tagId + "_click", bundle);
        });
        getTagBook();
    }


    private void initView(View rootView) {
        rvTagName = rootView.findViewById(R.id.rv_tag_name);
        rgTagStatus = rootView.findViewById(R.id.rg_tag_status);
        rbBookUpdating = rootView.findViewById(R.id.rb_book_updating);
        rbBookEnd = rootView.findViewById(R.id.rb_book_end);
        rvTagList = rootView.findViewById(R.id.rv_tag_list);
        srlBookList = rootView.findViewById(R.id.srl_tag_book_list);
        srlBookList.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        // The spinner shows from the start and is hidden only in the first response's onFinish.
        srlBookList.setRefreshing(true);
        srlBookList.setOnRefreshListener(this);
        rgTagStatus.setOnCheckedChangeListener((group, checkedId) -> {
            // As a tag click, a status switch restarts at page 1 and replaces the list.
            curPage = 1;
            hasMore = true;
            isLoadMore = false;
            switch (checkedId) {
                case R.id.rb_book_updating://连载
                    type = 1;
                    getTagBook();
                    break;
                case R.id.rb_book_end://完结
                    type = 2;
                    getTagBook();
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tagNameAdapter.sendReport();
    }

    private void getTagBook() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi().getTagBook(tagId, curPage, PAGE_SIZE)
                        .compose(new SimpleTransFormer<>(TagBookBean.class))
                        .subscribeWith(new DisposableWrapper<TagBookBean>() {
                            @Override
                            public void onNext(TagBookBean tagBookBean) {
                                // The status group becomes visible only after a response arrives.
                                rgTagStatus.setVisibility(View.VISIBLE);
                                if (tagBookBean.getTag_list() != null) {
                                    tagNameList.clear();
                                    tagNameList.addAll(tagBookBean.getTag_list());
                                    // Marks the entry at index tagId - 1, so tag ids must match
                                    // 1-based list positions. For example, tagId 3 checks the
                                    // third tag, and an id larger than the list size makes get
                                    // throw.
                                    tagNameList.get(tagId - 1).setCheck(true);
                                    tagNameAdapter.setNewData(tagNameList);
                                }
                                if (tagBookBean.getBook_list() != null) {
                                    initList(tagBookBean.getBook_list());
                                } else {
                                    // A missing book list is treated like a short page: paging
                                    // ends and the end-of-list toast is shown.
                                    hasMore = false;
                                    loadEnd();
                                    ToastState.makeText(getActivity(), getString(R.string.load_more_end), 2);
                                }
                            }

                            @Override
                            public void onError(Throwable T) {
                                super.onError(T);
                                // Rolls the page back after a failed load-more so a later load-more
                                // asks for the same page again.
                                if (isLoadMore) {
                                    curPage--;
                                }
                                ToastState.makeText(getActivity(), getString(R.string.load_more_failed), 1);
                                hasMore = false;
                                loadFailed();
                            }

                            @Override
                            public void onFinish() {
                                // isLoadMore is cleared here rather than in onNext or onError,
                                // because initList and onError read it to choose between appending
                                // and rolling the page back.
                                if (isLoadMore) {
                                    isLoadMore = false;
                                    tagBookAdapter.loadMoreComplete();
                                }
                                srlBookList.setRefreshing(false);
                                super.onFinish();
                            }
                        })
        );

    }

    private void initList(List<BookBean> data) {
        if (data == null) data = new ArrayList<>();

        // A full page means more may follow. With PAGE_SIZE 8, eight books keep hasMore true,
        // while five or zero set it false and trigger loadEnd.
        hasMore = data.size() < PAGE_SIZE || data.size() == 0 ? false : true;
        // Only a fresh page-1 request replaces the list. A load-more of page 2 appends to it.
        if (!isLoadMore && curPage == 1) {
            bookBeanList.clear();
        }
        bookBeanList.addAll(data);
        tagBookAdapter.setNewData(bookBeanList);
        if (!hasMore)
            loadEnd();
    }

    private void loadFailed() {
        // After 2 seconds, a list shorter than one page (under 8 items) only disables load-more.
        // Otherwise hasMore is restored and the footer shows the failed state, so the next
        // load-more retries the page that onError rolled back.
        AppUtils.postDelayed(() -> {
            if (tagBookAdapter.getItemCount() < PAGE_SIZE) {
                tagBookAdapter.disableLoadMoreIfNotFullPage();
            } else {
                hasMore = true;
                tagBookAdapter.loadMoreFail();
            }
        }, 2000);
    }

    private void loadEnd() {
        // After 2 seconds, a short list disables load-more, while a list of 8 or more items shows
        // the end footer.
        AppUtils.postDelayed(() -> {
            if (tagBookAdapter.getItemCount() < PAGE_SIZE) {
                tagBookAdapter.disableLoadMoreIfNotFullPage();
            } else {
                tagBookAdapter.loadMoreEnd(false);
            }
        }, 2000);
    }

    private void onLoadMore() {
        // Skips calls while a load-more is in flight or after paging ended, so curPage advances at
        // most once per outstanding request.
        if (isLoadMore || !hasMore) {
            return;
        }
        isLoadMore = true;
        curPage++;
        tagBookAdapter.setEnableLoadMore(true);
        getTagBook();

    }

    @Override
    public void onRefresh() {
        curPage = 1;
        hasMore = true;
        isLoadMore = false;
        getTagBook();
    }
}
