/*
 * A platform SearchView that gives itself a gray rounded-stroke background, but only when inflated
 * from XML.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SearchView;

import com.media.thainovel.R;

@SuppressLint("NewApi")
public class CustomSearchView extends SearchView {

    /**
     * This constructor skips initSearView, so code-built instances keep the default background.
     */
    public CustomSearchView(Context context){
        super(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSearView();
    }

    private void initSearView() {
        setBackgroundResource(R.drawable.shape_bg_stroke_radius_gray);
    }


}
