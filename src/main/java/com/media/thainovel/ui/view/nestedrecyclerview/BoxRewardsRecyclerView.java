/*
 * Shows coupon rewards of one BoxRewardsType as a child list in a nested scrolling layout, paging
 * them in from the server eight at a time. Items arrive through the constructor, through
 * refreshDataList, or through fetchData, which runs when the view first becomes visible or when
 * scrolling nears the end. mIsLoading and mIsNoMoreData gate requests, and mPageIndex advances
 * after each non-empty page. Each request's loading dialog closes on an adapter change
 * notification, an empty page, an error or destory.
 */
package com.media.thainovel.ui.view.nestedrecyclerview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.interfaces.OnUserVisibleChange;
import com.media.thainovel.interfaces.box.BoxRewardListListener;
import com.media.thainovel.ui.adapter.BoxRewardListAdapter;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.nestedrecyclerview.base.ChildRecyclerView;
import com.media.thainovel.utils.RetrofitUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class BoxRewardsRecyclerView extends ChildRecyclerView implements OnUserVisibleChange {

    private BoxRewardListAdapter mRewardListAdapter;
    private BoxRewardsType mType;
    private LoadingDialog mLoadingDialog;
    private CompositeDisposable mCompositeDisposable;
    private ArrayList<BoxModel.CouponInfo> mDataList = new ArrayList<>();

    /**
     * Set once preset items or a fetched page exist; while it is false, becoming visible starts
     * the first fetch.
     */
    private boolean hasLoadData = false;
    private boolean mIsNoMoreData = false;
    private boolean mIsLoading = false;
    /**
     * Next 1-based page to request; a non-empty preset or refreshed list counts as page 1, so the
     * index becomes 2.
     */
    private int mPageIndex = 1;

    public BoxRewardsRecyclerView(@NonNull Context context, int type, ArrayList<BoxModel.CouponInfo> array) {
        this(context, BoxRewardsType.valueof(type), array);
    }

    public BoxRewardsRecyclerView(@NonNull Context context, BoxRewardsType type, ArrayList<BoxModel.CouponInfo> array) {
        super(context);
        mType = type;
        // Preset items stand for page 1, so the first fetch asks for page 2 and visibility does
        // not load again.
        if (array != null && array.size() > 0) {
            hasLoadData = true;
            mPageIndex = 2;
        }
        setDataList(array);
        init();
    }

    /**
     * Disposes every request added to the composite and releases the adapter; call it when the
     * view is discarded.
     */
    public void destory() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        // A disposed request never reaches onNext or the adapter observer, so its loading dialog
        // is closed here.
        hideLoadingDialog();
        getRewardListAdpter().destory();
    }

    private BoxRewardListAdapter getRewardListAdpter() {
        if (mRewardListAdapter == null) {
            mRewardListAdapter = new BoxRewardListAdapter(getContext(), mDataList, mType);
        }
        return mRewardListAdapter;
    }

    private CompositeDisposable getCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

    public void setListener(BoxRewardListListener listener) {
        getRewardListAdpter().setListener(listener);
    }

    /**
     * Clears and refills mDataList in place instead of assigning a new list, so the list object
     * handed to the adapter stays the same one.
     */
    public void setDataList(ArrayList<BoxModel.CouponInfo> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Each call registers a new observer that closes the loading dialog once the adapter
            // reports changed data.
            adapter.registerAdapterDataObserver(observeAdapterData());
        }
    }

    public void refreshDataList(ArrayList<BoxModel.CouponInfo> list) {
        // An empty or null list restarts paging at page 1; clearing mIsNoMoreData lets scrolling
        // load again.
        mPageIndex = (list != null && list.size() > 0) ? 2 : 1;
        mIsNoMoreData = false;
        setDataList(list);
        BoxRewardListAdapter adapter = getRewardListAdpter();
        adapter.refreshData(list);
    }

    private void init() {
        initRecyclerView();
        initLoadMore();
    }

    private void initLoadMore(){
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, so a load is checked when a drag starts and
                // when scrolling settles.
                tryLoadMoreIfNeed();
            }
        });
    }

    // Loads the next page once any span shows one of the last four items.
    private void tryLoadMoreIfNeed() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
            int num = layoutManager.getSpanCount();
            int[] lastPositions = new int[num];
            layoutManager.findLastVisibleItemPositions(lastPositions);

            boolean needLoadMore = false;
            for (int i = 0; i < num; i++) {
                // With 20 items, any last visible position of 16 or more triggers a load.
                if (lastPositions[i] >= adapter.getItemCount() - 4) {
                    needLoadMore = true;
                    break;
                }
            }
            if (needLoadMore) {
                loadMore();
            }
        }
    }

    private boolean loadMore() {
        fetchData();
        return true;
    }

    private void initRecyclerView() {
        // One vertical span, so findLastVisibleItemPositions fills a single entry.
        setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        setAdapter(getRewardListAdpter());
    }

    @Override
    public void onUserVisibleChange(boolean isVisible) {
        // Loads only if nothing was preset or fetched yet.
        if (!hasLoadData && isVisible) {
            fetchData();
        }
    }

    private void showLoadingDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // A second request while the dialog is still showing reuses it instead of opening another.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = LoadingDialog.show(context, "", false);
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void fetchData() {
        // Prevents overlapping requests and stops paging after the server returned an empty page.
        if (mIsNoMoreData || mIsLoading) {
            return;
        }

        mIsLoading = true;
        showLoadingDialog();
        DisposableWrapper<List<BoxModel.CouponInfo>> disposableWrapper = new DisposableWrapper<List<BoxModel.CouponInfo>>(true) {
            @Override
            public void onNext(List<BoxModel.CouponInfo> list) {
                // An empty page marks the end; the page index is not advanced.
                if (list.size() == 0) {
                    mIsNoMoreData = true;
                    hideLoadingDialog();
                    return;
                }
                mPageIndex++;
                hasLoadData = true;
                mDataList.addAll(list);
                final int newSize = mDataList.size();
                // Refresh only the last page of items.
                int startChangPos = newSize - 8;
                // Example: 20 items gives a range starting at 12; with 5 items the start clamps to
                // 0.
                if (startChangPos <= 0) {
                    startChangPos = 0;
                }
                BoxRewardListAdapter adapter = getRewardListAdpter();
                // The adapter's change notification reaches the registered observer, which closes
                // the loading dialog.
                adapter.refreshDataInRange(startChangPos, newSize);
                // Clears mIsLoading so the next scroll can request the following page.
                onFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mIsLoading = false;
            }
        };
        getCompositeDisposable().add(
                RetrofitUtil.getPostApi().getBoxRewardList(mType.getValue(), mPageIndex, 8)
                        .compose(new SimpleTransFormer<>(BoxModel.CouponInfo.class))
                        .subscribeWith(disposableWrapper));
    }


    /**
     * Handles both whole-list and range change notifications, so the dialog closes after either
     * kind of adapter update.
     */
    private AdapterDataObserver observeAdapterData() {
        return new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                hideLoadingDialog();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                hideLoadingDialog();
            }
        };
    }
}
