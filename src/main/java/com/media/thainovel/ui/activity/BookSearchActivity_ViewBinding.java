/*
 * Connects BookSearchActivity's view fields to views found under a root view, and sends clicks
 * from three views (search button, clear-history icon, back button) to the activity's single
 * onViewClicked handler. The constructor looks up each view by id and casts it, and fails at once
 * if any view is absent or has the wrong type. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may succeed only once per binding.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.media.thainovel.R;
import com.media.thainovel.ui.view.PasteEditText;

/**
 * 描述: 搜索
 *
 */
public class BookSearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the activity's fields can be nulled there; a null value afterwards
     * marks the binding as cleared.
     */
    private BookSearchActivity target;

    /**
     * Each of these three views is kept only so unbind can detach the click listener set on it.
     */
    private View view7f0a03d1;
    private View view7f0a01a9;
    private View view7f0a009e;

    @UiThread
    public BookSearchActivity_ViewBinding(BookSearchActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout;
        // the content must already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookSearchActivity_ViewBinding(final BookSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted description is used only in that error message.
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", PasteEditText.class);
        // Looked up once as a plain View so the same instance can be cast into the field and also
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.search_btn, "field 'search_btn' and method 'onViewClicked'");
        target.search_btn = Utils.castView(view, R.id.search_btn, "field 'search_btn'", TextView.class);
        view7f0a03d1 = view;
        // The debouncing listener drops further clicks on any debounced view until the main thread
        // re-enables clicks, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners pass the clicked view, so onViewClicked must tell the views
                // apart by id.
                target.onViewClicked(p0);
            }
        });

        target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", RelativeLayout.class);
        target.historyFlowLayout = Utils.findRequiredViewAsType(source, R.id.history_flow_layout, "field 'historyFlowLayout'", FlowLayout.class);
        target.rlSearchPushView = Utils.findRequiredViewAsType(source, R.id.nsv_search_push_view, "field 'rlSearchPushView'", NestedScrollView.class);
        target.mLlBookSearchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_book_search_history_layout, "field 'mLlBookSearchHistoryLayout'", LinearLayout.class);
        target.mRvBookSearchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_book_search_result_recycler_view, "field 'mRvBookSearchResultRecyclerView'", RecyclerView.class);
        target.rvsearchHot = Utils.findRequiredViewAsType(source, R.id.rv_search_hot, "field 'rvsearchHot'", RecyclerView.class);
        target.rvSearchRank = Utils.findRequiredViewAsType(source, R.id.rv_search_rank, "field 'rvSearchRank'", RecyclerView.class);
        target.rvPopTag = Utils.findRequiredViewAsType(source, R.id.rv_pop_tag, "field 'rvPopTag'", RecyclerView.class);
        target.llSearchView = Utils.findRequiredViewAsType(source, R.id.ll_search_view, "field 'llSearchView'", LinearLayout.class);
        // The clear-history icon and the back button get no field; only their listeners are bound.
        view = Utils.findRequiredView(source, R.id.iv_clear_history, "method 'onViewClicked'");
        view7f0a01a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        view7f0a009e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookSearchActivity target = this.target;
        // A second unbind fails fast here instead of touching an activity whose fields are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so this binding no longer refers to the activity.
        this.target = null;

        target.searchEdit = null;
        target.search_btn = null;
        target.historyLayout = null;
        target.historyFlowLayout = null;
        target.rlSearchPushView = null;
        target.mLlBookSearchHistoryLayout = null;
        target.mRvBookSearchResultRecyclerView = null;
        target.rvsearchHot = null;
        target.rvSearchRank = null;
        target.rvPopTag = null;
        target.llSearchView = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the activity.
        view7f0a03d1.setOnClickListener(null);
        view7f0a03d1 = null;
        view7f0a01a9.setOnClickListener(null);
        view7f0a01a9 = null;
        view7f0a009e.setOnClickListener(null);
        view7f0a009e = null;
    }
}
