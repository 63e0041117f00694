package com.media.thainovel.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Horizontal bar of equally weighted TabItem views. Exactly one tab is selected at a time, and a
 * click selects that tab and then notifies the listener.
 */
public class TabBarView extends LinearLayout {

    private int[] mTabNames;
    private int[] mTabIconsNormal;
    private int[] mTabIconsSelected;

    private TabItem[] mTabs;

    private OnTabSelectedListener mOnTabSelectedListener;

    private TabItem mCurrentTab;

    private int mTabColorNormal = 0xFF888888;

    private int mTabColorSelected = 0xFFFFFFFF;

    private int mIconWidth;
    private int mIconHeight;

    int textIconSpacing = dp2px(0);
    private int mIconTextSize;

    public TabBarView(Context context) {
        super(context);
        init();
    }

    public TabBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabItem getTab(int index) {
        return mTabs[index];
    }

    private int dp2px(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 5dp at density 2.75 gives 13.75 + 0.5, which
        // becomes 14. TabItem's own dp2px truncates the same value to 13.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * An out-of-range index, or calling this before setTabDatas, is caught and printed instead of
     * thrown.
     */
    public void setTabUnreadCount(int tabIndex, int value) {
        try {
            mTabs[tabIndex].setUnreadCount(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRedDotVisible(int tabIndex, boolean isVisible) {
        try {
            mTabs[tabIndex].setRedDotVisible(isVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTabAlpha(int tabIndex, float alpha) {
        try {
            mTabs[tabIndex].updateTabAlpha(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTabColorNormal(int tabColorNormal) {
        this.mTabColorNormal = tabColorNormal;
    }

    /**
     * 设置设置被选中的tab的颜色
     *
     * @param tabColorSelected
     */
    private void setTabColorSelected(int tabColorSelected) {
        this.mTabColorSelected = tabColorSelected;
    }

    /**
     * 设置tab选中之后的颜色
     *
     * @param color
     */
    public void setTabSelectedColor(int color) {
        setTabColorSelected(color);
        // Before setTabDatas has run there are no tabs. The stored color is then applied as each
        // tab is built.
        if (mCurrentTab == null) {
            return;
        }
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTabSelectedColor(color);
        }
    }

    public void setTabNormalColor(int color) {
        setTabColorNormal(color);
        if (mCurrentTab == null) {
            return;
        }
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTabNormalColor(color);
        }
    }

    /**
     * Tabs built later receive this spacing only when it is nonzero.
     */
    public void setTextIconSpacing(int px) {
        textIconSpacing = px;
        if (mTabs == null) {
            return;
        }
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextIconSpacing(textIconSpacing);
        }
        invalidate();
    }

    public void setTextSize(int px) {
        mIconTextSize = px;
        if (mTabs != null) {
            for (int i = 0; i < mTabs.length; i++) {
                mTabs[i].setTabTextSize(mIconTextSize);
            }
        }
        invalidate();
    }

    public void setIconSize(int w, int h) {
        mIconWidth = w;
        mIconHeight = h;
        if (mTabs == null) {
            return;
        }
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setIconSize(mIconWidth, mIconHeight);
        }
    }

    /**
     * The tag holds the boxed tab index set when the tab is built, so this unboxing cast depends
     * on it.
     */
    View.OnClickListener mOnTabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int tabIndex = (int) v.getTag();
            setTabSelected(tabIndex);
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(tabIndex);
            }
        }
    };

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.mOnTabSelectedListener = onTabSelectedListener;
    }

    /**
     * 设置标签数据
     *
     * @param tabNames
     * @param tabIconsNormal
     */
    public void setTabDatas(int tabNames[], int tabIconsNormal[], int tabIconSelected[]) {
        mTabNames = tabNames;
        mTabIconsNormal = tabIconsNormal;
        mTabIconsSelected = tabIconSelected;

        removeAllViews();

        // The tab count comes from the first non-null array. At least one array must be non-null,
        // and the others must be at least as long or indexing them throws.
        mTabs = mTabNames != null ? new TabItem[mTabNames.length] : mTabIconsNormal != null ? new TabItem[mTabIconsNormal.length] : mTabIconsSelected != null ? new TabItem[mTabIconsSelected.length] : null;

        final int tabPadding = dp2px(5);
        // Zero width with weight 1 splits the bar width evenly among the tabs.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        for (int i = 0; i < mTabs.length; i++) {
            TabItem mTabItem = new TabItem(getContext());
            mTabs[i] = mTabItem;

            mTabItem.setTextAndIcon(
                    mTabNames != null ? mTabNames[i] : 0,
                    mTabIconsNormal != null ? mTabIconsNormal[i] : 0,
                    mTabIconsSelected != null ? mTabIconsSelected[i] : 0
            );

            mTabItem.setTabNormalColor(mTabColorNormal);
            mTabItem.setTabSelectedColor(mTabColorSelected);
            mTabItem.setOnClickListener(mOnTabClickListener);

            if (textIconSpacing != 0) {
                mTabItem.setTextIconSpacing(textIconSpacing);
            }

            // When no icon width was set, each tab keeps its default 25dp icon.
            if (mIconWidth != 0) {
                mTabItem.setIconSize(mIconWidth, mIconHeight);
            }
            mTabItem.setTag(i);
            mTabItem.setPadding(0, tabPadding, 0, tabPadding);
            addView(mTabItem, params);
        }

        // The first tab is selected without calling the listener, so at least one tab is required.
        mCurrentTab = mTabs[0];
        mCurrentTab.setTabSelected(true);
    }

    public void setTabDatas(int tabNames[], int tabIconsNormal[]) {
        setTabDatas(tabNames, tabIconsNormal, null);
    }


    /**
     * The position is checked against the names length, or against the normal-icons length when
     * there are no names. Out-of-range positions are ignored, and the listener is not called from
     * here.
     */
    public void setTabSelected(int position) {
        System.out.println("-----------position: "+position);
        if(mTabNames != null && position >= 0 && position < mTabNames.length){
            mCurrentTab.setTabSelected(false);
            mCurrentTab = mTabs[position];
            mCurrentTab.setTabSelected(true);
        }else if(mTabIconsNormal != null && position >= 0 && position < mTabIconsNormal.length){
            mCurrentTab.setTabSelected(false);
            mCurrentTab = mTabs[position];
            mCurrentTab.setTabSelected(true);
        }
    }

    private void init() {
    }

    public interface OnTabSelectedListener {
        public void onTabSelected(int tabIndex);
    }

    /**
     * Draws one tab's icon, text, red dot and unread badge. mAlphaPercent runs from 0 (normal) to
     * 1 (selected) and blends the two colors.
     */
    public static class TabItem extends View {
        private float mAlphaPercent;
        private Bitmap mTabIconNormal, mTabIconSelected;

        private String mTabText = "";
        private int mTabColorNormal = 0xFF888888; // 灰色
        private int mTabColorSelected = 0xFFFFFFFF;

        /**
         * Field initializers run after the View constructor, so getContext() is already available
         * to dp2px.
         */
        private int mTabTextSize = dp2px(12);

        private int mUnReadTextSize = dp2px(8);

        private int mIconWidth = dp2px(25);

        private int mIconHeight = dp2px(25);

        private int mUnreadCount;

        int textIconSpacing = dp2px(0);

        private int mUnreadCountTextHeight;

        private Paint mTextPaint = new Paint();
        private Paint mIconPaint;
        private Rect mIconRect = new Rect();
        private Rect mTextBound = new Rect();

        private Bitmap mGradientBitmap;

        public TabItem(Context context) {
            super(context);
            init();
        }


        public TabItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }


        public void init() {
            mRedDotPaint.setAntiAlias(true);
            mUnreadCountPaint.setAntiAlias(true);
            mUnreadCountPaint.setTextSize(mUnReadTextSize);
            mUnreadCountPaint.setTextAlign(Paint.Align.CENTER);
            // Caches the height of a digit so the badge text can be centered vertically on its
            // circle.
            getUnreadCountTextHeight();
        }


        public void setTabSelectedColor(int tabColorSelected) {
            this.mTabColorSelected = tabColorSelected;
            invalidate();
        }

        /**
         * 设置tab的文字的大小
         *
         * @param mIconTextSize
         */
        public void setTabTextSize(int mIconTextSize) {
            this.mTabTextSize = mIconTextSize;
            invalidate();
        }

        public void setTabNormalColor(int tabColorNormal) {
            this.mTabColorNormal = tabColorNormal;
            invalidate();
        }

        public void getUnreadCountTextHeight() {
            final Rect textBounds = new Rect();
            mUnreadCountPaint.getTextBounds("1", 0, 1, textBounds);
            mUnreadCountTextHeight = textBounds.height();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            initTabDrawArea();
        }

        private void initTabDrawArea() {
            int iconLeft = getMeasuredWidth() / 2 - mIconWidth / 2;
            // Centers the icon and text block vertically, then moves it up 10px when a text id is
            // set. With height 100, text height 14 and icon 25: 50 - 19 = 31, then 21.
            int iconTop = getMeasuredHeight() / 2 - (mTextBound.height() + mIconHeight) / 2;
            if (textId == 0) {
                iconTop -= 0;
            } else {
                iconTop -= 10;
            }
            mIconRect.left = iconLeft;
            mIconRect.top = iconTop;
            mIconRect.right = iconLeft + mIconWidth;
            mIconRect.bottom = iconTop + mIconHeight;
        }

        /**
         * 设置tab的图片的大小
         *
         * @param w
         * @param h
         */
        public void setIconSize(int w, int h) {
            mIconWidth = w;
            mIconHeight = h;
            initTabDrawArea();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawRedDot(canvas, mShowRedDot);
            drawUnreadCount(canvas, mUnreadCount);
            // Normal-colored text is drawn opaque, and selected-colored text is overlaid at the
            // tab alpha, so the text cross-fades.
            drawText(canvas, mTabColorNormal, 255);
            // Rounds up, so 0.5 gives ceil(127.5) = 128, and any nonzero fraction gives at least
            // 1.
            int alpha = (int) Math.ceil(mAlphaPercent * 255);
            drawText(canvas, mTabColorSelected, alpha);
            System.out.println("-------------mTabColorSelected: "+mTabColorSelected);
            if (mTabIconNormal != null) {
                // With only a normal icon, the selected color is tinted into the icon's shape.
                // With a selected icon, the icons swap at any nonzero alpha.
                if (mTabIconSelected == null) {
                    canvas.drawBitmap(mTabIconNormal, null, mIconRect, null);
                    mGradientBitmap = createGradientBitmap(alpha, mTabColorSelected);
                    canvas.drawBitmap(mGradientBitmap, 0, 0, null);
                } else {
                    if (alpha == 0) {
                        canvas.drawBitmap(mTabIconNormal, null, mIconRect, null);
                    } else {
                        canvas.drawBitmap(mTabIconSelected, null, mIconRect, null);
                    }
                }
            }
        }

        private int dp2px(int dp) {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Truncates rather than rounds.
            return (int) (dp * scale);
        }

        private void drawText(Canvas canvas, int color, int alpha) {
            mTextPaint.setAntiAlias(true);
            mTextPaint.setTextSize(mTabTextSize);
            // 计算文字宽度，以便居中显示
            mTextPaint.setColor(mTabColorNormal);
            mTextPaint.getTextBounds(mTabText, 0, mTabText.length(), mTextBound);

            mTextPaint.setColor(color);
            mTextPaint.setAlpha(alpha);

            // Horizontal start that centers the measured text.
            final int toATop = (getMeasuredWidth() - mTextBound.width()) / 2;
            int toABottom;
            if (mTabIconNormal != null) {
                // The baseline sits below the icon by the text height plus the spacing.
                toABottom = mIconRect.bottom + mTextBound.height() + textIconSpacing;
            } else {
                toABottom = getHeight() / 2 + mTextBound.height() / 2;
            }
            canvas.drawText(mTabText, toATop, toABottom, mTextPaint);
        }

        public void setTextIconSpacing(int px) {
            textIconSpacing = px;
        }

        /**
         * The bitmap spans the whole view so it can be drawn at 0,0. The icon rect is filled with
         * the color at the given alpha, and DST_IN keeps only the pixels where the icon is opaque.
         * The previous bitmap is recycled on every draw.
         */
        private Bitmap createGradientBitmap(int alpha, int color) {

            if (mGradientBitmap != null) {
                mGradientBitmap.recycle();
            }

            mGradientBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mGradientBitmap);

            mIconPaint = new Paint();
            mIconPaint.setColor(color);
            mIconPaint.setAntiAlias(true);
            mIconPaint.setDither(true);
            mIconPaint.setStyle(Paint.Style.FILL);
            mIconPaint.setAlpha(alpha);
            canvas.drawRect(mIconRect, mIconPaint);

            mIconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mIconPaint.setAlpha(255);
            canvas.drawBitmap(mTabIconNormal, null, mIconRect, mIconPaint);

            return mGradientBitmap;

        }

        public void updateTabAlpha(float alpha) {
            // An icon swap cannot blend, so with a selected icon only 0 and 1 are accepted and
            // fractions are ignored.
            if (mTabIconSelected != null && alpha != 0 && alpha != 1) {
                return;
            }
            mAlphaPercent = alpha;
            invalidate();
        }

        public void setTabSelected(boolean isSelected) {
            updateTabAlpha(isSelected ? 1.0f : 0);
        }

        private int textId = 0;
        private boolean mShowRedDot = false;

        @Deprecated
        public void setTextAndIcon(String tabText, int tabIconNormal) {
            this.mTabText = tabText;
            this.mTabIconNormal = BitmapFactory.decodeResource(getResources(), tabIconNormal);
            mTextPaint.getTextBounds(mTabText, 0, mTabText.length(), mTextBound);

            invalidate();
        }

        /**
         * 设置文字,图标,选中状态的图标
         *
         * @param tabIconNormal
         * @param tabIconSelected
         */
        public void setTextAndIcon(int id, int tabIconNormal, int tabIconSelected) {
            textId = id;
            // A zero id leaves the previous text or icon in place.
            if (textId > 0) {
                mTabText = getContext().getResources().getString(textId);
            }
            if (tabIconNormal > 0) {
                mTabIconNormal = BitmapFactory.decodeResource(getResources(), tabIconNormal);
            }
            if (tabIconSelected > 0) {
                mTabIconSelected = BitmapFactory.decodeResource(getResources(), tabIconSelected);
            }
            // Measured with the paint's current text size. drawText measures again on every draw.
            mTextPaint.getTextBounds(mTabText, 0, mTabText.length(), mTextBound);

            invalidate();
        }

        private Paint mRedDotPaint = new Paint();

        private void drawRedDot(Canvas canvas, boolean isDraw) {
            // When hidden, the dot is still drawn, but in transparent.
            final int redDotColor = isDraw ? Color.RED : Color.TRANSPARENT;
            mRedDotPaint.setColor(redDotColor);
            final int redDotX = mIconRect.right + dp2px(3);
            final int redDotY = mIconRect.top + dp2px(5);
            canvas.drawCircle(redDotX, redDotY, dp2px(5), mRedDotPaint);
        }

        private void setRedDotVisible(boolean isVisible) {
            mShowRedDot = isVisible;
            invalidate();
        }

        private Paint mUnreadCountPaint = new Paint();

        public void setUnreadCount(int count) {
            mUnreadCount = count;
            invalidate();
        }

        public void drawUnreadCount(Canvas canvas, int count) {
            boolean isDraw = count > 0;
            final int unreadCountPaintColor = isDraw ? Color.WHITE : Color.TRANSPARENT;
            mUnreadCountPaint.setColor(unreadCountPaintColor);
            final int bgColor = isDraw ? Color.RED : Color.TRANSPARENT;
            // This shares mRedDotPaint and overwrites its color. The red dot is therefore drawn
            // first in onDraw.
            mRedDotPaint.setColor(bgColor);
            // Counts of 100 or more show as "99+". Zero or negative counts are drawn transparent.
            String unreadText = count < 100 ? String.valueOf(count) : "99+";
            final int redDotX = mIconRect.right + dp2px(6);
            final int redDotY = mIconRect.top + dp2px(2);
            canvas.drawCircle(redDotX, redDotY, dp2px(9), mRedDotPaint);
            // Moving the baseline down by half the digit height centers the text on the circle.
            canvas.drawText(unreadText, redDotX, redDotY + mUnreadCountTextHeight / 2, mUnreadCountPaint);
        }
    }
}
