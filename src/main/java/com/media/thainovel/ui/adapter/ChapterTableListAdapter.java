/*
 * Binds Chapter rows into item_chapter_list views like the chapter list adapter, but compares
 * curPosition with getLayoutPosition directly and always uses the light locked icon. The current
 * row gets a primary-colour title and a tinted background on ll_chapter_item_bg_layout. Other
 * titles are black_33 for type 1 and gray_df otherwise. Title colours come from the application
 * context through AppUtils, and the rest come from mContext. Play-button taps go to the optional
 * listener with the adapter position.
 */
package com.media.thainovel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookListenInfo;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.utils.AppUtils;

import java.util.List;

/**
 * @Desc 章节列表适配器
 */
public class ChapterTableListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    /**
     * -1 means no row is marked. The value is compared with the raw layout position, with no
     * header offset.
     */
    private int curPosition = -1;
    private ChapterTableListAdapterListener mChapterTableListAdapterListener;

    public ChapterTableListAdapter(@Nullable List<Chapter> data) {
        super(R.layout.item_chapter_list, data);
    }

    public ChapterTableListAdapter(@Nullable List<Chapter> data, ChapterTableListAdapterListener chapterTableListAdapterListener) {
        super(R.layout.item_chapter_list, data);
        mChapterTableListAdapterListener = chapterTableListAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        View itemView = helper.itemView;
        TextView title = helper.getView(R.id.title_text);
        title.setText(item.title.trim());
        int pos = helper.getLayoutPosition();
        // The -1 check comes first, so no row is highlighted until setCurPosition is called. With
        // curPosition 2, only the row at layout position 2 gets colorButtonPrimary.
        title.setTextColor(AppUtils.getAppContext().getResources().getColor(curPosition != -1 && curPosition == helper.getLayoutPosition() ? R.color.colorButtonPrimary :
                item.type == 1 ? R.color.black_33 : R.color.gray_df));

        // Type 1 shows only the lock, type 3 shows the lock and the login-free label, and type 2
        // shows neither. Other types keep the lock hidden and leave tv_login_free as last bound.
        helper.setVisible(R.id.ic_lock, item.getType() == 1);
        if (item.getType() == 1) {
            helper.setVisible(R.id.ic_lock, true);
            helper.setVisible(R.id.tv_login_free, false);
        } else if (item.getType() == 3) {
            helper.setVisible(R.id.ic_lock, true);
            helper.setVisible(R.id.tv_login_free, true);
        } else if (item.getType() == 2) {
            helper.setVisible(R.id.ic_lock, false);
            helper.setVisible(R.id.tv_login_free, false);
        }

        // Listen type 1 gets the grey normal button and type 2 the white-text button. Any other
        // type, or null listen info, removes the button with setGone.
        if (item.getListen_info() != null) {
            helper.setVisible(R.id.btn_media_play, true);
            BookListenInfo bookListenInfo = item.getListen_info();
            if (bookListenInfo.getType() == 1) {
                helper.setBackgroundRes(R.id.btn_media_play, R.drawable.shape_media_play_btn_nomal);
                helper.setTextColor(R.id.btn_media_play, mContext.getResources().getColor(R.color.gray_99));
            } else if (bookListenInfo.getType() == 2) {
                helper.setBackgroundRes(R.id.btn_media_play, R.drawable.shape_media_play_btn);
                helper.setTextColor(R.id.btn_media_play, mContext.getResources().getColor(R.color.white));
            } else {
                helper.setGone(R.id.btn_media_play, false);
            }
        } else {
            helper.setGone(R.id.btn_media_play, false);
        }

        // The tint goes on the inner background layout, and the same curPosition test as the title
        // picks the colour.
        LinearLayout bgLayout = helper.getView(R.id.ll_chapter_item_bg_layout);
        bgLayout.setBackgroundColor(mContext.getResources().getColor(
                curPosition != -1 && curPosition == helper.getLayoutPosition() ? R.color.colorButtonPrimary_transparent : R.color.transparent_white));

        ((ImageView)helper.getView(R.id.ic_lock)).setImageDrawable(
                mContext.getResources().getDrawable(R.drawable.icon_locked_light));
        // The listener is rebound on each convert, and the adapter position is read only when a
        // tap happens.
        TextView btn_media_play = (TextView) itemView.findViewById(R.id.btn_media_play);
        btn_media_play.setOnClickListener(v -> {
            if (mChapterTableListAdapterListener != null) {
                int position = helper.getAdapterPosition();
                mChapterTableListAdapterListener.onClickMediaPlay(position);
            }
        });
    }

    /**
     * Stores the index and redraws every row so the old highlight is cleared.
     */
    public void setCurPosition(int position) {
        this.curPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the row whose play button was tapped.
     */
    public interface ChapterTableListAdapterListener {
        void onClickMediaPlay(int pos);
    }
}
