/*
 * Shows record lists as three swipeable tabs. Each tab pairs a title from mList with a type code
 * from mType at the same index, and gets its own RecordFragment built from that code. init() fills
 * the fragment list, wraps it in a pager adapter, attaches the indicator to the pager and reports
 * a click event each time a tab is selected.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.ui.fragment.RecordFragment;
import com.media.thainovel.ui.view.viewpagerindicator.ViewPagerIndicator;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordActivity extends BaseActivity {

    @BindView(R.id.vp_indicator)
    ViewPagerIndicator mVpIndicator;
    @BindView(R.id.vp_record_content)
    ViewPager mVpRecordContent;

    /**
     * Tab titles shown by the indicator. Position i here lines up with mType.get(i) and with the
     * page index in onPageSelected.
     */
    private List<String> mList = Arrays.asList("\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08",
            "\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e40\u0e2b\u0e23\u0e35\u0e22\u0e0d",
            "\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e40\u0e2b\u0e23\u0e35\u0e22\u0e0d\u0e14\u0e39\u0e25\u0e30\u0e04\u0e23");
    /**
     * Type code handed to the fragment for each tab. It must have at least as many entries as
     * mList, or init() throws IndexOutOfBoundsException.
     */
    private List<Integer> mType = Arrays.asList(2, 3, 7);

    /**
     * Filled once in init(). The adapter reads it directly, so its size is the page count.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    /**
     * Packs the caller's page, button and type into the intent extras before starting the
     * activity.
     */
    public static void start(Context context, int type, String fromPage, String fromBtn) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("fromBtn", fromBtn);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record;
    }

    @Override
    protected String getPagerTitle() {
        return "";
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mVpIndicator.setTitleList(mList);
        //每个标签创建一个Fragment
        for (int i = 0; i < mList.size(); i++) {
            // Tab i gets type mType.get(i); for example, the second tab (i = 1) is built with code
            // 3.
            mFragmentList.add(RecordFragment.newInstance(mType.get(i)));
        }
        //创建适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);

            }
        };
        mVpIndicator.setViewPager(mVpRecordContent, 0);
        mVpRecordContent.setAdapter(mAdapter);
        //滑动，切换事件
        mVpRecordContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 0 and 1 report their own labels; any other index, which here can only be
                // 2, reports the third label.
                if (i==0) {
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"顶部tab_付款记录","");
                } else if(1==i) {
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"顶部tab_书币消耗记录","");
                } else {
                    SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"顶部tab_短剧历史消费记录","");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initReport() {
        reportBookId = "";
        bookListId = "";
    }

    @Override
    protected void initData() {

    }
}
