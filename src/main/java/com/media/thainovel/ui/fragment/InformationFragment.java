package com.media.thainovel.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.MessageBean;
import com.media.thainovel.datas.model.SystemMessage;
import com.media.thainovel.ui.activity.AlertActivity;
import com.media.thainovel.ui.activity.MessageActivity;
import com.media.thainovel.ui.adapter.MessageListAdapter;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * System message list. It reloads on every resume instead of in initData, and it reports the
 * unread count to the host MessageActivity.
 */
public class InformationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private MessageListAdapter messageListAdapter;
    private boolean isLoadMore;
    private boolean hasMore;
    private static final int PAGE_SIZE = 20;
    private int curPage = 1;
    private List<SystemMessage> messageList = new ArrayList<>();
    /**
     * Fixed at 4 and sent both to the request and to the adapter.
     */
    private int type = 4;
    private MessageActivity messageActivity = null;

    public static InformationFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The host must be a MessageActivity. Any other activity makes this cast throw
        // ClassCastException.
        messageActivity = (MessageActivity) getActivity();

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageListAdapter = new MessageListAdapter(messageList, type);
        messageListAdapter.setLoadMoreView(new SampleLoadMoreView());
        messageListAdapter.bindToRecyclerView(recycleView);
        messageListAdapter.setEmptyView(R.layout.no_data_layout);
        initAdapterListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up read state and the badge after returning from
        // AlertActivity.
        getMessage();
    }

    private void readNotification(int pushid) {

        compositeDisposable.add(RetrofitUtil.getPostApi().readMessage(pushid)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {

                    @Override
                    public void onNext(Object o) {
                    }

                }));
    }


    private void getMessage() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getInformationMessage(type, curPage, PAGE_SIZE)
                .compose(new SimpleTransFormer<MessageBean>(MessageBean.class))
                .subscribeWith(new DisposableWrapper<MessageBean>() {

                    // The badge is updated only when a MessageActivity host is set.
                    @Override
                    public void onNext(MessageBean bean) {
                        initList(bean.getMessageInfo());
                        if (messageActivity != null) {
                            messageActivity.setBadge(bean.getUnReadMsgCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as paging elsewhere: a failed load-more steps curPage back
                        // so the same page is asked for again.
                        if (isLoadMore) {
                            curPage--;
                            ToastState.makeText(getActivity(), getString(R.string.load_more_failed), 1);
                        }
                        hasMore = false;
                        loadFailed();
                        super.onError(e);
                    }

                    // Clearing isLoadMore here lets the next scroll page again.
                    @Override
                    public void onFinish() {
                        refreshLayout.setRefreshing(false);
                        if (isLoadMore) {
                            isLoadMore = false;
                            messageListAdapter.loadMoreComplete();
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setRefreshing(false);
                        super.onFinish();
                        refreshLayout.setRefreshing(false);
                    }
                }));
    }

    private void initAdapterListener() {
        messageListAdapter.setOnLoadMoreListener(() -> onLoadMore(), recycleView);
        messageListAdapter.setPreLoadNumber(5);
        recycleView.setAdapter(messageListAdapter);
        // Each click reports two analytics events before opening AlertActivity.
        messageListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Map params = new HashMap<>();
            params.put("message_title", messageList.get(position).getTitle());
            params.put("message_content", messageList.get(position).getContent());
            params.put("is_read_success", "true");
            SupereraReportUtils.getInstance().reportWithWildcard("click_message",
                    params);
            SupereraReportUtils.getInstance().reportClickNormalMktEvent(getString(R.string.MessageActivity),
                    "系统消息列表", "1-1", position, "其他");

            // This local type shadows the field. AlertActivity receives the item's type_id, not 4.
            int type = messageList.get(position).getType_id();
            AlertActivity.start(getActivity(), type, true, 0);

        });
    }

    /**
     * A page of PAGE_SIZE (20) or more keeps paging on, and anything shorter triggers loadEnd. A
     * refresh replaces the list and a load-more appends.
     */
    private void initList(List<SystemMessage> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        hasMore = list.size() >= PAGE_SIZE;
        if (!isLoadMore) {
            messageList.clear();
        }
        messageList.addAll(list);
        messageListAdapter.setNewData(messageList);
        if (!hasMore) {
            loadEnd();
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        hasMore = true;
        isLoadMore = false;
        if (messageListAdapter != null) {
            messageListAdapter.setEnableLoadMore(false);
        }
        getMessage();
    }

    private void onLoadMore() {
        // Drops repeat triggers while a page is in flight or after the last page.
        if (isLoadMore || !hasMore) {
            return;
        }
        isLoadMore = true;
        curPage++;
        messageListAdapter.setEnableLoadMore(true);
        getMessage();
    }

    //加载失败
    private void loadFailed() {
        // After 2 seconds, fewer than 7 adapter items switch load-more off. Otherwise hasMore is
        // set again and the footer offers a retry.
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
        // Same 7-item split. Longer lists show the end footer.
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
