/*
 * Draws a horizontal row of star bitmaps that shows a rating and, when touch input is on, lets the
 * user set it by tapping or dragging. The constructor loads the empty, selected and half bitmaps
 * plus sizes from XML attributes, scales them, and derives the initial half/full status. onMeasure
 * and onDraw both lay stars out at a pitch of bitmap width plus mCenterPadding. Touches go through
 * statusChange, which turns the x position into a star count and a half/full flag, redraws, and
 * notifies the listener.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.thainovel.R;

public class FlexRatingBar extends View {

    /**
     * Whether the last lit star is drawn from mDrawHalf or mDrawSelected.
     */
    private static final byte STATUS_HALF = 0x01;
    private static final byte STATUS_FULL = 0x02;


    private int mTotalRating = 5;
    private float mRating;
    private byte mStatus = STATUS_FULL;
    private Bitmap mDrawNormal, mDrawSelected, mDrawHalf;
    private Paint mPaint = new Paint();
    private int mCenterPadding;
    /**
     * When true, onTouchEvent handles touches and changes the rating; when false, touches go to
     * the default View handling.
     */
    private boolean isIndicator = true;
    private float mDrawWidth, mDrawHeight;
    /**
     * When true, touch input always yields whole stars, and initState leaves mStatus as it is.
     */
    private boolean isFull;

    public FlexRatingBar(Context context) {
        this(context, null);
    }

    public FlexRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.FlexRatingBar);


        // Attributes are read by styleable index; the empty and selected images are required, and
        // the half image is optional.
        int resNormal = tArray.getResourceId(5, 0);
        int resHalf = tArray.getResourceId(4, 0);
        int resSelected = tArray.getResourceId(6, 0);
        if (resNormal == 0 || resSelected == 0)
            throw new IllegalArgumentException("please set resNormal and resSelected >>> resNormal : " + resNormal + " &&  resSelected : " + resSelected);
        if (resHalf != 0)
            mDrawHalf = BitmapFactory.decodeResource(getResources(), resHalf);
        mDrawNormal = BitmapFactory.decodeResource(getResources(), resNormal);
        mDrawSelected = BitmapFactory.decodeResource(getResources(), resSelected);

        // Without a half image the half state reuses the selected bitmap, so a half star looks
        // like a full one.
        if (resHalf == 0)
            mDrawHalf = mDrawSelected;

        mTotalRating = tArray.getInt(8, mTotalRating);
        mRating = tArray.getFloat(3, mRating);
        mCenterPadding = (int) tArray.getDimension(0, 0f);
        mDrawWidth = tArray.getDimension(2, 0f);
        mDrawHeight = tArray.getDimension(1, 0f);
        isFull = tArray.getBoolean(7, true);

        tArray.recycle();

        // Every bitmap is scaled to a square of the larger configured side, so a 30x20 setting
        // gives 30x30 stars; with neither set, the bitmaps keep their decoded size.
        int maxSize = (int) Math.max(mDrawWidth, mDrawHeight);
        if (maxSize > 0) {
            mDrawNormal = resetBitmap(mDrawNormal, maxSize);
            mDrawSelected = resetBitmap(mDrawSelected, maxSize);
            mDrawHalf = resetBitmap(mDrawHalf, maxSize);
        }

        initState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measure specs are ignored; with 40px stars, five stars, an 8px gap and no padding,
        // the width is 40*5 + 8*4 = 232.
        int mHeight = mDrawNormal.getHeight();

        mHeight += getPaddingTop() + getPaddingBottom();

        int mWidth = mDrawNormal.getWidth() * mTotalRating
                + getPaddingLeft() + getPaddingRight() + mCenterPadding * (mTotalRating - 1);

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mTotalRating; i++) {
            float left = getPaddingLeft();
            if (i > 0)
                left += i * (mDrawNormal.getWidth() + mCenterPadding);


            float top = getPaddingTop();

            // A rating of 3.5 draws indexes 0 to 2 selected, since they are below 2.5, then index
            // 3 from the status (half when mStatus is STATUS_HALF), and index 4 empty.
            if (i < mRating) {
                if (i < mRating - 1) {
                    canvas.drawBitmap(mDrawSelected, left, top, mPaint);
                } else {
                    if (mStatus == STATUS_FULL) {
                        canvas.drawBitmap(mDrawSelected, left, top, mPaint);
                    } else {
                        canvas.drawBitmap(mDrawHalf, left, top, mPaint);
                    }
                }

            } else {
                canvas.drawBitmap(mDrawNormal, left, top, mPaint);
            }
        }
    }


    private void initState() {

        if (!isFull) {
            // Compares the fraction against .5: 3.2 gives full, while 3.5 or 3.7 gives half.
            if (mRating < (int) mRating + 0.5f) {
                mStatus = STATUS_FULL;
            } else {
                mStatus = STATUS_HALF;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isIndicator)
            return super.onTouchEvent(event);
        // Down, move and up all update the rating, so dragging follows the finger; the event is
        // consumed in every case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                statusChange(event);
                break;
            case MotionEvent.ACTION_MOVE:
                statusChange(event);
                break;
            case MotionEvent.ACTION_UP:
                statusChange(event);
                break;
        }
        return true;
    }

    /**
     * Updates rating and half/full status from the touch position.
     */
    private void statusChange(MotionEvent event) {

        float offsetX = event.getX();
        // touches past the right edge count as a full last star
        if (offsetX > getWidth()) {
            offsetX = getWidth() + (int) ((getWidth() / mTotalRating) / 1.6f);
        }

        // Star width uses integer division: with width 500 and five stars each slot is 100, so
        // x=250 gives position 3, offsetMod 50, which is not above 50, so the status is half.
        int selectePosition = (int) (offsetX / (getWidth() / mTotalRating) + 1);

        // Computed before clamping: for x=562 the position is 6, offsetMod is 562-500=62, and
        // clamping then makes the position 5 with a full status.
        float offsetMod = offsetX - (getWidth() / mTotalRating) * (selectePosition - 1);
        if (selectePosition < 0)
            selectePosition = 0;
        if (selectePosition > mTotalRating)
            selectePosition = mTotalRating;


        byte status = offsetMod > ((getWidth() / mTotalRating) * 0.5f) ? STATUS_FULL : STATUS_HALF;
        if (isFull)
            status = STATUS_FULL;

        // Redraws and notifies only when the star count or status actually changes, so dragging
        // within one half-star sends no repeat callbacks.
        if (mRating != selectePosition || status != mStatus) {
            mRating = selectePosition;
            mStatus = status;
            invalidate();

            if (onRatingBarChangeListener != null) {
                float rating = mRating;
                // The listener gets a rating reduced by 0.5 for half status (3 becomes 2.5), and a
                // zero-based star index floored at 0.
                int selected = (int) (rating - 1);

                if (status != STATUS_FULL)
                    rating = rating == 0 ? 0 : (rating - 0.5f);

                if (selected < 0)
                    selected = 0;

                onRatingBarChangeListener.onRatingChanged(rating, selected);
            }
        }

    }

    private OnRatingBarChangeListener onRatingBarChangeListener;

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener onRatingBarChangeListener){
        this.onRatingBarChangeListener = onRatingBarChangeListener;
    }

    /**
     * Scales to a square of the given size, so the bitmap's aspect ratio is not kept.
     */
    public Bitmap resetBitmap(Bitmap bm, int size) {
        return Bitmap.createScaledBitmap(bm, size, size, true);
    }

    public void setIsIndicator(boolean is) {
        isIndicator = is;
    }

    public void setRating(float rating) {
        // Values outside 0..mTotalRating are ignored with no error; accepted values also recompute
        // the half/full status.
        if (rating >= 0 && rating <= mTotalRating) {
            mRating = rating;
            initState();
            invalidate();
        }
    }

    public float getRating() {
        return mRating;
    }

    public void setTotalRating(int rating) {
        if (rating > 0) {
            mTotalRating = rating;
            invalidate();
        }
    }

    public void setRatingIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(float score, int selected);
    }

}
