/*
 * Keeps a row of equal-width title tabs in step with a ViewPager. setTitleList builds the tabs and
 * setViewPager makes this view the pager's page-change listener. onPageSelected recolours the
 * titles, and onPageScrolled stores the page and fraction that dispatchDraw turns into the bar's
 * position. Both setters recolour from the stored current page, so they may be called in either
 * order.
 */
package com.media.thainovel.ui.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A row of titles sharing the width equally, one per ViewPager page, with a bar under the current
 * title that follows the pager while it scrolls. Tapping a title selects its page.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int TEXT_SELECT_COLOR = 0xFF333333;
    private static final int TEXT_NORMAL_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFFFF4D7D;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private ViewPager mViewPager;
    /**
     * The left page of a scroll in progress; mOffset is the fraction, from 0 to 1, toward the next
     * page.
     */
    private int mCurrent;
    private float mOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setTitleList(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row, which matches
            // tabWidth in dispatchDraw.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        highlight(mCurrent);
    }

    /**
     * Follows the pager from now on and selects the page at pos.
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        // Detaching from a previous pager stops it from moving this bar.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The fields are set after setCurrentItem, so the bar rests on pos whatever the listener
        // methods received during that call.
        viewPager.setCurrentItem(pos);
        mCurrent = pos;
        mOffset = 0;
        highlight(pos);
        invalidate();
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? TEXT_SELECT_COLOR : TEXT_NORMAL_COLOR);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging from page 1 halfway to page 2, position is 1 and positionOffset is 0.5.
        mCurrent = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        highlight(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children, so it lies over the titles.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float tabWidth = (float) getWidth() / count;
        float barWidth = 20 * density;
        // This centres the bar in its tab and slides it with the scroll. With a 1080 px row, 3
        // tabs and density 3, tabWidth is 360 and barWidth is 60, so at page 1 with offset 0.5,
        // left is 1.5*360+150 = 690.
        float left = (mCurrent + mOffset) * tabWidth + (tabWidth - barWidth) / 2;
        // The bar is 3 dp tall, ends 4 dp above the bottom edge and has 1.5 dp rounded corners.
        float bottom = getHeight() - 4 * density;
        mIndicatorRect.set(left, bottom - 3 * density, left + barWidth, bottom);
        canvas.drawRoundRect(mIndicatorRect, 1.5f * density, 1.5f * density, mIndicatorPaint);
    }
}
