/*
 * Shows one paged list of SystemMessage records for a record type read from the fragment
 * arguments. The list is fetched from the post API twenty rows at a time. init picks the row
 * layout and empty-view text by type and binds the adapter. initData requests page 1, and the
 * adapter's load-more callback asks for the pages after it. The fields page, hasMore and
 * isLoadMore carry paging state between loadMore, the request callbacks and initList, and loadEnd
 * or loadFailed report the outcome to the adapter after a short delay.
 */
package com.media.thainovel.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.datas.model.SystemMessage;
import com.media.thainovel.ui.adapter.MessageRecordsAdapter;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment{
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * Backing list shared with the adapter; each page is appended to it, and it is cleared only
     * for a fresh first-page load.
     */
    private List<SystemMessage> messagesList = new ArrayList<>();
    private MessageRecordsAdapter messageRecordsAdapter;
    /**
     * One-based page sent with each request; loadMore advances it before requesting and onError
     * steps it back when a load-more fails.
     */
    private int page = 1;
    /**
     * Used both as the request size and as the full-page threshold: 20 or more rows means another
     * page may exist.
     */
    private int PAGE_SIZE = 20;
    private boolean hasMore;
    private boolean isLoadMore;
    private int type;

    public static RecordFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type",type);
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Falls back to 1 when the argument is missing. Type 2 selects recharge rows with the
        // purchased empty text, while 3 and 7 share the consumption rows and empty text.
        type = getArguments().getInt("type",1);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (type==2){
            messageRecordsAdapter = new MessageRecordsAdapter(R.layout.item_recharge_records,messagesList,type);
            messageRecordsAdapter.setEmptyView(R.layout.no_data_layout,recycleView);
            ((TextView)messageRecordsAdapter.getEmptyView().findViewById(R.id.title)).setText(R.string.purchased_empty_tips);
        }else if (type==3){
            messageRecordsAdapter = new MessageRecordsAdapter(R.layout.item_consumption_records,messagesList,type);
            messageRecordsAdapter.setEmptyView(R.layout.no_data_layout,recycleView);
            ((TextView)messageRecordsAdapter.getEmptyView().findViewById(R.id.title)).setText(R.string.consumption_empty_tips);
        }else if (type==7){
            messageRecordsAdapter = new MessageRecordsAdapter(R.layout.item_consumption_records,messagesList,type);
            messageRecordsAdapter.setEmptyView(R.layout.no_data_layout,recycleView);
            ((TextView)messageRecordsAdapter.getEmptyView().findViewById(R.id.title)).setText(R.string.consumption_empty_tips);
        }
        messageRecordsAdapter.setLoadMoreView(new SampleLoadMoreView());
        messageRecordsAdapter.bindToRecyclerView(recycleView);
        initListener();
    }

    @Override
    protected void initData() {
        getRecordsMessage(type);
    }

    private void initListener() {
        messageRecordsAdapter.setOnLoadMoreListener(() -> loadMore(), recycleView);
        recycleView.setAdapter(messageRecordsAdapter);
    }

    private void loadMore() {
        // Skips the request while a page is in flight or after a short page; e.g. once page 2
        // returned 13 rows, hasMore is false and nothing more is fetched.
        if (isLoadMore || !hasMore) {
            return;
        }
        isLoadMore = true;
        page++;
        messageRecordsAdapter.setEnableLoadMore(true);
        getRecordsMessage(type);
    }

    private void getRecordsMessage(int type) {
        compositeDisposable.add(RetrofitUtil.getPostApi().getMessage(type,page,PAGE_SIZE)
                .compose(new SimpleTransFormer<>(SystemMessage.class))
                .subscribeWith(new DisposableWrapper<SimpleList<SystemMessage>>() {
                    @Override
                    public void onNext(SimpleList<SystemMessage> data) {
                        List<SystemMessage> list = data.dataList;
                        // A null dataList is taken as the end of the data, so load-more is closed
                        // without touching the rows already shown.
                        if (list != null) {
                            initList(list);
                        } else {
                            hasMore = false;
                            loadEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.d("onErrorR",t.getMessage());
                        // Only a failed load-more undoes the increment, so the next attempt asks
                        // for the same page again; a failed first load keeps page 1.
                        if (isLoadMore) page--;
                        loadFailed();
                        super.onError(t);
                    }

                    @Override
                    public void onFinish() {
                        // Clears the in-flight flag so loadMore can run again, and stops the
                        // adapter's loading footer.
                        isLoadMore = false;
                        messageRecordsAdapter.loadMoreComplete();
                        super.onFinish();
                    }
                })
        );
    }

    private void initList(List<SystemMessage> list) {
        if (!isLoadMore && list == null) {
            return;
        }
        list = list == null ? new ArrayList<>() : list;
        // Example: 20 rows gives hasMore true and keeps load-more open; 7 rows gives false and
        // leads to loadEnd.
        hasMore = list.size() >= PAGE_SIZE;
        // Only a fresh page-1 load replaces the rows; load-more pages are appended after the
        // existing ones.
        if (!isLoadMore && page == 1) {
            messagesList.clear();
        }
        messagesList.addAll(list);
        messageRecordsAdapter.setNewData(messagesList);

        if (!hasMore) {
            loadEnd();
        }
    }

    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1.5 seconds, fewer than 8 items switches load-more off if the page is not
                // filled; longer lists show the failed-load footer instead.
                if (messageRecordsAdapter.getItemCount() < 8) {
                    messageRecordsAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    messageRecordsAdapter.loadMoreFail();
                }
            }
        }, 1500L);
    }

    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same check after 1 second, but longer lists show the end-of-data footer.
                if (messageRecordsAdapter.getItemCount() < 8) {
                    messageRecordsAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    messageRecordsAdapter.loadMoreEnd();
                }
            }
        }, 1000L);

    }
}
