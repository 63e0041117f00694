/*
 * Binds each book in a tag's book list to an item_tag_book_list row: the title, a read-count line
 * joined with the tag name, the intro text taken from the remake field, and a cover image loaded
 * through GlideUtil.
 */
package com.media.thainovel.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.UnitUtil;

import java.util.List;

public class TagBookAdapter extends BaseQuickAdapter<BookBean,BaseViewHolder>
{
    public TagBookAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_tag_book_list,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookBean bean) {
        helper.setText(R.id.tv_book_title,bean.name);
        // The info line is the read_count string, then the reader count as formatted by UnitUtil,
        // a bullet separator, then the tag name, e.g. prefix + formatted count + " • " + tag.
        helper.setText(R.id.tv_book_info,mContext.getString(R.string.read_count)+UnitUtil.unitCount(bean.reader_num)+" \u2022 "+bean.tag_name);
        helper.setText(R.id.tv_book_intro,bean.remake);
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(bean.img),(ImageView) helper.getView(R.id.riv_book_cover));
    }

}
