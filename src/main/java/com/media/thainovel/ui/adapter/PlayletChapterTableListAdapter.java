/*
 * Lists episode chapters with a title, play icon and lock icon, coloured by chapter type. The row
 * at curPosition is highlighted with the primary button colour and a pink play icon.
 * setCurPosition moves the highlight and rebinds all rows.
 */
package com.media.thainovel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.utils.AppUtils;

import java.util.List;

public class PlayletChapterTableListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {

    /**
     * -1 means no row is highlighted, and it stays so until setCurPosition is called.
     */
    private int curPosition = -1;

    public PlayletChapterTableListAdapter(@Nullable List<Chapter> data) {
        super(R.layout.item_chapter_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        TextView mTVTitleText = helper.getView(R.id.title_text);
        ImageView mIVPlayStatus = helper.getView(R.id.ic_bookdetail_playlet_play_status);
        ImageView mIVlock = helper.getView(R.id.ic_lock);
        // The play icon's visibility and the lock drawable are reset on each bind because holders
        // are reused.
        mIVPlayStatus.setVisibility(View.VISIBLE);
        mIVlock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_locked_light));
        mTVTitleText.setText(item.title.trim());
        // Types 1 and 4 render grey with the lock shown; types 2 and 3 render black with it
        // hidden. Any other type keeps the colour, play icon and lock visibility a reused holder
        // last had.
        if (item.getType() == 4 || item.getType() == 1) {
            //灰色
            mTVTitleText.setTextColor(AppUtils.getAppContext().getResources().getColor(R.color.gray_df));
            mIVPlayStatus.setImageResource(R.drawable.icon_bookdetail_playlet_play_gray);
            mIVlock.setVisibility(View.VISIBLE);
        } else if (item.getType() == 2 || item.getType() == 3){
            mTVTitleText.setTextColor(AppUtils.getAppContext().getResources().getColor(R.color.black_33));
            mIVPlayStatus.setImageResource(R.drawable.icon_bookdetail_playlet_play_black);
            mIVlock.setVisibility(View.GONE);
        }
        // Runs after the type styling and overrides only the text colour and play icon, so a
        // locked chapter keeps its lock while highlighted.
        if (curPosition != -1){
            if (curPosition == helper.getLayoutPosition()) {
                mTVTitleText.setTextColor(AppUtils.getAppContext().getResources().getColor(R.color.colorButtonPrimary));
                mIVPlayStatus.setImageResource(R.drawable.icon_bookdetail_playlet_play_pink);
            }
        }
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        // Every row is rebound, so the previously highlighted row goes back to its type colour.
        notifyDataSetChanged();
    }
}
