package com.media.thainovel.ui.view.itemdecoration;

import androidx.annotation.ColorInt;

/**
 * Divider lines of a given width and colour between the cells of a GridLayoutManager list, both
 * between columns and between rows; the dividers are the painted gaps of GridItemDecoration.
 */
public class GridDividerItemDecoration extends GridItemDecoration {

    /**
     * @param dividerWidth divider width in pixels
     */
    public GridDividerItemDecoration(int dividerWidth, @ColorInt int color) {
        super(dividerWidth, color);
    }
}
