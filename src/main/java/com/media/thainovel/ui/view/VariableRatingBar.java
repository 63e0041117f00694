/*
 * A horizontal LinearLayout that holds a list of five Rating views made in its constructors. A
 * count of three or more passed to RatingCount empties that list. On a touch-down, the bar reads
 * the layout positions of the first Rating in the list. Rating is a plain View that draws a fixed
 * string with a black Paint.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class VariableRatingBar extends LinearLayout {

    /**
     * Filled by initRatingBar and emptied by RatingCount. onTouchEvent checks it for emptiness
     * before reading index 0.
     */
    private List<Rating> ratingList = new ArrayList<>();

    public VariableRatingBar(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        initRatingBar(context);
    }

    public VariableRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        initRatingBar(context);
    }

    /**
     * Creates entries for indexes 0 to 4, passing each index to the Rating constructor.
     */
    private void initRatingBar(Context context) {
        for (int i = 0; i < 5; i++) {
            ratingList.add(new Rating(context, i));
        }
    }

    /**
     * Counts below 3 leave the list as it is; 3 or more clear it. For example, RatingCount(2)
     * changes nothing, while RatingCount(5) empties the list, after which touch-downs skip the
     * position read.
     */
    public void RatingCount(int count) {
        if (count < 3) {
            return;
        }
        ratingList.clear();
    }

    /**
     * Reads the bottom, x, left and width of this bar and the x and left of the given Rating; the
     * method returns nothing.
     */
    private void clickPosition(Rating rating) {
        float y = this.getBottom();
        float x1 = this.getX();
        float x2 = this.getLeft();
        float x3 = rating.getX();
        float x4 = rating.getLeft();
        int width = this.getWidth();
        // TODO when click on rating ,maybe can call ratingState() changing rating image
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Guards get(0) below against an IndexOutOfBoundsException once RatingCount has
                // cleared the list.
                if (ratingList.isEmpty()) {
                    break;
                }
                float clickX = event.getX();
                Rating rating = ratingList.get(0);
                clickPosition(rating);
                break;
        }
        // Returning false even for ACTION_DOWN means the bar does not take the gesture, so later
        // MOVE and UP events of that gesture are not sent to it.
        return false;
    }

    // TODO 继续编写绘制 绘制半星 以及没有星
    private static class Rating extends View {
        /**
         * The states are ordered from full at 3, through half at 2, down to none at 1.
         */
        private static final int STATE_FULL = 3;
        private static final int STATE_HALF = 2;
        private static final int STATE_NONE = 1;
        private Paint paint = new Paint();
        private Rect rect;
        String string = "hei";
        private int ratingPositon;

        public Rating(Context context, int i) {
            super(context);
            init();
        }

        public Rating(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        /**
         * The text bounds are measured with the Paint's default size before its colour is set.
         * Bounds do not depend on colour, so this order does not change rect.
         */
        private void init() {
            rect = new Rect();
            paint.getTextBounds(string, 0, string.length(), rect);
            // TODO draw border
            paint.setColor(Color.BLACK);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // This resolves to the drawText(String, float x, float y, Paint) overload: x is 0 and
            // the baseline y is the string length, which is 3 px for the current text.
            canvas.drawText(string, 0, string.length(), paint);
            /*
             *TODO Draw the rating background
             * border line ambient filling
             * whether give full rating
             * Or a half or none
             */
        }
        /*
         *TODO Look at the ratingPositon and rating the state to change the resources picture image
         * */

        public void setRatingImg(int millstate, int ratingPositon, int rating) {

        }

        public void ratingState(final int state) {
        }

    }
}
