package com.media.thainovel.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.thainovel.R;

/**
 * A text shown in at most three lines, with an arrow under it when it is longer. A tap on the view
 * expands it to full length or collapses it again, and tells the listener.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private final TextView mTextView;
    private final ImageView mToggleView;
    private boolean mExpanded = false;
    private boolean mRelayout = true;
    private int mLastWidth = -1;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_expandable_text, this, true);
        mTextView = findViewById(R.id.expandable_text_content);
        mToggleView = findViewById(R.id.expandable_text_toggle);
        setOnClickListener(this);
        setClickable(false);
    }

    /**
     * Shows the text collapsed. The text is HTML (BookDetailActivity sends line breaks as "<br />").
     */
    public void setText(CharSequence text) {
        mExpanded = false;
        mRelayout = true;
        mTextView.setText(Html.fromHtml(String.valueOf(text), Html.FROM_HTML_MODE_LEGACY));
        requestLayout();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mToggleView.getVisibility() != VISIBLE) {
            return;
        }
        mExpanded = !mExpanded;
        mTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        mToggleView.setRotation(mExpanded ? 180 : 0);
        if (mListener != null) {
            mListener.onExpandStateChanged(mTextView, mExpanded);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A new width can change the line count.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width != mLastWidth) {
            mLastWidth = width;
            mRelayout = true;
        }
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measures the whole text first to learn whether it needs collapsing.
        mToggleView.setVisibility(GONE);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            setClickable(false);
            return;
        }
        if (!mExpanded) {
            mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggleView.setRotation(mExpanded ? 180 : 0);
        mToggleView.setVisibility(VISIBLE);
        setClickable(true);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
