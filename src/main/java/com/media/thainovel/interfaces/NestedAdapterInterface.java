/*
 * Lets a caller ask an adapter for the ChildRecyclerView it is currently using.
 */
package com.media.thainovel.interfaces;

import com.media.thainovel.ui.view.nestedrecyclerview.base.ChildRecyclerView;

public interface NestedAdapterInterface {
    ChildRecyclerView getCurrentChildRecyclerView();

}
