/*
 * Lists either messages (type 1) or push notifications (type 2) in a paged, pull-to-refresh list.
 * For notifications, a tap opens a book, a web link or the recharge screen. Paging state lives in
 * curPage, isLoadMore and hasMore. onRefresh resets to page 1 and onLoadMore advances one page,
 * and both then re-run initData, whose request callbacks hand each page to initList to replace or
 * append rows. A page shorter than PAGE_SIZE ends paging, and a failed next page is rolled back so
 * the next attempt asks for the same page again.
 */
package com.media.thainovel.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.datas.model.SystemMessage;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.ui.adapter.MessageListAdapter;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackReplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Read from the arguments in init, defaulting to 1. A value of 1 loads messages, 2 loads
     * notifications and enables tap navigation, and any other value loads nothing.
     */
    private int type;
    private MessageListAdapter messageListAdapter;
    /**
     * Set while a next-page request is pending; it tells initList to append instead of replace,
     * and is cleared in onFinish or onRefresh.
     */
    private boolean isLoadMore;
    /**
     * Set from the size of the last page received; onLoadMore refuses to request more while it is
     * false.
     */
    private boolean hasMore;
    private static final int PAGE_SIZE = 20;
    private int curPage = 1;
    private List<SystemMessage> messageList = new ArrayList<>();

    public static FeedbackReplyFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FeedbackReplyFragment fragment = new FeedbackReplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPagerTitle() {
        return getArguments().getString("pagerTitle");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getArguments().getInt("type", 1);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        // The spinner is on from the start so the first load is visible; onFinish of that request
        // turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageListAdapter = new MessageListAdapter(messageList, type);
        messageListAdapter.setLoadMoreView(new SampleLoadMoreView());
        messageListAdapter.bindToRecyclerView(recycleView);
        // The layout-id form of setEmptyView inflates against the adapter's bound RecyclerView, so
        // it has to follow bindToRecyclerView.
        messageListAdapter.setEmptyView(R.layout.no_data_layout);
        initAdapterListener();
    }

    @Override
    protected void initData() {
        if (type == 1) {
            getMessage();
        } else if (type == 2) {
            getNotifications();
        }
    }

    private void getMessage() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getMessage(type, curPage, PAGE_SIZE)
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<SystemMessage>>() {

                    @Override
                    public void onNext(SimpleList<SystemMessage> systemMessageSimpleList) {
                        // initList reads isLoadMore to choose between appending and replacing, and
                        // onFinish is where that flag is cleared.
                        initList(systemMessageSimpleList.dataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isLoadMore) {
                            // Undoes the increment made in onLoadMore so a retry asks for the same
                            // page, e.g. page 3 fails, curPage returns to 2, and the next
                            // load-more requests 3 again.
                            curPage--;
                            ToastState.makeText(getActivity(), getString(R.string.load_more_failed), 1);
                        }
                        // Paging is stopped here; loadFailed may switch it back on two seconds
                        // later when the list already holds enough rows.
                        hasMore = false;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        if (isLoadMore) {
                            isLoadMore = false;
                            messageListAdapter.loadMoreComplete();
                        }
                        refreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    private void getNotifications() {

        // Same flow as getMessage, but against the push list, which takes no type argument.
        compositeDisposable.add(RetrofitUtil.getPostApi().getPushList(curPage, PAGE_SIZE)
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<SystemMessage>>() {

                    @Override
                    public void onNext(SimpleList<SystemMessage> systemMessageSimpleList) {
                        initList(systemMessageSimpleList.dataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isLoadMore) {
                            curPage--;
                            ToastState.makeText(getActivity(), getString(R.string.load_more_failed), 1);
                        }
                        hasMore = false;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        if (isLoadMore) {
                            isLoadMore = false;
                            messageListAdapter.loadMoreComplete();
                        }
                        refreshLayout.setRefreshing(false);
                        super.onFinish();
                    }
                }));
    }

    private void initAdapterListener() {
        // Load-more fires once the user scrolls to within 5 items of the end of the list.
        messageListAdapter.setOnLoadMoreListener(() -> onLoadMore(), recycleView);
        messageListAdapter.setPreLoadNumber(5);
        recycleView.setAdapter(messageListAdapter);
        messageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only notifications react to taps, and the row's own type picks the target: 1
                // opens the book by its bid, 2 opens its url through a browser chooser (nothing
                // happens when the url is null), 3 opens recharge, and any other value does
                // nothing.
                if (type == 2) {
                    int jumptype = messageList.get(position).getType();
                    if (jumptype == 1) {
                        int bookid = messageList.get(position).getBid();
                        ActivityManager.getInstance().toBookDetailActivity(bookid, "", "", "", 1);
                    } else if (jumptype == 2) {
                        String url = messageList.get(position).getUrl();
                        if (url != null) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(Intent.createChooser(intent, context.getString(R.string.select_browser)));
                        }
                    } else if (jumptype == 3) {
                        ActivityManager.getInstance().startNextActivity(new Intent(context, RechargeActivity.class));
                    }
                }
            }
        });
    }

    private void initList(List<SystemMessage> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A full page means more may follow: 20 rows keeps hasMore set, while 13 rows clears it
        // and triggers loadEnd.
        hasMore = list.size() >= PAGE_SIZE;
        if (!isLoadMore) {
            messageList.clear();
        }
        messageList.addAll(list);
        // setNewData receives the same messageList object that was cleared or extended above, so
        // it redraws the whole list in both the refresh and the append case.
        messageListAdapter.setNewData(messageList);
        if (!hasMore) {
            loadEnd();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging before reloading page 1, with load-more switched off while that reload
        // runs.
        curPage = 1;
        hasMore = true;
        isLoadMore = false;
        if (messageListAdapter != null) {
            messageListAdapter.setEnableLoadMore(false);
        }
        initData();
    }

    private void onLoadMore() {
        // Prevents a second request while a page is still loading, and prevents paging past the
        // last page.
        if (isLoadMore || !hasMore) {
            return;
        }
        isLoadMore = true;
        curPage++;
        messageListAdapter.setEnableLoadMore(true);
        initData();
    }

    //加载失败
    private void loadFailed() {
        // After two seconds, a list of fewer than 7 items has load-more turned off if it does not
        // fill the screen. A longer list gets the load-failed footer and hasMore back on, so the
        // failed page can be requested again.
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageListAdapter.getItemCount() < 7) {
                    messageListAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    hasMore = true;
                    messageListAdapter.loadMoreFail();
                }
            }
        }, 2000);
    }

    //没有更多数据了
    private void loadEnd() {
        // After two seconds, a list of fewer than 7 items has load-more turned off if it does not
        // fill the screen. Otherwise the footer switches to the end-of-list state, and false keeps
        // that footer visible.
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageListAdapter.getItemCount() < 7) {
                    messageListAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    messageListAdapter.loadMoreEnd(false);
                }
            }
        }, 2000);
    }
}
