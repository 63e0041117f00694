/*
 * Hosts a two-tab message screen: a ViewPager pages between a feedback-reply list and a
 * notifications list, and a tab indicator mirrors the pager. A badge and a clear-all button
 * reflect an unread count that other code passes in through setBadge. initData builds the matching
 * fragment and title lists and wires up the adapter. It also reports each tab selection as a click
 * event and sends a mark-all-read request when clear-all is tapped.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.ui.fragment.FeedbackReplyFragment;
import com.media.thainovel.ui.fragment.InformationFragment;
import com.media.thainovel.ui.view.viewpagerindicator.ViewPagerIndicator;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    ViewPagerIndicator tabLayout;
    @BindView(R.id.tv_badge)
    TextView tvBadge;
    @BindView(R.id.tv_clear_all_notification)
    TextView tvClearAllNotification;
    /**
     * Runs in step with fragmentTitleList: index i of each list holds the same tab, so both must
     * be appended in the same order.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> fragmentTitleList = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.message);
    }

    /**
     * Any nonzero count, negative included, shows the badge text and the clear-all button, while
     * zero hides both; for example setBadge(3) shows "3" and setBadge(0) removes the badge and
     * button.
     */
    public void setBadge(int number) {
        Log.i("setBadge ", number + "");
        if (number != 0) {
            tvBadge.setVisibility(View.VISIBLE);
            tvClearAllNotification.setVisibility(View.VISIBLE);
            tvBadge.setText(number + "");
        } else {
            tvBadge.setVisibility(View.GONE);
            tvClearAllNotification.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Index 0 is the feedback-reply page and index 1 the notifications page, and
        // onPageSelected below relies on this order to choose the event it reports.
        fragmentList.add(FeedbackReplyFragment.newInstance(1));
        fragmentList.add(InformationFragment.newInstance(4));

        fragmentTitleList.add(getString(R.string.message));
        fragmentTitleList.add(getString(R.string.notifications));

        tabLayout.setTitleList(fragmentTitleList);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed
        // state. The adapter reads fragmentList live, so its count follows that list.
        mAdapter = new FragmentPagerAdapter(Objects.requireNonNull(getSupportFragmentManager()), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        // The indicator is bound to the pager with page 0 as its initial selection, before the
        // adapter is attached.
        tabLayout.setViewPager(viewPager, 0);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 reports the message-tab label and any other position reports the
                // notifications-tab label, both under this screen's pageTitle.
                if (position == 0) {
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"顶部tab_消息","");
                }else {
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"顶部tab_系统通知","");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvClearAllNotification.setOnClickListener(view -> {
            // The subscription is kept in the activity's compositeDisposable, and the response
            // body is ignored, so the badge is not updated here.
            compositeDisposable.add(RetrofitUtil.getPostApi()
                    .readAllMessage("")
                    .compose(new SimpleTransFormer<>(Object.class))
                    .subscribeWith(new DisposableWrapper<Object>() {
                        @Override
                        public void onNext(Object data) {

                        }

                    }));
        });
    }

    @Override
    protected void initReport() {
        // This screen belongs to no book or book list, so both report identifiers are blank.
        reportBookId = "";
        bookListId = "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }
}
