package com.media.thainovel.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.media.thainovel.R;

/**
 * The app's load-more row: a spinner while loading, a tap-to-retry line after a failure and a
 * "no more" line at the end.
 */
public class SampleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_sample_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.sample_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.sample_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.sample_load_more_end;
    }
}
