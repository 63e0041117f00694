/*
 * Page transformer that turns a ViewPager into a card carousel. Each page shrinks and shifts
 * toward the centre in proportion to its horizontal distance from the pager's centre. The pager is
 * taken from the first transformed page's parent and cached for later calls.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager;//ViewPager
    private int maxTranslateOffsetX;//最大偏移量

    public CardTransformer(Context context) {

        // The maximum shift is 180dp, converted to pixels once for this context's density.
        this.maxTranslateOffsetX = dp2px(context, 180);
    }

    @Override
    public void transformPage(View view, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }
        float leftInScreen = view.getLeft() - viewPager.getScrollX();//view左边在屏幕中的位置
        float centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2 - viewPager.getMeasuredWidth() / 2;//view距离中间的距离,当view在中间的时候值为0
        // Example: with a 1000px-wide pager and a page centred 500px right of the pager's centre,
        // offsetRate is 0.19, the scale becomes 0.81, and the page moves left by 0.19 times the
        // maximum shift.
        float offsetRate = (centerXInViewPager * 0.38f) / viewPager.getMeasuredWidth();//根据ViewPager宽度和缩放系数得到偏移量

        float scaleFactor = 1 - Math.abs(offsetRate);//缩放比例


        // The scale only reaches 0 about 2.63 pager widths from the centre; pages beyond that keep
        // their last transform.
        if (scaleFactor > 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setTranslationX(-maxTranslateOffsetX * offsetRate);//设置偏移量
        }

    }

    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values.
        return (int) (dipValue * scale + 0.5f);
    }

}
