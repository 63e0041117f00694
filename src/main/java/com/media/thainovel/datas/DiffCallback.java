/*
 * Adapter between two lists and DiffUtil; notifyDataSetChanged computes a diff with move detection
 * and dispatches it to a RecyclerView adapter. A null list counts as size 0.
 */
package com.media.thainovel.datas;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {

    private List oldList, newList;

    private int type;
    public static final int STORE = 1;

    public DiffCallback(List oldList, List newList, int type) {
        this.oldList = oldList;
        this.newList = newList;
        this.type = type;
    }

    public static void notifyDataSetChanged(List oldList, List newList, int type, RecyclerView.Adapter adapter) {
        // The second argument, true, asks DiffUtil to detect moved items.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldList, newList, type), true);
        diffResult.dispatchUpdatesTo(adapter);
    }

    @Override
    public int getOldListSize() {
        return null != oldList? oldList.size():0;
    }

    @Override
    public int getNewListSize() {
        return null != newList? newList.size():0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // With false for every pair, no old item matches a new one, so the dispatched update is
        // removals of old positions and inserts of new ones.
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean result = false;
        return result;
    }
}
