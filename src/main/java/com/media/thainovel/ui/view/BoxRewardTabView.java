/*
 * An otherwise blank view whose only behaviour is to add a custom drawable state chosen by its
 * Style, so a state-list background can shape its bottom corners differently. setStyle stores the
 * style and calls refreshDrawableState, which makes the framework rebuild the state through
 * onCreateDrawableState.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.thainovel.R;

public class BoxRewardTabView extends View {
    /**
     * Empty, so merging it for DEFAULT adds no custom state and the background's default item
     * applies.
     */
    private static final int[] STATE_CORNER_BOTTOM = {};
    private static final int[] STATE_CORNER_LEFT_BOTTOM = {R.attr.state_corner_left_bottom};
    private static final int[] STATE_CORNER_RIGHT_BOTTOM = {R.attr.state_corner_right_bottom};
    private Style mStyle = Style.DEFAULT;



    public BoxRewardTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public enum Style {
        DEFAULT, BOTTOM_LEFT, BOTTTOM_RIGHT
    }

    public void setStyle(Style style) {
        mStyle = style;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves two extra slots, which covers the single custom state any branch merges.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (Style.BOTTOM_LEFT == mStyle) {
            mergeDrawableStates(drawableState, STATE_CORNER_LEFT_BOTTOM);
        } else if (Style.BOTTTOM_RIGHT == mStyle) {
            mergeDrawableStates(drawableState, STATE_CORNER_RIGHT_BOTTOM);
        } else {
            mergeDrawableStates(drawableState, STATE_CORNER_BOTTOM);
        }
        return drawableState;
    }
}
