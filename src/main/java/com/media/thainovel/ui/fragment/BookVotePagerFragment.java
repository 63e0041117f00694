/*
 * Shows a two-column grid of vote entries that a containing screen hands in through
 * onVoteListData, and lets the user open a book or cast a vote from each cell. The fragment never
 * loads the list itself. Pull-to-refresh and a successful vote both only call
 * OnPagerChangeListener.onChanged. The new list or a failure is expected back through
 * onVoteListData or onError, the only places the refresh spinner is stopped. voteLists is the one
 * list that both the adapter and the click handlers index, so it is refilled in place rather than
 * replaced.
 */
package com.media.thainovel.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.VoteList;
import com.media.thainovel.ui.adapter.BookVoteListAdapter;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.ui.view.itemdecoration.GridDividerItemDecoration;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class BookVotePagerFragment extends BaseFragment implements BookVoteFragment.OnVoteListDataCallback, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_recycle_vote)
    RecyclerView rvRecycleVote;

    /**
     * Given to the adapter at construction and afterwards only cleared and refilled, so positions
     * reported by adapter clicks index the rows on screen.
     */
    private List<VoteList> voteLists = new ArrayList<>();
    private BookVoteListAdapter bookVoteListAdapter;

    /**
     * Set by the owner through setOnPagerChangeListener and may be null, so both call sites check
     * it before calling onChanged.
     */
    private OnPagerChangeListener onPagerChangeListener;

    public static BookVotePagerFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        BookVotePagerFragment fragment = new BookVotePagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        onPagerChangeListener = listener;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        refreshLayout.setOnRefreshListener(this);

        rvRecycleVote.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvRecycleVote.addItemDecoration(new GridDividerItemDecoration(30,
                getResources().getColor(R.color.white)));
        bookVoteListAdapter = new BookVoteListAdapter(voteLists);
        // With no rows the no_data_layout view replaces the grid, which is where an empty or null
        // list from onVoteListData ends up.
        bookVoteListAdapter.setEmptyView(R.layout.no_data_layout, rvRecycleVote);
        rvRecycleVote.setAdapter(bookVoteListAdapter);
        bookVoteListAdapter.notifyDataSetChanged();

        initListener();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vote_pager;
    }

    @Override
    protected void initData() {

    }

    private void initListener() {
        bookVoteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VoteList voteList = voteLists.get(position);
                ActivityManager.getInstance().toBookDetailActivity(voteList.id, "", "", "", 1);
            }
        });

        bookVoteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VoteList voteList = voteLists.get(position);
                requestVote(voteList.id);
            }

        });
    }

    private void requestVote(int id) {
        // On success nothing in the response is read; the owner is only signalled through
        // onChanged, the same path pull-to-refresh takes. On failure a toast with the vote_failed
        // text appears before the wrapper's own error handling runs.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getVote(id)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(R.string.vote_failed) {
                    @Override
                    public void onNext(Object o) {
                        if (notEmpty(onPagerChangeListener)) {
                            onPagerChangeListener.onChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastState.makeText(getActivity(), getString(R.string.vote_failed), 1);
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void onRefresh() {
        if (notEmpty(onPagerChangeListener)) {
            onPagerChangeListener.onChanged();
        }
    }

    @Override
    public void onVoteListData(List<VoteList> list) {
        // Cleared before the null check so a null list empties the grid, e.g. 6 rows on screen
        // followed by a null list leaves 0 rows and the empty view.
        voteLists.clear();

        if (notEmpty(list)) {
            voteLists.addAll(list);
        }
        // Null-checked so a call made before init has bound the views and built the adapter only
        // updates voteLists, which init later hands to the adapter.
        if (notEmpty(bookVoteListAdapter)) {
            bookVoteListAdapter.notifyDataSetChanged();
        }
        if (notEmpty(refreshLayout)) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError() {
        if (notEmpty(refreshLayout)) {
            refreshLayout.setRefreshing(false);
        }
    }

    public interface OnPagerChangeListener {

        void onChanged();

    }

}
