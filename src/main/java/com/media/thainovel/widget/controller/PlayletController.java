/*
 * A video controller for the player library that adds nothing of its own: it gives layout id 0 and
 * turns off the network warning.
 */
package com.media.thainovel.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class PlayletController extends BaseVideoController {
    /**
     * Each of the three constructors passes straight to the matching base constructor, so the view
     * can be built in code or inflated from XML with attributes and a style.
     */
    public PlayletController(@NonNull Context context) {
        super(context);
    }

    public PlayletController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayletController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }



    @Override
    public boolean showNetWarning() {
        return false;
    }

}
