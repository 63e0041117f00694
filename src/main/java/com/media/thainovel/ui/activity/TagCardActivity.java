/*
 * Shows a two-column grid of tag cards loaded page by page, with pull-to-refresh and load-more.
 * Tapping a card opens TagBookListActivity for that tag. The cards are BookBean items whose id,
 * alias_name and name describe the tag. initData fires the first request through getTagCard, whose
 * result goes to initList to replace or append to tagNameList. Paging state is shared through
 * curPage, hasMore and isLoadMore: onLoadMore advances the page, onError rolls it back and
 * onRefresh resets it.
 */
package com.media.thainovel.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.BookMoreList;
import com.media.thainovel.ui.adapter.TagCardAdapter;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagCardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Threshold for hasMore. Requests ask for 10 items, so a page of 8 or 9 still counts as full.
     */
    private final static int PAGE_SIZE = 8; /* 默认请求数据条数 */

    private RecyclerView rvTag;
    private SwipeRefreshLayout srlBookList;

    private TagCardAdapter tagCardAdapter; /* 列表数据适配器 */
    /**
     * Holds BookBean items used as tag cards, not a list of names.
     */
    private List<BookBean> tagNameList; /* 列表数据 */
    private int tagId = 1; /* 选中的标签Id */
    private int type = 1;
    private int curPage = 1; /* 当前页面 */
    private boolean hasMore; /* 是否还有更多 */
    private boolean isLoadMore; /* 是否正在加载更多 */

    @Override
    protected String getPagerTitle() {
        return "แท็ก";
    }

    @Override
    protected int getLayoutResId() {
        return  R.layout.activity_tag_card;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        /* 初始化控件 */
        rvTag = findViewById(R.id.rv_tag);
        srlBookList = findViewById(R.id.srl_tag_book_list);
        srlBookList.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        srlBookList.setRefreshing(true);
        srlBookList.setOnRefreshListener(this);

        // Created before the adapter, which receives this same list here and again in each
        // setNewData call.
        tagNameList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvTag.setNestedScrollingEnabled(false);
        rvTag.setLayoutManager(gridLayoutManager);
        tagCardAdapter = new TagCardAdapter(tagNameList);
        rvTag.setAdapter(tagCardAdapter);

        tagCardAdapter.bindToRecyclerView(rvTag);
        tagCardAdapter.setEmptyView(R.layout.no_data_layout);
        tagCardAdapter.setLoadMoreView(new SampleLoadMoreView());

        tagCardAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Passes pageTitle as both the title and fromPage, and a 1-based slot such as
                // "1-2" for position 1 as fromMtk. The report sends the raw position.
                TagBookListActivity.start(this, pageTitle, pageTitle, "", "1-" + (position + 1),tagNameList.get(position).id, tagNameList.get(position).alias_name,tagNameList.get(position).name);
                SupereraReportUtils.getInstance().reportClickTagEvent(tagNameList.get(position).name,tagNameList.get(position).alias_name,position,pageTitle);
        });

        // onLoadMore decides whether a request is actually sent.
        tagCardAdapter.setOnLoadMoreListener(() -> onLoadMore(), rvTag);
    }

    @Override
    protected void initData() {
        getTagCard();
    }

    private void getTagCard() {

        // Each call sends curPage as it is at that moment, with a fixed request size of 10 items.
        compositeDisposable.add(RetrofitUtil.getPostApi().getTypeBook(
                1003,
                curPage,
                10,
                2)
                .compose(new SimpleTransFormer<>(BookMoreList.class))
                .subscribeWith(new DisposableWrapper<BookMoreList>() {
                                   @Override
                                   public void onNext(BookMoreList list) {
                                       // A null response changes nothing, while a response without
                                       // a book list ends paging.
                                       if (list != null) {
                                           List<BookBean> mBookBeanList = list.mBookBeanList;
                                           if (mBookBeanList != null) {
                                               initList(mBookBeanList);
                                           } else {
                                               hasMore=false;
                                               loadEnd();
                                               ToastUtils.show(getString(R.string.load_more_end));
                                           }
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       // Rolls back the increment from onLoadMore so a retry asks
                                       // for the same page. The toast appears only when the
                                       // failure came from load-more.
                                       if (isLoadMore) {
                                           curPage--;
                                           ToastUtils.show(getString(R.string.load_more_failed));
                                       }
                                       // loadFailed may set hasMore back to true after its delay,
                                       // when the grid already holds a full page.
                                       hasMore=false;
                                       loadFailed();
                                       super.onError(e);
                                   }

                                   @Override
                                   public void onFinish() {
                                       // loadMoreComplete is only needed when this request came
                                       // from the load-more footer.
                                       if (isLoadMore) {
                                           isLoadMore = false;
                                           tagCardAdapter.loadMoreComplete();
                                       }
                                       srlBookList.setRefreshing(false);
                                       super.onFinish();
                                   }
                               }
                ));

    }

    @Override
    protected void initReport() {

        pageTitle = "全部标签页";
        // fromBtn is derived from this extra. If the extra is absent, string concatenation yields
        // the text null followed by the suffix.
        fromPage = getIntent().getStringExtra("from_page");
        fromMtk = getIntent().getStringExtra("from_mtk");
        fromBtn = fromPage+"_更多标签";

    }


    /**
     * 8 or more cards keep load-more open, while fewer call loadEnd. Only a first page that did
     * not come from load-more clears the list; every other result appends.
     */
    private void initList(List<BookBean> list) {
        /* 避免服务器返回null，导致contains、addAll方法抛出异常 */
        if (list == null) {
            list = new ArrayList<>();
        }
        hasMore = list.size() >= PAGE_SIZE;

        if (!isLoadMore && curPage == 1)
            tagNameList.clear();

        tagNameList.addAll(list);

        tagCardAdapter.setNewData(tagNameList);

        if (!hasMore) {
            loadEnd();
        }
    }


    /**
     * After 2 seconds, a grid shorter than one page disables load-more. Otherwise hasMore is
     * restored and the footer shows the failure so the user can trigger onLoadMore again.
     */
    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            public void run() {
                if (tagCardAdapter.getItemCount() < PAGE_SIZE) {
                    tagCardAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    hasMore = true;
                    tagCardAdapter.loadMoreFail();
                }
            }
        }, 2000);
    }

    /**
     * Uses the same delay and size check as loadFailed, but a full grid shows the end-of-list
     * footer instead.
     */
    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            public void run() {
                if (tagCardAdapter.getItemCount() < PAGE_SIZE) {
                    tagCardAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    tagCardAdapter.loadMoreEnd(false);
                }
            }
        }, 2000);
    }


    /**
     * Ignored while a load is in flight or after a short page. Otherwise it bumps curPage first,
     * so the response is appended.
     */
    private void onLoadMore() {
        if (!isLoadMore) {
            if (hasMore) {
                isLoadMore = true;
                curPage++;
                tagCardAdapter.setEnableLoadMore(true);
                getTagCard();
            }
        }
    }



    @Override
    public void onRefresh() {
        // Reloads page 1, and clearing isLoadMore makes initList replace the grid contents.
        curPage = 1;
        hasMore = true;
        isLoadMore = false;
        getTagCard();
    }
}
