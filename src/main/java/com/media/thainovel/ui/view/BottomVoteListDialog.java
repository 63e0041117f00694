/*
 * Shows a bottom sheet that lists vote options by their coin amount, with a cancel button. The
 * static show method inflates the layout and fills a vertical RecyclerView with the given votes.
 * Item clicks go straight to the caller's listener, and cancel dismisses the dialog. The window is
 * sized to full width and content height at the bottom before it is shown. The caller's listener
 * receives the adapter and position, and must dismiss the dialog itself if it should close on
 * selection.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.Vote;
import com.media.thainovel.interfaces.BottomDialogLoginInterface;

import java.util.List;

public class BottomVoteListDialog extends Dialog {

    private BottomDialogLoginInterface bottomDialogLoginInterface ;

    public BottomVoteListDialog(@NonNull Context context) {
        super(context);
    }

    public BottomVoteListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static BottomVoteListDialog show(Context context, List<Vote> votes, BaseQuickAdapter.OnItemClickListener onItemClickListener){
        BottomVoteListDialog dialog = new BottomVoteListDialog(context, R.style.bottomPaymentStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_vote_list, null);
        dialog.setCancelable(true);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Positions passed to the click listener follow the order of votes.
        BaseQuickAdapter<Vote, BaseViewHolder> adapter = new BottomVoteListAdapter(votes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is used here, not cancel, so an OnCancelListener would not be called.
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height follows the content, so the sheet grows with the number of votes up to
            // what the window allows.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        dialog.show();
        return dialog;
    }

    private static class BottomVoteListAdapter extends BaseQuickAdapter<Vote, BaseViewHolder> {
        public BottomVoteListAdapter(@Nullable List<Vote> data) {
            super(R.layout.item_bottom_vote_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Vote item) {

            // Each row shows only the coin value of its vote.
            helper.setText(R.id.tv_coins,item.coin);

        }

    }

}
