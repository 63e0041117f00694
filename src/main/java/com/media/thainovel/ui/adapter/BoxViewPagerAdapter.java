/*
 * Backs a ViewPager with a fixed list of pre-built reward list views and their tab titles, matched
 * by index. Each page object is the view itself. Pages are attached on demand and never detached,
 * and the page that becomes primary is told that it is visible, while the previous one is told
 * that it is hidden.
 */
package com.media.thainovel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.media.thainovel.ui.view.nestedrecyclerview.BoxRewardsRecyclerView;

import java.util.ArrayList;

public class BoxViewPagerAdapter extends PagerAdapter {

    /**
     * Must have the same length and order as mTabList, since getPageTitle indexes the titles with
     * the page position.
     */
    private ArrayList<BoxRewardsRecyclerView> mViewList;
    private ArrayList<String> mTabList;

    public BoxViewPagerAdapter(ArrayList<BoxRewardsRecyclerView> viewLit, ArrayList<String> tabList) {
        mViewList = viewLit;
        mTabList = tabList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BoxRewardsRecyclerView view = mViewList.get(position);
        // Removes the view first when the container already holds it, so adding it again does not
        // fail because it already has a parent.
        if (container == view.getParent()) {
            container.removeView(view);
        }
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    private BoxRewardsRecyclerView mCurrentPrimaryItem = null;

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BoxRewardsRecyclerView fragment = (BoxRewardsRecyclerView)object;
        // Visibility callbacks fire only when the primary page actually changes, not on every call
        // from the ViewPager.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.onUserVisibleChange(false);
            }
            fragment.onUserVisibleChange(true);
        }
        mCurrentPrimaryItem = fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check, since instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position);
    }
}
