// Stands in for DiscreteScrollView (com.yarolegovich.discretescrollview), which no registry serves.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that always comes to rest with one item in its centre (the current item).
 * The side padding is sized so that any item can be centred. Items are transformed by their
 * distance from the centre, and listeners hear when a scroll starts, moves and ends.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    private boolean scrollEnabled = true;
    private int slideOnFlingThreshold;
    private int currentPosition = NO_POSITION;
    private boolean scrolling;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return scrollEnabled && super.canScrollHorizontally();
            }
        };
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        // The snap helper's listener is added first, so ours sees its settling scroll start
        // before the idle state that caused it.
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                onScrollStateChange(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onScrollChange();
            }
        });
    }

    public void setScrollConfig(DSVScrollConfig config) {
        scrollEnabled = config == DSVScrollConfig.ENABLED;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformation();
    }

    /**
     * A fling slower than this (pixels per second) does not move on to the next item; the list
     * settles on the item nearest the centre.
     */
    public void setSlideOnFlingThreshold(int threshold) {
        this.slideOnFlingThreshold = threshold;
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> scrollStateChangeListener) {
        scrollStateChangeListeners.add(scrollStateChangeListener);
    }

    int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (Math.abs(velocityX) < slideOnFlingThreshold) {
            return false;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final View child = getChildAt(0);
        if (child == null) {
            return;
        }
        // Side padding that puts an item at the padding start into the centre.
        final int padding = Math.max(0, (getWidth() - child.getWidth()) / 2);
        if (padding != getPaddingLeft() || padding != getPaddingRight()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                    if (currentPosition == NO_POSITION) {
                        currentPosition = getChildAdapterPosition(child);
                    }
                    layoutManager.scrollToPositionWithOffset(currentPosition, 0);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void onScrollStateChange(int newState) {
        if (newState == SCROLL_STATE_IDLE) {
            // The snap helper may have started settling while this idle state was delivered.
            if (getScrollState() != SCROLL_STATE_IDLE || !scrolling) {
                return;
            }
            scrolling = false;
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView == null) {
                return;
            }
            currentPosition = getChildAdapterPosition(snapView);
            ViewHolder holder = getChildViewHolder(snapView);
            for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
                listener.onScrollEnd(holder, currentPosition);
            }
        } else if (!scrolling) {
            scrolling = true;
            ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
            if (holder == null) {
                return;
            }
            for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
                listener.onScrollStart(holder, currentPosition);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void onScrollChange() {
        applyItemTransformation();
        if (!scrolling || scrollStateChangeListeners.isEmpty()) {
            return;
        }
        ViewHolder currentHolder = findViewHolderForAdapterPosition(currentPosition);
        View snapView = snapHelper.findSnapView(layoutManager);
        if (currentHolder == null || snapView == null) {
            return;
        }
        int newPosition = getChildAdapterPosition(snapView);
        float scrollPosition = -Math.max(-1f, Math.min(1f, offsetFromCenter(currentHolder.itemView)));
        for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
            listener.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, getChildViewHolder(snapView));
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, offsetFromCenter(child));
        }
    }

    /**
     * The child's distance from the centre of the list, in child widths (negative: to the left).
     */
    private float offsetFromCenter(View child) {
        if (child.getWidth() == 0) {
            return 0;
        }
        float childCenter = (child.getLeft() + child.getRight()) / 2f;
        return (childCenter - getWidth() / 2f) / child.getWidth();
    }
}
