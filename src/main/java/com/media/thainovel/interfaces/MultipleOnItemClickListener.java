/*
 * Extends BaseQuickAdapter's item-click listener and redeclares onItemClick with the same
 * signature, so implementers receive the adapter, the clicked view and its position.
 */
package com.media.thainovel.interfaces;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface MultipleOnItemClickListener extends BaseQuickAdapter.OnItemClickListener{
    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
}
