package com.media.thainovel.ui.view.nestedrecyclerview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.thainovel.interfaces.NestedAdapterInterface;

/**
 * Outer list whose last row holds inner ChildRecyclerViews (its adapter names the current one
 * through NestedAdapterInterface). One vertical gesture moves both lists as one page:
 * scrolling down moves this list until its end, then the inner list; scrolling up moves the inner
 * list to its top, then this list, then a refresh layout above. A fling of this list that reaches
 * its end goes on in the inner list.
 */
public class ParentRecyclerView extends RecyclerView implements NestedScrollingParent3 {

    private final OverScroller flingMirror;
    private final int[] childLocation = new int[2];
    private final int[] scratchConsumed = new int[2];
    private boolean touchInChild;
    private int scrolledDy;

    public ParentRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs the same fling physics as this list, to know the velocity left when it hits its end.
        flingMirror = new OverScroller(context);
    }

    public void initLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Nullable
    private ChildRecyclerView getCurrentChild() {
        Adapter adapter = getAdapter();
        if (adapter instanceof NestedAdapterInterface) {
            return ((NestedAdapterInterface) adapter).getCurrentChildRecyclerView();
        }
        return null;
    }

    /**
     * Whether the current inner list is scrolled away from its top.
     */
    boolean canChildListScrollUp() {
        ChildRecyclerView child = getCurrentChild();
        return child != null && child.canScrollVertically(-1);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flingMirror.forceFinished(true);
            ChildRecyclerView child = getCurrentChild();
            touchInChild = child != null && child.isAttachedToWindow() && isInside(child, e);
            if (touchInChild) {
                stopScroll();
            }
        }
        // A gesture that starts in the inner list stays with it; it hands this list its share
        // through nested scrolling.
        if (touchInChild) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    private boolean isInside(View view, MotionEvent e) {
        view.getLocationOnScreen(childLocation);
        float x = e.getRawX();
        float y = e.getRawY();
        return x >= childLocation[0] && x < childLocation[0] + view.getWidth()
                && y >= childLocation[1] && y < childLocation[1] + view.getHeight();
    }

    // ------------------------------------------------------------------ fling hand-off

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean flung = super.fling(velocityX, velocityY);
        flingMirror.forceFinished(true);
        if (flung && velocityY > 0) {
            flingMirror.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
        return flung;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledDy += dy;
        if (dy > 0 && !flingMirror.isFinished() && !canScrollVertically(1)) {
            flingMirror.computeScrollOffset();
            int velocity = (int) flingMirror.getCurrVelocity();
            flingMirror.forceFinished(true);
            ChildRecyclerView child = getCurrentChild();
            if (child != null && velocity > 0) {
                child.fling(0, velocity);
            }
        }
    }

    /**
     * Scrolls this list and returns how far it moved.
     */
    private int scrollVertically(int dy) {
        scrolledDy = 0;
        scrollBy(0, dy);
        return scrolledDy;
    }

    // ------------------------------------------------------------------ nested scrolling parent

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return target instanceof ChildRecyclerView && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // Passes what neither list takes on to a refresh layout above.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        stopNestedScroll(type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // A refresh layout above first takes back its pull.
        dispatchNestedPreScroll(dx, dy, consumed, null, type);
        int rest = dy - consumed[1];
        if (rest > 0 && canScrollVertically(1)) {
            consumed[1] += scrollVertically(rest);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, @NonNull int[] consumed) {
        if (dyUnconsumed < 0 && canScrollVertically(-1)) {
            // The inner list is at its top. What this list leaves over goes up with the scroll.
            consumed[1] += scrollVertically(dyUnconsumed);
        } else {
            dispatchNestedScroll(0, 0, 0, dyUnconsumed, null, type, consumed);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type) {
        scratchConsumed[0] = 0;
        scratchConsumed[1] = 0;
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, scratchConsumed);
    }
}
