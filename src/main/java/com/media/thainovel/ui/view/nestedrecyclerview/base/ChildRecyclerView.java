package com.media.thainovel.ui.view.nestedrecyclerview.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An inner list of a ParentRecyclerView (one page of the pager in the parent's last row). It
 * scrolls as a nested-scrolling child: ParentRecyclerView takes the scroll first while it can
 * still move down, and gets what this list leaves over at its top.
 */
public class ChildRecyclerView extends RecyclerView {

    public ChildRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
