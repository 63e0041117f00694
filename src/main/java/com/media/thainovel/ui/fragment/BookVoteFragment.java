/*
 * Hosts a two-page vote screen, a high-vote page and a vote-list page, inside a ViewPager with a
 * sliding tab strip. getInstance hands out one shared instance that onDestroy releases. init
 * creates both pages and keeps them as the two data callbacks; initData and each change reported
 * by the vote-list page request both lists. Results reach the pages through those callbacks, the
 * remaining vote count goes to tvRemainCount, and an empty first high-vote result switches the
 * pager to the vote list.
 */
package com.media.thainovel.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.datas.model.VoteList;
import com.media.thainovel.datas.model.VoteListHead;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.WebViewActivity;
import com.media.thainovel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class BookVoteFragment extends BaseFragment {

    /**
     * Shared by getInstance, so every caller gets the same fragment object until it is destroyed.
     */
    private static BookVoteFragment instance;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_remain_count)
    TextView tvRemainCount;
    @BindView(R.id.ll_pager_layout)
    LinearLayout llPagerLayout;
    /**
     * Reset in init and set once the pager has been switched to the vote list, so that switch
     * happens at most once per init.
     */
    private boolean isFirst;
    private boolean highVoteNull = false;
    private boolean voteListNull = false;

    /**
     * Both callbacks point at the page fragments created in init; each response handler checks for
     * null before calling them.
     */
    private OnHighVoteDataCallback onHighVoteDataCallback;
    private OnVoteListDataCallback onVoteListDataCallback;

    public interface OnHighVoteDataCallback {
        void onHighVoteData(List<VoteList> voteList);
    }

    public interface OnVoteListDataCallback {
        void onVoteListData(List<VoteList> ticketLists);

        void onError();
    }

    /**
     * Creates the shared instance lazily, rechecking inside the class lock so two threads cannot
     * each create one.
     */
    public static BookVoteFragment getInstance() {

        if (instance == null) {
            synchronized (BookVoteFragment.class) {
                if (instance == null) {
                    instance = new BookVoteFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_book_vote;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        isFirst = false;
        tvToolbarTitle.setText(getString(R.string.vote_title));
        // The tab titles are passed on to the page fragments and used as tab labels.
        String[] titles = {getString(R.string.height_vote), getString(R.string.vote_list)};
        ArrayList<Fragment> fragments = new ArrayList<>();
        BookHighVotePagerFragment highVotePagerFragment = BookHighVotePagerFragment.newInstance(titles[0]);
        BookVotePagerFragment votePagerFragment = BookVotePagerFragment.newInstance(titles[1]);
        onHighVoteDataCallback = highVotePagerFragment;
        onVoteListDataCallback = votePagerFragment;
        // When the vote-list page reports a change, both lists are requested again so the vote
        // count and both pages stay in step.
        votePagerFragment.setOnPagerChangeListener(new BookVotePagerFragment.OnPagerChangeListener() {

            @Override
            public void onChanged() {

                requestHighVoteList();
                requestVoteList();
            }
        });
        fragments.add(highVotePagerFragment);
        fragments.add(votePagerFragment);
        // A limit equal to the page count keeps both pages alive when off screen, so the callbacks
        // always have a living page to reach.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The tab strip is bound only while the fragment has an activity, which this overload of
        // setViewPager takes.
        if (getActivity() != null) {
            tablayout.setViewPager(viewPager, titles, getActivity(), fragments);
        }
    }

    @Override
    protected void initData() {

        requestHighVoteList();
        requestVoteList();
    }

    private void requestHighVoteList() {

        compositeDisposable.add(RetrofitUtil.getPostApi().getHighVote("")
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<VoteList>>() {

                    @Override
                    public void onNext(SimpleList<VoteList> voteSimpleList) {

                        // Cleared before each response so onFinish sees only the latest result; it
                        // stays empty when the data or the callback is missing.
                        voteLists.clear();
                        if (notEmpty(voteSimpleList.dataList)) {
                            if (notEmpty(onHighVoteDataCallback)) {
                                // voteLists holds the entries of the latest response; onFinish
                                // reads it.
                                voteLists.addAll(voteSimpleList.dataList);
                                onHighVoteDataCallback.onHighVoteData(voteSimpleList.dataList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                        super.onError(t);
                    }

                    @Override
                    public void onFinish() {

                        // On the first finish with an empty high-vote list the pager moves to the
                        // vote list; later empty results leave the current page alone.
                        if (!isFirst && empty(voteLists)) {
                            isFirst = true;
                            viewPager.setCurrentItem(1);
                        }
                        super.onFinish();
                    }

                }));
    }

    /**
     * Entries of the latest high-vote response, read by onFinish to decide whether to switch
     * pages.
     */
    List<VoteList> voteLists = new ArrayList<>();

    private void requestVoteList() {

        compositeDisposable.add(RetrofitUtil.getPostApi().getVoteList("")
                .compose(new SimpleTransFormer<>(VoteListHead.class))
                .subscribeWith(new DisposableWrapper<VoteListHead>() {

                    @Override
                    public void onNext(VoteListHead voteListHead) {

                        if (notEmpty(voteListHead)) {
                            // The remaining vote count is formatted into the votes_left_count
                            // string.
                            tvRemainCount.setText(String.format(getString(R.string.votes_left_count), voteListHead.voteNum));
                        }
                        if (notEmpty(voteListHead.voteLists)) {
                            if (notEmpty(onVoteListDataCallback)) {
                                onVoteListDataCallback.onVoteListData(voteListHead.voteLists);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                        // The vote-list page is told about the failure before the base error
                        // handling runs.
                        if (notEmpty(onVoteListDataCallback)) {
                            onVoteListDataCallback.onError();
                        }
                        super.onError(t);
                    }

                    @Override
                    public void onFinish() {
                        // The pager area is made visible once the vote-list request finishes,
                        // whatever its outcome.
                        llPagerLayout.setVisibility(View.VISIBLE);
                        super.onFinish();
                    }
                }));
    }

    @OnClick({R.id.tv_remain_count})
    public void onViewClicked() {

        // Tapping the remaining-count text opens WebViewActivity.
        WebViewActivity.start(getActivity(), 23, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed fragment holds its views and its old activity; the next getInstance makes a
        // new one.
        if (instance == this) {
            instance = null;
        }
    }
}
