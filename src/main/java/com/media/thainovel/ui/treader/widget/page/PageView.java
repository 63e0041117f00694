package com.media.thainovel.ui.treader.widget.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.media.thainovel.ui.treader.model.bean.CollBookBean;

/**
 * Shows the pages of a PageLoader and turns them: a tap on the left third goes back, a tap
 * elsewhere goes forward, except in the centre, which asks for the menu; a swipe (sideways, or
 * up and down in SCROLL mode) turns in its direction. Turns are animated as the PageMode says.
 */
public class PageView extends View {
    private static final int ANIM_DURATION = 300;

    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    private PageMode mPageMode = PageMode.COVER;

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean isMove;
    private boolean canTouch = true;

    // While a turn is animated: the page that is left and the page that comes.
    private Bitmap mFromBitmap;
    private Bitmap mToBitmap;
    private ValueAnimator mAnimator;
    private float mProgress;
    private boolean isNext;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PageLoader getPageLoader(CollBookBean collBook) {
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook);
            if (getWidth() > 0 && getHeight() > 0) {
                mPageLoader.setDisplaySize(getWidth(), getHeight());
            }
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    void setPageMode(PageMode pageMode) {
        abortAnimation();
        mPageMode = pageMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        abortAnimation();
        mFromBitmap = null;
        mToBitmap = null;
        if (mPageLoader != null && w > 0 && h > 0) {
            mPageLoader.setDisplaySize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                // The listener may use the touch itself (to close the menu); then it turns nothing.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canTouch && !isMove) {
                    isMove = Math.abs(x - mStartX) > mTouchSlop || Math.abs(y - mStartY) > mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) break;
                if (!isMove) {
                    onTap(x, y);
                } else {
                    float distance = mPageMode == PageMode.SCROLL ? y - mStartY : x - mStartX;
                    if (Math.abs(distance) > mTouchSlop) {
                        turnPage(distance < 0);
                    } else if (mTouchListener != null) {
                        mTouchListener.cancel();
                    }
                }
                break;
        }
        return true;
    }

    private void onTap(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        if (x > w / 3f && x < w * 2 / 3f && y > h / 3f && y < h * 2 / 3f) {
            if (mTouchListener != null) mTouchListener.center();
            return;
        }
        turnPage(x >= w / 3f);
    }

    /**
     * Turns to the next or the previous page; false when there is none.
     */
    boolean turnPage(boolean next) {
        if (mPageLoader == null || getWidth() <= 0 || getHeight() <= 0) return false;
        abortAnimation();

        if (mPageMode != PageMode.NONE) {
            if (mFromBitmap == null) {
                mFromBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
                mToBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            }
            mPageLoader.drawPage(new Canvas(mFromBitmap));
        }
        boolean turned = next ? mPageLoader.next() : mPageLoader.prev();
        if (!turned) return false;

        if (mTouchListener != null) {
            if (next) {
                mTouchListener.nextPage();
            } else {
                mTouchListener.prePage();
            }
        }
        if (mPageMode == PageMode.NONE) {
            invalidate();
            return true;
        }
        mPageLoader.drawPage(new Canvas(mToBitmap));
        isNext = next;
        mProgress = 0;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                invalidate();
            }
        });
        mAnimator.start();
        return true;
    }

    private boolean isRunning() {
        return mAnimator != null;
    }

    /** Ends a running page turn at once. */
    public void abortAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.end();
            invalidate();
        }
    }

    /** Redraws the current page (also the incoming page of a running turn). */
    void drawCurPage() {
        if (isRunning() && mToBitmap != null && mPageLoader != null) {
            mPageLoader.drawPage(new Canvas(mToBitmap));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageLoader == null) return;
        if (!isRunning()) {
            mPageLoader.drawPage(canvas);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float p = mProgress;
        int dir = isNext ? 1 : -1;
        switch (mPageMode) {
            case SLIDE:
                canvas.drawBitmap(mFromBitmap, -dir * p * w, 0, null);
                canvas.drawBitmap(mToBitmap, dir * (1 - p) * w, 0, null);
                break;
            case SCROLL:
                canvas.drawBitmap(mFromBitmap, 0, -dir * p * h, null);
                canvas.drawBitmap(mToBitmap, 0, dir * (1 - p) * h, null);
                break;
            default:
                // COVER: the coming page slides in over the page that is left.
                canvas.drawBitmap(mFromBitmap, 0, 0, null);
                canvas.drawBitmap(mToBitmap, dir * (1 - p) * w, 0, null);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abortAnimation();
    }

    public interface TouchListener {
        /** A touch begins; false when it is used up by the listener. */
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        /** A swipe too short to turn the page. */
        void cancel();
    }
}
