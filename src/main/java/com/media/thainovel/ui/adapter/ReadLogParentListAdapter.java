/*
 * Shows reading history grouped by entry. Each parent row prints the entry's create_date and fills
 * its own nested vertical list with that entry's books. A tap on a nested book sends a click
 * report, then opens either the playlet screen or the reader depending on the book's media_type.
 * It then passes the book id to the OnChildIdListener, held in a public field that
 * setOnChildIdListener also writes.
 */
package com.media.thainovel.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.ReadLog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.List;

public class ReadLogParentListAdapter extends BaseQuickAdapter<ReadLog, BaseViewHolder> {
    /**
     * Receives the tapped book's id after its screen has been started.
     */
    public interface OnChildIdListener {
        void onChildId(int id);
    }

    public ReadLogParentListAdapter(@Nullable List<ReadLog> data) {
        super(R.layout.item_read_log_parent_list, data);
    }

    public OnChildIdListener onChildIdListener;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReadLog item) {
        helper.setText(R.id.date_text, item.create_date);
        // Each bind gives the nested list a fresh LinearLayoutManager and adapter, so a recycled
        // row never keeps the books of the date it showed before.
        RecyclerView recyclerView = helper.getView(R.id.recycle_view);
        // Nested scrolling and focus are turned off so the inner list moves with the outer one and
        // does not take focus when bound.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter<BookBean, BaseViewHolder> bookMallTagRankAdapter = new ChildReadLogItemListAdapter(item.data);
        recyclerView.setAdapter(bookMallTagRankAdapter);
        bookMallTagRankAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes item.data, so the report gets a 0-based row while the reader's
                // position string adds one: the third book sends 2 here and "1-1-3" below.
                SupereraReportUtils.getInstance().reportClickContentMktEvent(mContext.getString(R.string.ReadLogActivity), "浏览记录列表", "1-1", position,
                        item.data.get(position).id, item.data.get(position).media_type);
                // media_type 2 opens the playlet screen with the id as a string and -1 for both
                // numeric arguments; every other value opens the reader.
                if (item.data.get(position).media_type == 2) {
                    ActivityManager.getInstance().toPlayletActivity(String.valueOf(item.data.get(position).id), -1, -1, item.data.get(position).name);

                } else {
                    ActivityManager.getInstance().toReadActivity(item.data.get(position).id, item.data.get(position).name, mContext.getString(R.string.ReadLogActivity), "",
                            "1-1-"+(position+1));
                }
                // Null-checked because registering the listener is optional.
                if (null != onChildIdListener) {
                    onChildIdListener.onChildId(item.data.get(position).id);
                }
            }
        });
    }

    public void setOnChildIdListener(OnChildIdListener onChildIdListener) {
        this.onChildIdListener = onChildIdListener;
    }
}
