/*
 * Makes a SwitchCompat stretch its track across the full width minus the left and right padding
 * before every draw, while keeping the track's own top and bottom.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 让轨道横向铺满控件（除去左右内边距）
        Drawable track = getTrackDrawable();
        // Only the vertical bounds are kept; the horizontal ones are replaced. For example, a
        // width of 200 with 10 px padding on each side gives a track from 10 to 190.
        Rect bounds = track.getBounds();
        track.setBounds(getPaddingLeft(), bounds.top, getWidth() -
                getPaddingRight(), bounds.bottom);

        // The bounds must be set before super draws so the track is painted with them.
        super.onDraw(canvas);
    }

}
