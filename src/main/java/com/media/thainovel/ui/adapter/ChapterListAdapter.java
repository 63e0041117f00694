/*
 * Binds Chapter rows into item_chapter_list views and marks the row at curPosition as the current
 * chapter with an accent title and a tinted background. The chapter type sets the lock and
 * login-free badges. The listen info decides whether the media play button is shown and how it is
 * styled. Taps on that button go to the optional listener with the adapter position.
 * setCurPosition and setData both redraw every row.
 */
package com.media.thainovel.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookListenInfo;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.utils.SharedPreUtil;

import java.util.List;

/**
 * @Desc 章节列表的适配器
 */
public class ChapterListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    /**
     * Index of the current chapter counted without header rows; -1 means no row is marked.
     */
    private int curPosition = -1;
    private ChapterListAdapterListener mChapterListAdapterListener;
    /**
     * With this constructor there is no listener, so taps on the play button do nothing.
     */
    public ChapterListAdapter(@Nullable List<Chapter> data) {
        super(R.layout.item_chapter_list, data);
    }

    public ChapterListAdapter(@Nullable List<Chapter> data,ChapterListAdapterListener chapterListAdapterListener) {
        super(R.layout.item_chapter_list, data);
        mChapterListAdapterListener = chapterListAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        View itemView = helper.itemView;
        final boolean isNight = SharedPreUtil.getBoolean("isNight");
        int myAccentColor = R.color.colorButtonPrimary;
        LinearLayout layout =helper.getView(R.id.ll_chapter_item_layout);
        // Type 1 shows only the lock, type 3 shows the lock and the login-free label, and type 2
        // shows neither. Any other type leaves the lock hidden by this line and keeps
        // tv_login_free as the recycled view last had it.
        helper.setVisible(R.id.ic_lock,item.getType()==1);

        if(item.getType()==1){
            helper.setVisible(R.id.ic_lock,true);
            helper.setVisible(R.id.tv_login_free,false);
        }else if(item.getType()==3){
            helper.setVisible(R.id.ic_lock,true);
            helper.setVisible(R.id.tv_login_free,true);
        }else if(item.getType()==2){
            helper.setVisible(R.id.ic_lock,false);
            helper.setVisible(R.id.tv_login_free,false);
        }



        // Listen type 1 gets the grey normal style and type 2 the white-text style. Any other
        // type, or no listen info, hides the button with setGone.
        if(item.getListen_info() != null){
            helper.setVisible(R.id.btn_media_play,true);
            BookListenInfo bookListenInfo = item.getListen_info();
            if(bookListenInfo.getType() == 1 ){
                helper.setBackgroundRes(R.id.btn_media_play,R.drawable.shape_media_play_btn_nomal);
                helper.setTextColor(R.id.btn_media_play,mContext.getResources().getColor(R.color.gray_99));
            }else if (bookListenInfo.getType() == 2){
                helper.setBackgroundRes(R.id.btn_media_play,R.drawable.shape_media_play_btn);
                helper.setTextColor(R.id.btn_media_play,mContext.getResources().getColor(R.color.white));
            }else {
                helper.setGone(R.id.btn_media_play,false);
            }
        }else {
            helper.setGone(R.id.btn_media_play,false);
        }

        helper.setText(R.id.title_text,item.getTitle().trim());
        // Header rows are subtracted so the view position can be compared with curPosition: with
        // one header, the row at view position 5 is compared against 4. Unmarked titles are white
        // for type 1 and gray_bc otherwise.
        helper.setTextColor(R.id.title_text,mContext.getResources().getColor( curPosition ==-1||curPosition != helper.getPosition() - getHeaderLayoutCount() ?
                (item.getType()==1? R.color.white:R.color.gray_bc):myAccentColor ));

        layout.setBackgroundColor(
                curPosition ==helper.getPosition() - getHeaderLayoutCount() ?
                mContext.getResources().getColor(R.color.white_transparent):
                mContext.getResources().getColor(R.color.transparent));
        // The click listener is set again on every bind and reads getAdapterPosition at tap time,
        // so the position it passes includes header rows, unlike curPosition.
        TextView btn_media_play = (TextView) itemView.findViewById(R.id.btn_media_play);
        btn_media_play.setOnClickListener(v->{
            int pos = helper.getAdapterPosition();
            if(mChapterListAdapterListener != null){
                mChapterListAdapterListener.onClickMediaPlay(pos);
            }
        });
    }

    /**
     * Stores the index and redraws all rows; -1 clears the mark.
     */
    public void setCurPosition(int position){
        this.curPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Empties the adapter's own list and refills it from chapterBeans, so later changes to
     * chapterBeans itself do not reach the adapter.
     */
    public void setData(List<Chapter> chapterBeans){
        mData.clear();
        mData.addAll(chapterBeans);
        notifyDataSetChanged();
    }

    /**
     * Callback for the play button; pos is the adapter position at the moment of the tap.
     */
    public interface ChapterListAdapterListener{
         void onClickMediaPlay(int pos);
    }
}
