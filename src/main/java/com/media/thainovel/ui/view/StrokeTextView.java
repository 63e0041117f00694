/*
 * Draws outlined text by keeping a hidden TextView that mirrors this view's text, styled as a
 * stroke in borderColor and drawn beneath the view's own glyphs. The copy's text is synced in
 * onMeasure, and it is measured, laid out and drawn alongside this view. Layout params are
 * forwarded in setLayoutParams. When isGradient is set, onLayout also gives this view's paint a
 * vertical gradient from startColor to endColor.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.media.thainovel.R;

/**
 * 功能：描边TextView
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Never added to the view hierarchy; this view drives its measure, layout and draw directly.
     */
    private TextView strokeText;
    private float borderWidth;
    private int borderColor, startColor, endColor;

    private boolean isGradient;

    public StrokeTextView(Context context) {
        super(context);
        strokeText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Built from the same attribute set, so the outline copy gets the same text size and font
        // as this view.
        strokeText = new TextView(context, attributeSet);
// 获得自定义属性
        setupCustomAttrs(context, attributeSet);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        strokeText = new TextView(context, attributeSet, defStyle);
// 获得自定义属性
        setupCustomAttrs(context, attributeSet);
        init();
    }

    private void setupCustomAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StrokeTextView);

        // Only tested against zero to enable the outline; the stroke width itself is set to 12 in
        // init.
        borderWidth = typedArray.getFloat(R.styleable.StrokeTextView_borderWidth, 0);
        borderColor = typedArray.getColor(R.styleable.StrokeTextView_borderColor, ContextCompat.getColor(getContext(), R.color.white));

        isGradient = typedArray.getBoolean(R.styleable.StrokeTextView_isGradient, false);

        startColor = typedArray.getColor(R.styleable.StrokeTextView_startColor, ContextCompat.getColor(getContext(), R.color.white));
        endColor = typedArray.getColor(R.styleable.StrokeTextView_endColor, ContextCompat.getColor(getContext(), R.color.white));
        typedArray.recycle();
    }

    /**
     * With the one-argument constructor no attributes are read, so borderWidth stays 0 and the
     * stroke styling is skipped.
     */
    public void init() {
        if (0 != borderWidth) {
            TextPaint textPaint = strokeText.getPaint();
            textPaint.setStrokeWidth(12);
            textPaint.setStyle(Paint.Style.STROKE);
            strokeText.setTextColor(borderColor);
            // Copies gravity so the outline lines up with the filled text.
            strokeText.setGravity(getGravity());
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence charSequence = strokeText.getText();
        // The copy's text is replaced only when it differs, so repeated measures don't reset it
        // needlessly.
        if (null == charSequence || !(charSequence.equals(this.getText()))) {
            strokeText.setText(this.getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs as this view so both end up the same size.
        strokeText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeText.layout(left, top, right, bottom);
        // Rebuilt at each layout because the gradient spans from y 0 to the current height, which
        // can change between layouts.
        if (isGradient) {
            //渐变的字体
            getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first and the normal text over it, so the fill covers the inner
        // half of the stroke.
        strokeText.draw(canvas);
        super.onDraw(canvas);
    }

}
