/*
 * Extends NestedScrollView to report three events to optional listeners: scrolling while a finger
 * drags, a scroll stop after the finger lifts, and arrival at the bottom of the content. On
 * ACTION_UP the touch listener records scrollY and posts a polling task. The task samples the
 * position every 10 ms, reporting scrolling and rescheduling itself while the position keeps
 * changing, then reports one stop once two samples match. Bottom detection runs on its own in
 * onScrollChanged at every scroll change, and each listener is set separately and may be null.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ScrollBottomNestedScrollView extends NestedScrollView {
    /**
     * 滚动监听
     */
    private OnScrollChangedListener onScrollChangedListener;
    /**
     * 当前滚动位置
     */
    private int currentScroll;
    /**
     * 检测滚动是否停止的间隔（毫秒）
     */
    private static final long DELAY = 10L;

    /**
     * Polling task that detects the end of a fling; it reposts itself only while the view is still
     * moving.
     */
    private Runnable scrollChangedTask;

    public ScrollBottomNestedScrollView(Context context) {
        super(context);
        initScroll();
    }

    public ScrollBottomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroll();
    }

    public ScrollBottomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroll();
    }

    /**
     * Called from every constructor, so the task and touch listener exist before the first touch
     * arrives.
     */
    private void initScroll() {
        scrollChangedTask = new Runnable() {
            @Override
            public void run() {
                int scrollY = getScrollY();
                // An unchanged position over one 10 ms window counts as stopped, and the chain
                // ends here because nothing is reposted.
                if (currentScroll == scrollY) {
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollStop();
                    }
                } else {
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrolling();
                    }
                    // Stores the new position so the next run measures movement over the following
                    // 10 ms window.
                    currentScroll = getScrollY();
                    postDelayed(scrollChangedTask, DELAY);
                }
            }
        };
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Drags made while resting at the very top (scrollY 0) do not report
                        // scrolling.
                        if (getScrollY() > 0) {
                            if (onScrollChangedListener != null) {
                                onScrollChangedListener.onScrolling();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        currentScroll = getScrollY();
                        postDelayed(scrollChangedTask, DELAY);
                        break;
                }
                // Returning false leaves the event unconsumed, so NestedScrollView still handles
                // the touch and actually scrolls.
                return false;
            }
        });
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * 滚动监听
     */
    public interface OnScrollChangedListener {
        /**
         * 停止滚动
         */
        void onScrollStop();

        /**
         * 滚动中
         */
        void onScrolling();
    }

    /**
     * 到达底部监听
     */
    public interface OnScrollBottomListener {
        /**
         * 到达底部
         */
        void onScrollToBottom();
    }

    OnScrollBottomListener listener;

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Measures against the last child, so the view needs at least one child before any scroll
        // change happens.
        View contentView = getChildAt(getChildCount() - 1);
        int diff = contentView.getBottom() - (getHeight() + getScrollY());// 高度判断距离底部
        // Only an exact match counts as the bottom. For example, with a child bottom of 2000, a
        // height of 800 and a scrollY of 1200, diff is 0. Base scroll-change listeners are notified
        // at every position, the bottom included.
        if (diff == 0) {// 已到达底部
            if (listener != null) {
                listener.onScrollToBottom();
            }
            super.onScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
