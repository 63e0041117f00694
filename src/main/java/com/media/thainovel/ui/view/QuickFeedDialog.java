/*
 * Shows a non-cancelable checklist dialog of FeedList items backed by a BaseQuickAdapter. Tapping
 * a row tells the OnSelectChangeListener the item's new checked state, flips its isCheck flag and
 * redraws that row. The report and cancel buttons call onConfirm or onCancel and then dismiss;
 * show builds a fresh dialog on each call and returns it after showing.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.FeedList;

import java.util.ArrayList;
import java.util.List;

public class QuickFeedDialog extends Dialog {
    private static QuickFeedDialog rechargeDialog;

    public QuickFeedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * feedLists and selectChangeListener are both used without null checks by the row and button
     * handlers, so callers must pass real values.
     */
    public static QuickFeedDialog show(final Context context, List<FeedList> feedLists, OnSelectChangeListener selectChangeListener) {
        QuickFeedDialog quickFeedDialog = new QuickFeedDialog(context, R.style.MyDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_quick_feed, null);

        RecyclerView recycle = view.findViewById(R.id.recycle);
        TextView report = view.findViewById(R.id.report);
        TextView cancel = view.findViewById(R.id.cancel);

        // Back presses and outside touches cannot close it, so only the report and cancel buttons
        // end the dialog, each after notifying the listener.
        quickFeedDialog.setCancelable(false);

        recycle.setNestedScrollingEnabled(false);
        recycle.setLayoutManager(new LinearLayoutManager(context));

        // Clicks read and flip isCheck on the caller's own FeedList objects, so the caller sees
        // the final selection in place.
        QuickFeedDialogAdapter myDialogAdapter = new QuickFeedDialogAdapter(feedLists, selectChangeListener);
        myDialogAdapter.notifyDataSetChanged();
        recycle.setAdapter(myDialogAdapter);
        myDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener gets the new value before the flag flips: for an unchecked item it
                // receives isCheck true while item.isCheck is still false.
                selectChangeListener.onSelectChange(!feedLists.get(position).isCheck, feedLists.get(position), position);
                feedLists.get(position).isCheck = !feedLists.get(position).isCheck;
                // Rebinding only this row re-runs convert, which copies the new isCheck into its
                // checkbox.
                myDialogAdapter.notifyItemChanged(position);
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChangeListener.onConfirm();
                quickFeedDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChangeListener.onCancel();
                quickFeedDialog.dismiss();
            }
        });
        quickFeedDialog.setContentView(view);
        quickFeedDialog.show();
        return quickFeedDialog;
    }

    public static class QuickFeedDialogAdapter extends BaseQuickAdapter<FeedList, BaseViewHolder> {
        private OnSelectChangeListener mListener;

        public QuickFeedDialogAdapter(@Nullable List data, OnSelectChangeListener mListener) {
            super(R.layout.item_dialog_quick_feed, data);
            this.mListener = mListener;
        }

        @Override
        protected void convert(BaseViewHolder helper, FeedList item) {
            // Each bind sets the checkbox from isCheck, so the model flag alone decides what the
            // row shows.
            helper.setText(R.id.tv_title, item.content);
            helper.setChecked(R.id.checkbox, item.isCheck);
        }
    }

    public interface OnDialogConfirmCancel {
        void confirm(String value);
    }

    public interface OnSelectChangeListener {
        void onSelectChange(boolean isCheck, FeedList item, int pos);

        void onConfirm();

        void onCancel();
    }

    private List<FeedList> feedLists = new ArrayList<>();
    QuickFeedDialogAdapter myDialogAdapter;
}
