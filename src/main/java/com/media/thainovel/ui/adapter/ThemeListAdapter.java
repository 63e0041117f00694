/*
 * Shows the reading-theme swatches. Each item is an Integer theme index, and convert maps indexes
 * 0 to 7 to a background drawable on the swatch TextView. The selected index starts from the
 * reading theme saved in SettingManager. select() replaces that index and redraws every row.
 */
package com.media.thainovel.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.utils.SettingManager;

import java.util.List;

public class ThemeListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder>
{
    private int selected;
    public ThemeListAdapter(@Nullable List<Integer> data) {
        super(R.layout.item_read_theme, data);
        selected = SettingManager.getInstance().getReadTheme();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer theme) {
        TextView textView = helper.getView(R.id.tv_text_color);
        // An index outside 0 to 7 matches no case, so the view keeps whatever background it
        // already had, which may be one left by a recycled row.
        switch (theme){
            case 0:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.theme_white_bg));
                break;
            case 1:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.theme_white_fd_bg));
                break;
            case 2:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.theme_gray_bg));
                break;
            case 3:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.theme_blue_bg));
                break;
            case 4:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.theme_white_f2_bg));
                break;
            case 5:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.theme_night_bg));
                break;
            case 6:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.theme_white_f7_bg));
                break;
            case 7:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.theme_purple_bg));
                break;
        }
    }

    public void select(int selected){
        this.selected = selected;
        // This rebinds all rows, not just the old and new selections.
        notifyDataSetChanged();
    }
}
