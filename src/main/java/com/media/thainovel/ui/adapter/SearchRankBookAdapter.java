/*
 * Binds ranked books with name, a reader count formatted by UnitUtil and a cover, and styles the
 * rank badge by the row's position.
 */
package com.media.thainovel.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.UnitUtil;

import java.util.List;

public class SearchRankBookAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    public SearchRankBookAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_search_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        // Adapter position is 0-based, so pos + 1 is the rank shown.
        int pos = helper.getAdapterPosition();
        helper.setText(R.id.tv_book_name, item.name);
        helper.setText(R.id.tv_read_count, UnitUtil.unitCount(item.reader_num));

        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.getView(R.id.riv_book_cover));

        TextView tv_ranking_count = helper.getView(R.id.tv_ranking_count);
        // Ranks 1 to 3 use medal drawables with transparent_white text and set no number. Rank 4
        // and later print the number, remove the background and use gray text, so pos 4 shows "5".
        switch (pos + 1) {
            case 1:
                tv_ranking_count.setBackground(mContext.getResources().getDrawable(R.drawable.icon_home_popularity_first));
                tv_ranking_count.setTextColor(mContext.getResources().getColor(R.color.transparent_white));
                break;
            case 2:
                tv_ranking_count.setBackground(mContext.getResources().getDrawable(R.drawable.icon_home_popularity_second));
                tv_ranking_count.setTextColor(mContext.getResources().getColor(R.color.transparent_white));
                break;
            case 3:
                tv_ranking_count.setBackground(mContext.getResources().getDrawable(R.drawable.icon_home_popularity_thirdly));
                tv_ranking_count.setTextColor(mContext.getResources().getColor(R.color.transparent_white));
                break;
            default:
                tv_ranking_count.setText(String.valueOf(pos + 1));
                tv_ranking_count.setBackground(null);
                tv_ranking_count.setTextColor(mContext.getResources().getColor(R.color.gray_aa));
                break;
        }
    }
}
