/*
 * Binds ranked book items into item_rank_child_vertical rows for one page of a paged ranking,
 * where position is the page index and itemSize is the number of rows per page. Widget type 3
 * shows a tag string instead of counts and a rank. Other types show reader, today and chapter
 * counts and a rank number, with badge backgrounds for the top three rows of page 0. A row tap
 * reports a click event and opens the book detail screen, labelled with widgetName, areaName and
 * the fragmentPos-pos prefix.
 */
package com.media.thainovel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookStore;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UnitUtil;

import java.util.List;

public class ChildVerticalItemListAdapter extends BaseQuickAdapter<BookStore.TopRomantic.ItemBean, BaseViewHolder> {
    /**
     * Page index within the ranking; 0 is the first page.
     */
    private int position;
    /**
     * Rows per page, used both for the rank number and for the click position.
     */
    private int itemSize;
    private int widgetType;
    private String widgetName;
    /**
     * areaName and fragmentPos have no setters, so every report from this adapter uses these fixed
     * values.
     */
    private String areaName = "排行榜";
    private int fragmentPos = 1;
    /**
     * Set through setPosNum, and used as the second part of the position label.
     */
    private int pos;

    public ChildVerticalItemListAdapter(@Nullable List<BookStore.TopRomantic.ItemBean> data) {
        super(R.layout.item_rank_child_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStore.TopRomantic.ItemBean itemBean) {
        GlideUtil.loadRectangleImage(mContext, itemBean.img, (ImageView) helper.getView(R.id.book_img));
        ((TextView) helper.getView(R.id.book_title)).setText(itemBean.name);
        ((TextView) helper.getView(R.id.book_author)).setText(itemBean.author);
        // Widget type 3 removes the rank and the read count and shows the item's tag string
        // instead.
        if (3 == widgetType) {
            helper.setGone(R.id.tv_ranking_count, false);
            helper.setGone(R.id.book_read_count,false);
            helper.setVisible(R.id.tv_tag_name, true);
            helper.setText(R.id.tv_tag_name, itemBean.tag_str);
        } else {
            ((TextView) helper.getView(R.id.book_read_count)).setText(UnitUtil.unitCount(itemBean.reader_num));
            ((TextView) helper.getView(R.id.book_heart_uv_count)).setText(UnitUtil.unitCount(itemBean.todat_uv));
            ((TextView) helper.getView(R.id.book_chapter_count)).setText(UnitUtil.unitCount(itemBean.chapter_num));
            TextView tvRankingCount = helper.getView(R.id.tv_ranking_count);
            // On page 0 the rank is (0+1)*(row+1), which is row+1. On later pages it is
            // itemSize*page+row+1, so page 2 with 3 rows per page shows ranks 7 to 9.
            if (position==0)
                helper.setText(R.id.tv_ranking_count,""+((position+1)*(helper.getLayoutPosition() + 1)));
            else
                helper.setText(R.id.tv_ranking_count


                        ,""+(itemSize*position+(helper.getLayoutPosition() + 1)));
            // Later pages get no background and gray_aa text. Rows 1 to 3 of page 0 get badge
            // drawables with transparent_white text. Other page-0 rows keep the background and
            // colour the recycled view last had.
            if (position != 0) {
                tvRankingCount.setBackground(null);
                tvRankingCount.setTextColor(mContext.getResources().getColor(R.color.gray_aa));
            } else {
                switch (helper.getLayoutPosition() + 1) {
                    case 1:
                        tvRankingCount.setBackground(mContext.getResources().getDrawable(R.drawable.icon_home_popularity_first));
                        tvRankingCount.setTextColor(mContext.getResources().getColor(R.color.transparent_white));
                        break;
                    case 2:
                        tvRankingCount.setBackground(mContext.getResources().getDrawable(R.drawable.icon_home_popularity_second));
                        tvRankingCount.setTextColor(mContext.getResources().getColor(R.color.transparent_white));
                        break;
                    case 3:
                        tvRankingCount.setBackground(mContext.getResources().getDrawable(R.drawable.icon_home_popularity_thirdly));
                        tvRankingCount.setTextColor(mContext.getResources().getColor(R.color.transparent_white));
                        break;
                }
            }
        }
        helper.getView(R.id.rl_rank_item).setOnClickListener(v -> {
            // Uses itemSize rows per page: with itemSize 3, page 1, row 2 gives 5. The report gets
            // this zero-based value, and the detail source string gets clickPos + 1.
            int clickPos = helper.getLayoutPosition() +position*itemSize ;
            // With fragmentPos 1 and setPosNum(4), the position label is "1-4".
            SupereraReportUtils.getInstance().reportClickContentMktEvent(widgetName, areaName, fragmentPos + "-" + pos, clickPos, itemBean.id, itemBean.media_type);
            ActivityManager.getInstance().toBookDetailActivity(itemBean.id, widgetName, "", fragmentPos + "-" + pos + "-" + (clickPos + 1), "", 1, 22, itemBean.media_type);
        });
    }

    /**
     * Sets the page index used for rank numbers and the click position, then redraws every row.
     */
    public void setCurPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * Sets the rows-per-page count, then redraws; the default 0 makes every rank beyond page 0
     * equal to row+1.
     */
    public void setItemSize(int size) {
        this.itemSize = size;
        notifyDataSetChanged();
    }

    /**
     * Switches between the tag layout (type 3) and the ranked layout on the next redraw.
     */
    public void setWidgetType(int type) {
        this.widgetType = type;
        notifyDataSetChanged();
    }

    /**
     * Name passed to both the click report and the detail screen.
     */
    public void setWidgetName(String name) {
        this.widgetName = name;
        notifyDataSetChanged();
    }

    /**
     * Sets the second part of the position label and redraws.
     */
    public void setPosNum(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
