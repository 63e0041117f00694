/*
 * Draws a ring-shaped progress indicator: a full background circle in one color with a
 * second-color arc laid over it, starting at the top and running clockwise. Stroke width, colors
 * and starting progress come from XML attributes when given, and setProgress changes the
 * percentage and redraws.
 */
package com.media.thainovel.ui.view.MediaProgressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.thainovel.R;

public class CircularProgressBar extends View {

    private static final int DEFAULT_PROGRESS_BG_COLOR = Color.GRAY;
    private static final int DEFAULT_PROGRESS_COLOR = Color.BLUE;
    private static final int DEFAULT_STROKE_WIDTH = 2;

    private int strokeWidth;
    private int progressBgColor;
    private int progressColor;
    /**
     * Percentage, expected in 0–100; onDraw turns it into a sweep angle.
     */
    private float progress;

    private Paint backgroudPaint;
    private Paint paint;
    private RectF rectF;

    public CircularProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // These defaults hold only when no attributes are passed. With attributes, a missing
        // stroke width or progress reads as 0, while missing colors fall back to the defaults.
        strokeWidth = DEFAULT_STROKE_WIDTH;
        progressColor = DEFAULT_PROGRESS_COLOR;
        progressBgColor = DEFAULT_PROGRESS_BG_COLOR;

        if (attrs != null) {
            // Values are read by their position in the CircularProgressBar styleable array, and
            // recycle must follow so the TypedArray can be reused.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
            strokeWidth = typedArray.getDimensionPixelSize(3, 0);// 圆环宽度
            progress = typedArray.getFloat(1, 0); // 进度 %
            progressBgColor = typedArray.getColor(0,
                    DEFAULT_PROGRESS_BG_COLOR); // 未加载颜色
            progressColor = typedArray.getColor(2,
                    DEFAULT_PROGRESS_COLOR); // 已加载颜色
            typedArray.recycle();
        }

        // 未加载颜色的背景画笔
        backgroudPaint = new Paint();
        backgroudPaint.setAntiAlias(true);
        backgroudPaint.setStyle(Paint.Style.STROKE);
        backgroudPaint.setStrokeWidth(strokeWidth);
        backgroudPaint.setColor(progressBgColor);

        // 已加载颜色的画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);

        // 圆环边界
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both arcs start at -90 degrees, the 12 o'clock position. The background always sweeps
        // 360 degrees. The progress sweep is progress * 360 / 100, so 25 gives 90 degrees, a
        // quarter ring drawn on top.
        super.onDraw(canvas);

        // View宽高
        int width = getWidth();
        int height = getHeight();

        // 圆环边界 位置信息
        int padding = strokeWidth / 2;
        // Insetting by half the stroke keeps the centered stroke inside the view: with a 10 px
        // stroke the oval runs from 5 to width - 5.
        rectF.set(padding, padding, width - padding, height - padding); // 圆弧的边界

        // 计算进度对应的角度
        float progressAngle = progress * 360 / 100;

        // 绘制背景圆环
        canvas.drawArc(rectF, -90, 360, false, backgroudPaint);

        // 绘制进度圆环
        canvas.drawArc(rectF, -90, progressAngle, false, paint);
    }

    public void setProgress(int progress) {
        // invalidate schedules onDraw, so the new arc appears on the next frame.
        this.progress = progress;
        invalidate(); // 手动重新绘制View
    }
}
