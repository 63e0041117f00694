/*
 * Makes a RecyclerView claim drags that lean horizontal and stop its ancestors from intercepting
 * them. ACTION_DOWN records the start point, and each ACTION_MOVE compares the absolute distance
 * from that point on both axes. When the horizontal distance is at least the vertical one, the
 * view forbids parent interception and intercepts the gesture itself. ACTION_UP always returns
 * false.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollRecyclerView extends RecyclerView {
    /**
     * x 坐标
     */
    private float lastX;
    /**
     * y 坐标
     */
    private float lastY;

    public ScrollRecyclerView(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    public ScrollRecyclerView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(ev.getX() - lastX);
                float diffY = Math.abs(ev.getY() - lastY);
                if (diffX > 0 || diffY > 0) {

                    // Ties count as horizontal: a move of 30 px across and 30 px down is claimed
                    // here.
                    if (diffX >= diffY) {
                        // The request is passed up to the parents, so ancestors stop intercepting
                        // the rest of this gesture.
                        requestDisallowInterceptTouchEvent(true);
                        result = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                result = false;

        }
        return result;
    }

}
