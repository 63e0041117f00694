/*
 * Renders each ranking group as a row that holds its own vertical RecyclerView of entries. Each
 * bind builds a new ChildVerticalItemListAdapter and passes it the row position, entry count,
 * widget type, widget name and position number. Those three settings live in this outer adapter,
 * and each setter rebinds every row so the inner lists are rebuilt with the new values.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookStore;
import com.media.thainovel.utils.JsonUtils;

import java.util.List;

public class BookStoreChildRankList extends BaseQuickAdapter<BookStore.TopRomantic, BaseViewHolder> {

    private int widgetType;

    private Gson gson = new Gson();
    private String widgetName;
    private int pos;

    public BookStoreChildRankList(@Nullable List<BookStore.TopRomantic> data) {
        super(R.layout.item_child_vertical_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStore.TopRomantic item) {

        // item.item is serialized to JSON and parsed back through JsonUtils, turning whatever form
        // it holds into a typed List of ItemBean for the inner adapter.
        List<BookStore.TopRomantic.ItemBean> list = JsonUtils.stringToList(gson.toJson(item.item), BookStore.TopRomantic.ItemBean.class);

        RecyclerView recyclerView = helper.getView(R.id.recycle_view);
        // Nested scrolling is off so the inner list does not scroll apart from the outer scrolling
        // container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ChildVerticalItemListAdapter adapter = new ChildVerticalItemListAdapter(list);
        // The outer row position is passed down, and item count with it, so the inner adapter
        // knows which ranking group and how many entries it is showing.
        adapter.setCurPosition(helper.getLayoutPosition());
        adapter.setItemSize(list.size());
        recyclerView.setAdapter(adapter);
        adapter.setWidgetType(widgetType);
        adapter.setWidgetName(widgetName);
        adapter.setPosNum(pos);

    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
        notifyDataSetChanged();
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
        notifyDataSetChanged();
    }

    public void setPosNum(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
