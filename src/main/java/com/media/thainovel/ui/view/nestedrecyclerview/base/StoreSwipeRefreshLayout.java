package com.media.thainovel.ui.view.nestedrecyclerview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a ParentRecyclerView. A pull counts only when both the parent list and
 * its current inner list are at their tops.
 */
public class StoreSwipeRefreshLayout extends SwipeRefreshLayout {

    public StoreSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public StoreSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (super.canChildScrollUp()) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ParentRecyclerView && ((ParentRecyclerView) child).canChildListScrollUp()) {
                return true;
            }
        }
        return false;
    }
}
