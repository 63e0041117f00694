/*
 * A RecyclerView that is slower to take touches from its children. It records where the tracked
 * finger went down. While the list is not already dragging, it intercepts a move only after that
 * finger has travelled past the touch slop along an axis the layout manager can scroll. mTouchSlop
 * is set from ViewConfiguration in the constructor and kept in step with setScrollingTouchSlop.
 * Down events must arrive before moves so that the start point and pointer id are set.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {
    /**
     * While mScrollPointerId holds -1, findPointerIndex finds nothing, so moves are not
     * intercepted.
     */
    private static final int INVALID_POINTER = -1;
    private int mTouchSlop;
    //很重要,标识正在手指操作Recyclerview
    private int mScrollPointerId = INVALID_POINTER;
    private int mInitialTouchX;
    private int mInitialTouchY;


    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        //通过ViewConfiguration标记手指在屏幕上滑多远才触发滑动onTouch事件
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Only the two RecyclerView slop constants change mTouchSlop; any other value keeps the
        // previous slop.
        switch(slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = ev.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, so 10.6 becomes 11.
                mInitialTouchX = (int) (ev.getX() + 0.5f);
                mInitialTouchY = (int) (ev.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger becomes the tracked pointer, and its position becomes the new
                // start point, so later distances are measured from where it went down.
                mScrollPointerId = ev.getPointerId(ev.getActionIndex());
                mInitialTouchX = (int) (ev.getX(ev.getActionIndex()) + 0.5f);
                mInitialTouchY = (int) (ev.getY(ev.getActionIndex()) + 0.5f);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(mScrollPointerId);
                // The tracked pointer is not in this event, so the move is not intercepted and
                // super is not called.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (ev.getX(index) + 0.5f);
                final int y = (int) (ev.getY(index) + 0.5f);

                // Once the list is already dragging, the slop check is skipped and the event goes
                // to super after the break.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    // Take a vertical-only layout with slop 8, dx 20 and dy 5. The horizontal test
                    // fails because the layout cannot scroll sideways, and 5 is not over 8, so
                    // startScroll stays false and the child keeps the gesture. A layout manager
                    // must be set before any touch reaches here.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop &&
                            (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop &&
                            (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // super is called only when startScroll is true, so RecyclerView's own
                    // intercept logic sees this move only once it is past the slop.
                    return startScroll && super.onInterceptTouchEvent(ev);
                }
            }
            break;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
