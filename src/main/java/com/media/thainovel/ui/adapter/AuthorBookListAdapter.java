/*
 * Shows an author's books, one row each with name, remake text, cover and a nested horizontal tag
 * list. Each bind builds a new TagStrAdapter for the row's tags and sets a click listener. A tag
 * click reports the tag with pageTitle, then opens TagBookListActivity for that tag's id.
 */
package com.media.thainovel.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.AuthorBean;
import com.media.thainovel.datas.model.TagBean;
import com.media.thainovel.ui.activity.TagBookListActivity;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.List;

public class AuthorBookListAdapter extends BaseQuickAdapter<AuthorBean.ListBean, BaseViewHolder> {
    /**
     * Set by the caller and passed into tag click reports; stays null until assigned.
     */
    public String pageTitle;

    public AuthorBookListAdapter(@Nullable List<AuthorBean.ListBean> data) {
        super(R.layout.item_author_book, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AuthorBean.ListBean item) {

        helper.setText(R.id.tv_book_name, item.getName());
        helper.setText(R.id.tv_book_remake, item.getRemake());
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.getImg()), (ImageView) helper.getView(R.id.riv_book_cover));
        RecyclerView rv_book_tag =  helper.getView(R.id.rv_book_tag);
        rv_book_tag.setNestedScrollingEnabled(false);
        // A new layout manager and adapter are set on each bind because the row view is recycled
        // across books.
        rv_book_tag.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));

        TagStrAdapter mStrAdapter = new TagStrAdapter(item.getTag_list(),"作家页");
        rv_book_tag.setAdapter(mStrAdapter);
        mStrAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tag is read from this row's own list, captured as item, so the position
                // matches the nested adapter's data.
                TagBean tagBean = item.getTag_list().get(position);
                SupereraReportUtils.getInstance().reportClickTagEvent(tagBean.getName(),tagBean.getAlias_name(),position,pageTitle);
                // The position string is 1-based, e.g. the third tag gives "1-3"; parseInt throws
                // NumberFormatException if tag_id is not a decimal integer.
                TagBookListActivity.start(mContext,"作家页","作家页","","1-"+(position+1),Integer.parseInt(tagBean.getTag_id()),tagBean.getAlias_name(),tagBean.getName());
            }
        });

    }
}
