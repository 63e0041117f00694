/*
 * Sets item offsets and draws nothing. For a staggered grid, a grid or any other layout manager it
 * finds the column count, the item's first column and how many columns it covers. It then splits
 * the gap between columns and gives a top gap to items outside the first row.
 */
package com.media.thainovel.ui.view.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Empty space of a fixed size between the items of a list: between the columns of a grid
 * (shared out so all columns keep the same width) and above every item but those of the first
 * row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * @param space space in pixels
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other manager counts as a single column, so only position 0 is in the first row.
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        boolean firstRow = position == 0;
        if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.isFullSpan() ? 0 : lp.getSpanIndex();
            spanSize = lp.isFullSpan() ? spanCount : 1;
            // A full-span item is in the first row only at position 0; any other item is when its
            // position equals its column, e.g. positions 0 to 2 in columns 0 to 2 of a
            // three-column grid.
            firstRow = lp.isFullSpan() ? position == 0 : position == spanIndex;
        } else if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.getSpanIndex();
            spanSize = lp.getSpanSize();
            firstRow = ((GridLayoutManager) manager).getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
        }
        // With space 12 and 3 columns, column 0 gets left 0 and right 8, column 1 left 4 and right
        // 4, and column 2 left 8 and right 0. Each column loses 8 pixels, and each gap between
        // columns is 12.
        outRect.left = spanIndex * space / spanCount;
        outRect.right = space - (spanIndex + spanSize) * space / spanCount;
        if (!firstRow) {
            outRect.top = space;
        }
    }
}
