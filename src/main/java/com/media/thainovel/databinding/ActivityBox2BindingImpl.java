/*
 * Concrete binding for activity_box2 that maps the layout's views into the typed fields and tracks
 * pending work with a dirty-flag word. Construction maps the views, tags the root, then marks
 * everything dirty and requests a rebind. executeBindings only clears the flags, because no
 * expression in the layout reads the view model.
 */
package com.media.thainovel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.media.thainovel.R;
import com.media.thainovel.ui.view.nestedrecyclerview.base.ParentRecyclerView;
import com.media.thainovel.ui.view.nestedrecyclerview.base.StoreSwipeRefreshLayout;
import com.media.thainovel.viewModel.BoxViewModel;

public class ActivityBox2BindingImpl extends ActivityBox2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id'd view to its slot in the bindings array; slot 0 is the root, so
        // mapBindings is given 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srl_box_refresh, 1);
        sViewsWithIds.put(R.id.rv_box_parent, 2);
        sViewsWithIds.put(R.id.box_btn_back, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public ActivityBox2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityBox2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in reverse: slot 3 is the back button, 2 the recycler view, 1 the
        // refresh layout; localFieldCount 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[3]
            , (ParentRecyclerView) bindings[2]
            , (StoreSwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag set here; any nonzero value makes hasPendingBindings return
                // true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted and routed to setViewModel; any other id returns false so
        // the caller knows it was not set.
        if (1 == variableId) {
            setViewModel((BoxViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BoxViewModel ViewModel) {
        // Stores the model without marking anything dirty or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed fields whose change could require rebinding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
