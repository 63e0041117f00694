/*
 * Shows an author's profile (avatar, nickname, follow state) and a paged list of their books, all
 * from one getAuthorInfo request keyed by authorId, page number and page size. Paging state lives
 * in curPage, isLoadMore and hasMore: onRefresh resets to page 1, onLoadMore moves to the next
 * page, and the request callbacks replace or append the list and end, fail or close the adapter's
 * load-more footer. The follow button calls followAuthor or delMyBook and flips isFollowing and
 * its icon only when the server call succeeds. Clicks and follow changes are reported under
 * pageTitle.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.AuthorBean;
import com.media.thainovel.ui.adapter.AuthorBookListAdapter;
import com.media.thainovel.ui.treader.utils.SystemBarUtils;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own pull-to-refresh listener, so a swipe on srlBookList calls onRefresh below.
 */
public class AuthorPageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    // 控件变量
    private RecyclerView rvAuthorBookList;
    private SwipeRefreshLayout srlBookList;
    private ImageView ivHeader, ivBack, rivLikeAuthor, rivAuthorAva;
    private TextView tvAuthorName;
    private RelativeLayout rlAva;
    /**
     * Backing list shared with the adapter through setNewData; item clicks and clickMkt index into
     * it by adapter position, so it must hold exactly what the adapter shows.
     */
    private List<AuthorBean.ListBean> authorBookList;
    private AuthorBookListAdapter authorBookListAdapter;
    // 分页参数
    private static final int PAGE_SIZE = 8;
    /**
     * 1-based page number sent with each request; onLoadMore raises it before requesting and the
     * error handler lowers it again.
     */
    private int curPage = 1;
    private boolean isLoadMore; // 是否为加载更多状态
    /**
     * Set from the size of each returned page; onLoadMore ignores triggers while it is false, and
     * loadFailed sets it back to true when the list is already full.
     */
    private boolean hasMore; // 是否还有更多数据
    // 获取作者信息需要的参数
    private String authorName;
    /**
     * Read from the intent in initData, defaulting to 0 when the extra is missing; used by the
     * info, follow and unfollow requests.
     */
    private int authorId;
    // 是否已收藏作者
    private boolean isFollowing = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auther_page;
    }

    /**
     * The refresh spinner is turned on here because the first getAuthorInfo starts from initData
     * without touching it, and that request's onFinish turns it off.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // 沉浸式头部
        SystemBarUtils.transparentStatusBar(this);
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvAuthorName = (TextView) findViewById(R.id.tv_author_name);
        // 关注按钮
        rivLikeAuthor = (ImageView) findViewById(R.id.riv_like_author);
        rlAva = (RelativeLayout) findViewById(R.id.rl_ava);
        rivAuthorAva = (ImageView) findViewById(R.id.riv_author_ava);
        // 作家书籍列表
        rvAuthorBookList = (RecyclerView) findViewById(R.id.rv_author_book_list);
        // 下拉刷新
        srlBookList = (SwipeRefreshLayout) findViewById(R.id.srl_author_book_list);
        srlBookList.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        srlBookList.setRefreshing(true);
        srlBookList.setOnRefreshListener(this);
        // 设置recyclerview属性
        rvAuthorBookList.setNestedScrollingEnabled(false);
        rvAuthorBookList.setLayoutManager(new LinearLayoutManager(this));
        authorBookListAdapter = new AuthorBookListAdapter(authorBookList);
        rvAuthorBookList.setAdapter(authorBookListAdapter);
        authorBookListAdapter.bindToRecyclerView(rvAuthorBookList);
        authorBookListAdapter.setEmptyView(R.layout.no_data_layout);
        // 加载更多布局
        authorBookListAdapter.setLoadMoreView(new SampleLoadMoreView());
        authorBookListAdapter.setOnLoadMoreListener(this::onLoadMore, rvAuthorBookList);
        // Reports the click, then opens book detail with a slot string built from the position:
        // the item at index 2 is sent as "1-3".
        authorBookListAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            clickMkt("作家书", "1-1", i, authorBookList.get(i).getMedia_type());
            ActivityManager.getInstance()
                    .toBookDetailActivity(authorBookList.get(i).getBook_id(),
                            pageTitle, "", "1-" + (i + 1),authorBookList.get(i).getMedia_type());
        });
    }

    @Override
    protected void initData() {
        // authorId must be read before getAuthorInfo on the next lines, because the request is
        // built from it.
        authorId = getIntent().getIntExtra("authorId", 0);
        authorBookList = new ArrayList<>();
        getAuthorInfo();
        ivBack.setOnClickListener(view -> {
            clickEvent("返回");
            finish();
        });
        rivLikeAuthor.setOnClickListener(view -> {
            // isFastClick drops a repeated tap so two follow or unfollow requests are not sent
            // back to back.
            if (isFastClick()) return;
            clickEvent(isFollowing ? "取消收藏作家" : "收藏作家");
            // When UserManager.verify returns true the follow action stops here and nothing is
            // sent.
            if(UserManager.verify(0,pageTitle,pageTitle+"_收藏作家")){
                return;
            }
            if (isFollowing) {
                unfollowAuthor();
            } else {
                likeAuthor();
            }
        });
    }

    /**
     * Appends the author name to pageTitle (title "A" with author "B" becomes "A_B") and hands the
     * same title to the adapter, so list reports and this page's reports carry one label.
     */
    @Override
    protected void initReport() {
        authorName = getIntent().getStringExtra("authorName");
        pageTitle = pageTitle + "_" + authorName;
        authorBookListAdapter.pageTitle = pageTitle;
        reportBookId = getIntent().getStringExtra("bookId");
    }

    /**
     * Reports a button click labelled with the page title and the book id this page was opened
     * with.
     */
    private void clickEvent(String buttonName) {
        SupereraReportUtils.getInstance()
                .reportClickEvent(pageTitle, buttonName, reportBookId);
    }

    /**
     * Takes the book id from authorBookList at the given position, so position must be a valid
     * index into that list.
     */
    private void clickMkt(String eventName, String parentBlock, int position, int mediaType) {
        SupereraReportUtils.getInstance().reportClickContentMktEvent(pageTitle,
                eventName, parentBlock, position, authorBookList.get(position).getBook_id(), mediaType);
    }

    /**
     * 作家收藏上报
     */
    private void reportAuthorCollection(boolean isFollow) {
        // Unfollowing sends a "delete_collection" event with a type and the author name; following
        // sends "author_collection" with is_collection set to "true".
        if (!isFollow) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "取消收藏作家");
            map.put("author", authorName);
            SupereraReportUtils.getInstance()
                    .reportWithWildcard("delete_collection", map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("author", authorName);
            map.put("is_collection", "true");
            SupereraReportUtils.getInstance()
                    .reportWithWildcard("author_collection", map);
        }
    }

    /**
     * 收藏作家
     */
    private void likeAuthor() {
        // isFollowing and the icon change only in onNext, so a failed request leaves both as they
        // were; the subscription is kept in compositeDisposable.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .followAuthor(authorId)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                        reportAuthorCollection(true);
                        isFollowing = true;
                        ToastUtils.show("คำขอสำเร็จ");
                        rivLikeAuthor.setImageResource(R.drawable.icon_followed_author);
                    }
                }));
    }

    /**
     * 取消关注
     */
    private void unfollowAuthor() {
        // 拼接需要取消关注的作家的作家id列表
        String sb = "" +
                "[" +
                authorId +
                "]";
        // The id list is a bracketed string of one id, e.g. authorId 42 gives "[42]", sent as the
        // second argument with an empty first argument.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .delMyBook("", sb)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                        reportAuthorCollection(false);
                        isFollowing = false;
                        ToastUtils.show("คำขอสำเร็จ");
                        rivLikeAuthor.setImageResource(R.drawable.icon_like_author);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    /**
     * 获取作者信息
     */
    private void getAuthorInfo() {
        // One request serves both refresh and load-more: each response carries the profile fields
        // plus the curPage slice of books, so every page load also refreshes the avatar, the name
        // and the follow icon.
        compositeDisposable.add(
                RetrofitUtil.getPostApi()
                        .getAuthorInfo(authorId, curPage, PAGE_SIZE)
                        .compose(new SimpleTransFormer<>(AuthorBean.class))
                        .subscribeWith(new DisposableWrapper<AuthorBean>() {
                            @Override
                            public void onNext(AuthorBean t) {
                                // The avatar is loaded only when the response has one, so an empty
                                // value keeps whatever image is already showing.
                                if (!TextUtils.isEmpty(t.getAvatar()))
                                    loadRectCacheImg(
                                            AuthorPageActivity.this,
                                            t.getAvatar(),
                                            rivAuthorAva
                                    );
                                tvAuthorName.setText(t.getNickname());
                                // A missing book list is treated as the end of data: hasMore is
                                // cleared, the footer is ended and a toast is shown.
                                if (t.getList() != null) {
                                    initList(t.getList());
                                } else {
                                    hasMore = false;
                                    loadEnd();
                                    ToastUtils.show(getString(R.string.load_more_end));
                                }
                                // The follow flag and icon are taken from the server on every
                                // response, overriding any local state.
                                isFollowing = t.isIs_follow();
                                if (t.isIs_follow()) {
                                    rivLikeAuthor.setImageResource(R.drawable.icon_followed_author);
                                } else {
                                    rivLikeAuthor.setImageResource(R.drawable.icon_like_author);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // On refresh, curPage is reset to the number of pages the shown
                                // list covers: 16 books gives (16+7)/8 = 2, 5 books gives 1, and
                                // an empty list gives 0, which Math.max raises to 1.
                                super.onError(t);
                                // This undoes onLoadMore's increment so the next attempt asks for
                                // the same page. A failed refresh keeps the pages already shown.
                                if (isLoadMore) curPage--;
                                else curPage = Math.max(1, (authorBookList.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                                ToastUtils.show(getString(R.string.load_more_failed));
                                // Blocks further load-more triggers; loadFailed may turn it back
                                // on after its delay if the list is full.
                                hasMore = false;
                                loadFailed();
                            }

                            // isLoadMore must be cleared here or onLoadMore would ignore every
                            // later trigger; the adapter is also told the pending page finished
                            // before the refresh spinner stops.
                            @Override
                            public void onFinish() {
                                // 加载完成
                                if (isLoadMore) {
                                    isLoadMore = false;
                                    authorBookListAdapter.loadMoreComplete();
                                }
                                srlBookList.setRefreshing(false);
                                super.onFinish();
                            }
                        })
        );
    }

    // 填充作家书籍列表
    private void initList(List<AuthorBean.ListBean> bookList) {
        // A null list is treated as an empty page, which makes hasMore false below.
        if (bookList == null) {
            bookList = new ArrayList<>();
        }
        // 返回数量不少于分页大小时认为还有更多数据
        hasMore = bookList.size() >= PAGE_SIZE;
        // Only a first-page response that is not a load-more replaces the list: a refresh (curPage
        // 1) clears it, while page 2 from onLoadMore is appended.
        if (!isLoadMore&&curPage==1) {
            authorBookList.clear();
        }
        authorBookList.addAll(bookList);
        authorBookListAdapter.setNewData(authorBookList);
        // A page shorter than PAGE_SIZE ends the footer.
        if (!hasMore)
            loadEnd();
    }

    /**
     * 加载失败
     */
    private void loadFailed() {
        // After 2000 ms, an adapter holding fewer than PAGE_SIZE items has load-more switched off;
        // otherwise hasMore is restored and the footer switches to its failed state so another
        // load can start.
        AppUtils.postDelayed(() -> {
            if (authorBookListAdapter.getItemCount() < PAGE_SIZE) {
                authorBookListAdapter.disableLoadMoreIfNotFullPage();
            } else {
                hasMore = true;
                authorBookListAdapter.loadMoreFail();
            }
        }, 2000);
    }

    /**
     * 加载完成
     */
    private void loadEnd() {
        // After 2000 ms, an adapter holding fewer than PAGE_SIZE items has load-more switched off;
        // otherwise the footer shows the end state.
        AppUtils.postDelayed(() -> {
            if (authorBookListAdapter.getItemCount() < PAGE_SIZE) {
                authorBookListAdapter.disableLoadMoreIfNotFullPage();
            } else {
                authorBookListAdapter.loadMoreEnd(false);
            }
        }, 2000);
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // A load already in flight or an exhausted list makes the trigger do nothing.
        if (isLoadMore) return;
        if (!hasMore) return;
        isLoadMore = true;
        // The page number rises before the request; getAuthorInfo's onError lowers it again on
        // failure.
        curPage++;
        authorBookListAdapter.setEnableLoadMore(true);
        getAuthorInfo();
    }

    /**
     * 重写OnRefreshListener方法，自定义SrlBookList的下拉刷新
     */
    @Override
    public void onRefresh() {
        // Page 1 with isLoadMore false makes initList clear the list, and hasMore is reopened so
        // load-more works again after the refresh.
        curPage = 1;
        hasMore = true;
        isLoadMore = false;
        getAuthorInfo();
    }

    /**
     * The image loads only when called on the main thread; on any other thread nothing happens.
     * The URL is resolved through ApiConstants.getImgUrl, and the default avatar is used as both
     * placeholder and error image.
     */
    public void loadRectCacheImg(Context mContext, String url, ImageView iv) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(ApiConstants.getImgUrl(url))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(R.drawable.icon_author_ava_default)
                            .placeholder(R.drawable.icon_author_ava_default))
                    .into(iv);
        }
    }
}
