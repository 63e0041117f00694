/*
 * Shows the books for one selected tag below a sideways strip of tag chips, with pull-to-refresh
 * and paged load-more. The starting tag and the report fields arrive as intent extras, which
 * initReport reads before it fires the first request once. Every request goes through getTagBook.
 * Its response rebuilds the chip list, checks the chip that matches tagId, and hands the books to
 * initList, which either replaces or appends to bookBeanList. Paging state is shared through
 * curPage, hasMore and isLoadMore: onLoadMore advances the page, onError rolls it back, and
 * onRefresh and chip taps reset it to 1. When page 1 has tags but no books, one automatic retry
 * switches to the first tag.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.TagBookBean;
import com.media.thainovel.ui.adapter.BookVerticalListAdapter;
import com.media.thainovel.ui.adapter.TagNameAdapter;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagBookListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Page size sent with each request and also the threshold for hasMore: a page of 8 or more
     * books means another page may follow.
     */
    private final static int PAGE_SIZE = 8; /* 默认请求数据条数 */

    private RecyclerView rvTagName;
    private RecyclerView rvTagList;
    private SwipeRefreshLayout srlBookList;

    private BookVerticalListAdapter tagBookAdapter; /* 列表数据适配器 */
    private TagNameAdapter tagNameAdapter; /* 列表数据适配器 */
    private List<BookBean> bookBeanList = new ArrayList<>(); /* 列表数据 */
    private List<TagBookBean.TagListBean> tagNameList = new ArrayList<>(); /* 列表数据 */
    /**
     * Sent as the tag filter in every request. It is overwritten by the TAG_ID extra (default 1),
     * by chip taps, and by the empty-result retry in onFinish.
     */
    private int tagId = 1; /* 选中的标签Id */
    /**
     * -1 means no chip is known to be checked, and the delayed scroll is then skipped.
     */
    private int tagPos = -1; /* 选中的标签位置 */
    private int type = 1;
    private int curPage = 1; /* 当前页面 */
    /**
     * Starts at 1 and is only ever decremented here, so the fallback to the first tag happens at
     * most once per activity instance, refreshes included.
     */
    private int retryCount = 1; /* 无结果时剩余的重试次数 */
    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;
    private String tagName = "";
    private String tagChName = "";

    /**
     * Set once initReport has started the first request, so a later initReport call does not send
     * it again.
     */
    private boolean hasLoad;
    private boolean hasMore; /* 是否还有更多 */
    /**
     * Cleared in onFinish. It also tells initList whether results append to the list or replace
     * it.
     */
    private boolean isLoadMore; /* 是否正在加载更多 */

    /**
     * 调用此方法启动该页面
     */
    public static void start(Context context, String pageTitle, String fromPage, String fromBtn, String fromMtk, int tagId, String tagChName, String tagName) {
        // Packs the caller's report fields and the tag's id, alias and name as extras. initReport
        // reads these keys back, so renaming one here needs the same change there.
        Intent intent = new Intent(context, TagBookListActivity.class);
        intent.putExtra("pagerTitle",pageTitle);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("fromBtn", fromBtn);
        intent.putExtra("fromMtk", fromMtk);
        intent.putExtra("TAG_ID",tagId);
        intent.putExtra("TAG_CH_NAME",tagChName);
        intent.putExtra("TAG_NAME",tagName);
        context.startActivity(intent);
    }

    @Override
    protected String getPagerTitle() {
        return "แท็ก";
    }

    @Override
    protected int getLayoutResId() {
        return  R.layout.activity_tag_book_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        /* 初始化控件 */
        rvTagName = findViewById(R.id.rv_tag_name);
        rvTagList = findViewById(R.id.rv_tag_list);
        srlBookList = findViewById(R.id.srl_tag_book_list);
        srlBookList.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        // The spinner shows before any request returns, and onFinish turns it off.
        srlBookList.setRefreshing(true);
        srlBookList.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {

        rvTagList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvTagList.setLayoutManager(linearLayoutManager);
        // bookBeanList is passed in here and again in every setNewData call from initList, so the
        // adapter and this activity work on the same list object.
        tagBookAdapter = new BookVerticalListAdapter(bookBeanList, false, false, 1);
        rvTagList.setAdapter(tagBookAdapter);
        tagBookAdapter.bindToRecyclerView(rvTagList);
        tagBookAdapter.setEmptyView(R.layout.no_data_layout);
        tagBookAdapter.setLoadMoreView(new SampleLoadMoreView());
        // Fires when the list scrolls to its end. onLoadMore itself decides whether a request is
        // actually sent.
        tagBookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, rvTagList);

        tagBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail page gets a 1-based slot, such as "1-3" for position 2. The report
                // below sends the raw 0-based position together with the current tagId.
                ActivityManager.getInstance().toBookDetailActivity(bookBeanList.get(position).bid,pageTitle,"","1-" + (position + 1), bookBeanList.get(position).media_type);
                SupereraReportUtils.getInstance().reportBookListClickBookEvent( pageTitle, "书籍列表", "1-1", "" + position, bookBeanList.get(position).bid, String.valueOf(tagId), bookBeanList.get(position).media_type);
            }
        });

        /* 标签列表 */
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL);
        // Two rows that scroll sideways, so the chips flow in columns of two.
        rvTagName.setLayoutManager(staggeredGridLayoutManager);
        tagNameAdapter = new TagNameAdapter(tagNameList);
        rvTagName.setAdapter(tagNameAdapter);

        tagNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only one chip stays checked: all are cleared before the tapped one is set.
                TagBookBean.TagListBean tagBean = tagNameList.get(position);
                for (TagBookBean.TagListBean tag : tagNameList) {
                    tag.setCheck(false);
                }
                tagBean.setCheck(true);
                tagId = tagBean.getId();
                tagPos = position;

                // Resetting the page and flags before the request makes initList replace the book
                // list instead of appending to it.
                curPage = 1;
                hasMore = true;
                isLoadMore = false;
                getTagBook();

                // The names and pageTitle are updated after getTagBook is called. The request
                // itself only uses tagId and curPage, while its onNext reads pageTitle, tagName
                // and tagChName when it runs.
                tagChName = tagNameList.get(position).getAlias_name();
                tagName = tagNameList.get(position).getName();
                pageTitle = "标签列表_" + tagChName;
                tagNameAdapter.setPageTitle(pageTitle);
                SupereraReportUtils.getInstance().reportClickTagEvent(tagNameList.get(position).getName(),tagNameList.get(position).getAlias_name(),position,pageTitle);
            }
        });
    }

    @Override
    protected void initReport() {
        Intent intent = getIntent();
        if (intent != null) {
            fromPage = intent.getStringExtra("fromPage");
            fromBtn = intent.getStringExtra("fromBtn");
            fromMtk = intent.getStringExtra("fromMtk");
            // A missing TAG_ID falls back to tag 1, matching the field's default.
            tagId = getIntent().getIntExtra("TAG_ID", 1);
            tagChName = getIntent().getStringExtra("TAG_CH_NAME");
            tagName = getIntent().getStringExtra("TAG_NAME");
        }

        // A missing TAG_CH_NAME extra leaves tagChName null, so the title then ends in the text
        // null.
        pageTitle = "标签列表_" + tagChName;
        reportBookId = "";

        if (!hasLoad) {
            getTagBook();
            hasLoad = true;
        }

    }

    private void getTagBook() {
        // Each call sends tagId, curPage and PAGE_SIZE as they are at that moment. The
        // subscription is added to the inherited compositeDisposable.
        compositeDisposable.add(RetrofitUtil.getPostApi().getTagBook(
                tagId, curPage, PAGE_SIZE)
                .compose(new SimpleTransFormer<TagBookBean>(TagBookBean.class))
                .subscribeWith(new DisposableWrapper<TagBookBean>() {

                    // These counters belong to this one subscription, so onFinish judges the retry
                    // on this response alone.
                    int tagCount = 0; /* 获取的标签数量 */
                    int bookCount = 0; /* 获取的书籍数量 */
                    int fstTagId = 0; /* 获取的第一个标签id */

                    @Override
                    public void onNext(TagBookBean bean) {
                        // Every response that carries a tag list rebuilds the chips, load-more
                        // pages included.
                        if (bean.getTag_list()!=null) {
                            tagNameList.clear();
                            tagNameList.addAll(bean.getTag_list());

                            for (TagBookBean.TagListBean tagListBean: bean.getTag_list()) {
                                // The checked state comes from tagId, not from what was tapped.
                                // After the empty-result retry, the first chip therefore becomes
                                // the checked one.
                                tagListBean.setCheck(tagListBean.getId() == tagId);
                            }
                            tagNameAdapter.setNewData(tagNameList);
                            tagNameAdapter.setPageTitle(pageTitle);
                            // Keeps the last checked index. If no chip matches tagId, tagPos keeps
                            // its previous value.
                            for (int i = 0; i < tagNameList.size(); i+=1) {
                                if (tagNameList.get(i).isCheck()) {
                                    tagPos = i;
                                }
                            }

                            // The scroll is posted 10 ms later on a Handler tied to the calling
                            // thread's Looper, so it runs in a later message than setNewData.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (tagPos > -1)
                                        rvTagName.scrollToPosition(tagPos);
                                }
                            }, 10);
                            /* 标签获取结果分析 */
                            SupereraReportUtils.getInstance().reportClickTagResultEvent(String.valueOf(tagId), tagName, tagChName, String.valueOf(tagPos), bean.getBook_count(), pageTitle);

                            /* 获取的标签数量 */
                            tagCount = bean.getTag_list().size();
                            /* 获取的第一个标签id */
                            if (bean.getTag_list().size() > 0) {
                                // Remembered as the fallback tag for the retry in onFinish.
                                fstTagId = bean.getTag_list().get(0).getId();
                            }

                        }
                        if (bean.getBook_list()!=null) {
                            initList(bean.getBook_list());
                            /* 获取的书籍数量 */
                            bookCount = bean.getBook_list().size();
                        } else {
                            // A missing book list ends paging. bookCount stays 0, so on page 1
                            // with tags present the retry in onFinish still applies.
                            hasMore=false;
                            loadEnd();
                            ToastUtils.show(getString(R.string.load_more_end));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // isLoadMore is read before super.onError, whose onFinish clears it.
                        if (isLoadMore) {
                            // Undoes the increment from onLoadMore so the next attempt asks for
                            // the same page. For example, a failed page 3 leaves curPage at 2, and
                            // the next load-more requests page 3 again.
                            curPage--;
                        }
                        ToastUtils.show(getString(R.string.load_more_failed));
                        // loadFailed may set hasMore back to true two seconds later, when the list
                        // already holds at least one page.
                        hasMore=false;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // loadMoreComplete is only needed when this request came from the
                        // load-more footer.
                        if (isLoadMore) {
                            isLoadMore = false;
                            tagBookAdapter.loadMoreComplete();
                        }
                        srlBookList.setRefreshing(false);
                        super.onFinish();

                        /* 无结果重新搜索 */
                        if (tagCount > 0 && bookCount < 1 && retryCount > 0 && curPage == 1) {
                            // Example: tagId 57 returns tags [12, 30, 57] and no books on page 1
                            // while retryCount is 1. tagId becomes 12, retryCount becomes 0, and a
                            // fresh request for page 1 runs.
                            retryCount -= 1;
                            tagId = fstTagId;
                            getTagBook();
                        }

                    }
                }));
    }


    /**
     * Decides hasMore from the page size: 8 or more books leave load-more open, while fewer, such
     * as 5, call loadEnd. Only a first page that did not come from load-more clears the list;
     * every other result appends.
     */
    private void initList(List<BookBean> list) {
        /* 避免服务器返回null，导致contains、addAll方法抛出异常 */
        if (list == null) {
            list = new ArrayList<>();
        }
        hasMore = list.size() >= PAGE_SIZE;

        if (!isLoadMore && curPage == 1) {
            bookBeanList.clear();
        }
        bookBeanList.addAll(list);
        tagBookAdapter.setNewData(bookBeanList);
        if (!hasMore) {
            loadEnd();
        }
    }


    /**
     * After a 2-second delay, a list shorter than one page disables load-more. Otherwise hasMore
     * is restored and the footer shows the failure, so a later load-more can reach onLoadMore's
     * request again.
     */
    private void loadFailed() {
        AppUtils.postDelayed(() -> {
            if (tagBookAdapter.getItemCount() < PAGE_SIZE) {
                tagBookAdapter.disableLoadMoreIfNotFullPage();
            } else {
                hasMore = true;
                tagBookAdapter.loadMoreFail();
            }
        }, 2000);
    }


    /**
     * Uses the same 2-second delay and size check as loadFailed, but on a full list it shows the
     * end-of-list footer instead.
     */
    private void loadEnd() {
        AppUtils.postDelayed(() -> {
            if (tagBookAdapter.getItemCount() < PAGE_SIZE) {
                tagBookAdapter.disableLoadMoreIfNotFullPage();
            } else {
                tagBookAdapter.loadMoreEnd(false);
            }
        }, 2000);
    }


    /**
     * Ignored while a load is in flight or after a short page. Otherwise it bumps curPage before
     * the request, so initList treats the response as an append.
     */
    private void onLoadMore() {
        if (!isLoadMore) {
            if (hasMore) {
                isLoadMore = true;
                curPage++;
                tagBookAdapter.setEnableLoadMore(true);
                getTagBook();
            }
        }
    }



    @Override
    public void onRefresh() {
        // Reloads page 1 of the current tag. retryCount is not reset, so the empty-result fallback
        // does not run again once it has been used.
        curPage = 1;
        hasMore = true;
        isLoadMore = false;
        getTagBook();
    }
}
