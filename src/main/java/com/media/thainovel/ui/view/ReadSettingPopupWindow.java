/*
 * Builds the reader's settings popup: two font-style buttons, a font-size bar with plus and minus
 * buttons, a grid of reader themes, and a brightness bar with its own plus and minus buttons.
 * Font-style taps go to the OnReadFontSizeListener, and theme taps go to the given item-click
 * listener. The single SeekBar listener receives events from both bars. Font-size events reach it
 * through a wrapper that also keeps the plus and minus buttons' enabled states in line, while the
 * brightness bar is wired to it directly. Callers tell the bars apart by the SeekBar argument, and
 * the brightness position is set through setBrightnessProgress or setSaveBrightnessProgress.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.base.BasePopupWindow;
import com.media.thainovel.ui.adapter.ThemeListAdapter;
import com.media.thainovel.ui.view.itemdecoration.GridDividerItemDecoration;
import com.media.thainovel.utils.ScreenUtils;
import com.media.thainovel.utils.SettingManager;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.ThemeManager;

public class ReadSettingPopupWindow extends BasePopupWindow{

    /**
     * Upper bound of the font-size bar, giving seven steps from 0 through 6.
     */
    private final int MAXADDSIZE = 6;
    private SeekBar fontSeekBar,brightnessSeekBar;
    private int fontSizePx, progress, count = 0,fontSizeState;
    private TextView sizeCount;

    @SuppressLint("SetTextI18n")
    public ReadSettingPopupWindow(Context mContext,
                                  BaseQuickAdapter.OnItemClickListener themeOnItemClick,
                                  SeekBar.OnSeekBarChangeListener listener, OnReadFontSizeListener readFontSizeListener){
        super(mContext,R.layout.popupviewdow_read_setting,false);

        boolean isNight = SharedPreUtil.getBoolean("isNight");
        fontSizePx = SettingManager.getInstance().getReadFontSize();
        // Maps the stored pixel size to a step equal to its dp value minus 15, e.g. 18 dp gives
        // step 3; a value outside 0 to 6 is clamped by the bar's setProgress.
        progress = (int) ((ScreenUtils.pxToDpInt(fontSizePx) - 15) / 1.0F);
        fontSizeState = fontSizePx/3;

        LinearLayout ll_readSetting_layout = rootView.findViewById(R.id.ll_setting_layout);
        ll_readSetting_layout.setBackgroundColor(mContext.getResources().getColor(R.color.black_33));

        // The first style button reports 2 and the second reports 1; the listener decides what
        // each value means.
        rootView.findViewById(R.id.tv_font_style_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(readFontSizeListener != null){
                    readFontSizeListener.fontStyle(2);
                }
            }
        });

        rootView.findViewById(R.id.tv_font_style_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(readFontSizeListener != null){
                    readFontSizeListener.fontStyle(1);
                }
            }
        });

        fontSeekBar = rootView.findViewById(R.id.font_seek_bar);
        fontSeekBar.setMax(MAXADDSIZE);
        fontSeekBar.setProgress(progress);
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Disables plus at the top step and minus at step 0, both for user drags and for
                // the moves the buttons make through setProgress.
                rootView.findViewById(R.id.size_add_btn).setEnabled(value < MAXADDSIZE);
                rootView.findViewById(R.id.size_minus_btn).setEnabled(value > 0);
                if (listener != null) {
                    listener.onProgressChanged(seekBar, value, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });

        ImageView iv_size_add = rootView.findViewById(R.id.size_add_btn);
        // The enabled states start from the starting progress and are updated as the bar
        // moves.
        iv_size_add.setEnabled(progress < MAXADDSIZE);
        iv_size_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the bar one step through setProgress, which re-enters onProgressChanged,
                // so the caller's listener sees the change as if the bar had been dragged.
                if (fontSeekBar.getProgress() < MAXADDSIZE){
                    fontSeekBar.setProgress(fontSeekBar.getProgress() + 1);
                }
            }
        });
        ImageView iv_size_minus = rootView.findViewById(R.id.size_minus_btn);
        iv_size_minus.setEnabled(progress > 0);
        iv_size_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fontSeekBar.getProgress() > 0){
                    fontSeekBar.setProgress(fontSeekBar.getProgress() - 1);
                }
            }
        });

        RecyclerView rvThemeList = rootView.findViewById(R.id.theme_list);
        // Lays out eight themes per row with a transparent divider of size 40; a tap goes straight
        // to the caller's listener with the tapped position.
        rvThemeList.setLayoutManager(new GridLayoutManager(mContext,8));
        rvThemeList.addItemDecoration(new GridDividerItemDecoration(40, mContext.getResources().getColor(R.color.transparent)));
        BaseQuickAdapter<Integer, BaseViewHolder> themeAdapter = new ThemeListAdapter(ThemeManager.getReaderThemeData());
        rvThemeList.setAdapter(themeAdapter);
        themeAdapter.setOnItemClickListener(themeOnItemClick);

        brightnessSeekBar = rootView.findViewById(R.id.brightness_seek_bar);
        rootView.findViewById(R.id.brightness_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps brightness by one within 0 to 100, and the caller's listener again sees
                // the change through setProgress.
                if (brightnessSeekBar.getProgress() < 100){
                    brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() + 1);
                }
            }
        });
        rootView.findViewById(R.id.brightness_minus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brightnessSeekBar.getProgress() > 0){
                    brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() - 1);
                }
            }
        });
        // This is the same listener the font bar's wrapper forwards to, so one callback handles
        // both bars.
        brightnessSeekBar.setOnSeekBarChangeListener(listener);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setBrightnessProgress(){
        // Mirrors the current screen brightness as reported by ScreenUtils.
        brightnessSeekBar.setProgress(ScreenUtils.getScreenBrightness());
    }

    public void setSaveBrightnessProgress(){
        // A stored value of 0, or no stored value, falls back to 22, so a saved brightness of
        // exactly 0 is never restored.
        int brightnessProgress  = SharedPreUtil.getInt("BrightnessProgress",0);
        brightnessSeekBar.setProgress(brightnessProgress == 0 ? 22 : brightnessProgress);
    }

    /**
     * Callback for the font-style buttons; fontStyle receives 2 or 1, as wired in the constructor.
     */
    public interface OnReadFontSizeListener{

        void fontSize(int count);

        void fontStyle(int style);
    }
}
