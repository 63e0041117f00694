package com.media.thainovel.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.media.thainovel.R;

/**
 * Load-more footer whose loading, fail and end states all map to the same empty-view container, so
 * every state shows the same layout_empty_view content.
 */
public class EmptyLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_empty_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_empty_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.ll_empty_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.ll_empty_view;
    }

}
