/*
 * Shows a row with one tab and one pager page per title, each page a BoxRewardsRecyclerView of
 * coupons. bindData releases the old pages through destroy, then builds a new page per title. Only
 * the first page gets the model's coupon list; the others start empty and are later filled through
 * refreshData using their title as key. The TabLayout is linked to the ViewPager, so selecting a
 * tab notifies the listener and restyles the neighbouring tabs. Each page change updates the list
 * that getCurrentChildRecyclerView returns.
 */
package com.media.thainovel.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.interfaces.box.BoxRewardListListener;
import com.media.thainovel.ui.adapter.BoxViewPagerAdapter;
import com.media.thainovel.ui.view.BoxRewardTabView;
import com.media.thainovel.ui.view.nestedrecyclerview.BoxRewardsRecyclerView;
import com.media.thainovel.ui.view.nestedrecyclerview.base.ChildRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxCategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps each tab title to its page so refreshData can find it; with duplicate titles only the
     * last page stays reachable by key.
     */
    HashMap<String, BoxRewardsRecyclerView> cacheVies = new HashMap<>();
    /**
     * Pages in tab order; an index here equals the ViewPager position, which onPageSelected relies
     * on.
     */
    ArrayList<BoxRewardsRecyclerView> viewList = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * The page now on screen, set in bindData and on each page selection; null when there are no
     * titles.
     */
    private ChildRecyclerView mCurrentRecyclerView;
    private BoxRewardListListener mListener;

    public BoxCategoryViewHolder(@NonNull View itemView, BoxRewardListListener listener) {
        super(itemView);
        mListener = listener;
        mTabLayout = itemView.findViewById(R.id.tl_box_tabs);
        // The indicator is removed because changeTabStyle marks the selection through the custom
        // tab backgrounds.
        mTabLayout.setSelectedTabIndicator(null);
        mTabLayout.addOnTabSelectedListener(listenTabSelected());
        mViewPager = itemView.findViewById(R.id.vp_box_page);
        mViewPager.addOnPageChangeListener(listenPageChanged());
        mViewPager.setEnabled(false);
    }

    public void destroy() {
        for (BoxRewardsRecyclerView view : viewList) {
            view.destory();
        }
        viewList.clear();
        cacheVies.clear();
    }

    /**
     * The key must be a title from the latest bindData; an unknown key is ignored without error.
     */
    public void refreshData(String key, ArrayList<BoxModel.CouponInfo> mDataList) {
        BoxRewardsRecyclerView currentView = cacheVies.get(key);
        if (currentView == null) return;
        currentView.refreshDataList(mDataList);
    }

    public void bindData(ArrayList<String> titles, BoxModel boxModel) {
        // Clearing first releases the old pages; without it viewList would keep growing across
        // binds and no longer match the adapter positions.
        destroy();
        // Create or reuse a page view for each tab title
        for (int i = 0; i < titles.size(); i++) {
            String key = titles.get(i);
            ArrayList<BoxModel.CouponInfo> mDataList = new ArrayList<>();
            // Only the first tab starts with the model's coupons; the other tabs wait for
            // refreshData.
            if (i == 0) mDataList.addAll(boxModel.getCoupon_list());
            BoxRewardsRecyclerView childRecyclerView = cacheVies.get(key);
            // A new page is built when none is cached for this title or the cached one is attached
            // to another parent.
            if (childRecyclerView == null || childRecyclerView.getParent() != mViewPager) {
                childRecyclerView = new BoxRewardsRecyclerView(mViewPager.getContext(), i, mDataList);
                childRecyclerView.setListener(mListener);
                cacheVies.put(key, childRecyclerView);
            } else {
                childRecyclerView.refreshDataList(mDataList);
            }
            viewList.add(childRecyclerView);
        }

        int current = mViewPager.getCurrentItem();
        // Clamps the old position to the new page count: if the pager was on item 3 and now has 2
        // titles, min(3, 1) selects page 1.
        mCurrentRecyclerView = viewList.isEmpty() ? null : viewList.get(Math.min(current, viewList.size() - 1));
        mViewPager.setAdapter(new BoxViewPagerAdapter(viewList, titles));
        mViewPager.setCurrentItem(current);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after this call.
        mTabLayout.setupWithViewPager(mViewPager);

        TabLayout.Tab currentTab = null;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_box_rewards);
            TextView tabText = tab.getCustomView().findViewById(R.id.box_content_tab_text);
            tabText.setText(titles.get(i));
            if (tab.isSelected()) {
                currentTab = tab;
            }
        }
        // Styles the tabs for the tab that is already selected, since onTabSelected may not fire
        // for it during setup.
        if (currentTab != null) {
            changeTabStyle(currentTab);
        }
    }

    public ChildRecyclerView getCurrentChildRecyclerView() {
        return mCurrentRecyclerView;
    }

    /**
     * Restyles every tab except the selected one: with pos 2, tab 1 gets BOTTTOM_RIGHT, tab 3 gets
     * BOTTOM_LEFT, and all others get DEFAULT.
     */
    private void changeTabStyle(TabLayout.Tab selectedTab) {
        int pos = selectedTab.getPosition();

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            if (i != pos) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (i == pos - 1) {
                    setTabStyle(tab, BoxRewardTabView.Style.BOTTTOM_RIGHT);
                } else if (i == pos + 1) {
                    setTabStyle(tab, BoxRewardTabView.Style.BOTTOM_LEFT);
                } else {
                    setTabStyle(tab, BoxRewardTabView.Style.DEFAULT);
                }
            }
        }
    }

    /**
     * Skips without error any tab that lacks the custom view or its background view.
     */
    private void setTabStyle(TabLayout.Tab tab, BoxRewardTabView.Style style) {
        View customView = tab.getCustomView();
        if (customView == null) return;
        BoxRewardTabView background = customView.findViewById(R.id.box_content_tab_background);
        if (background == null) return;
        background.setStyle(style);
    }

    private TabLayout.OnTabSelectedListener listenTabSelected() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mListener != null) mListener.onSelectTab(tab.getPosition());
                changeTabStyle(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    private ViewPager.OnPageChangeListener listenPageChanged() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Guards against a page callback that arrives after destroy has emptied the list.
                if (!viewList.isEmpty()) {
                    mCurrentRecyclerView = viewList.get(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
    }
}
