/*
 * Turns every URL span in a TextView's text into a clickable span that draws underlined in the
 * white_f7 color and passes its URL to a listener instead of opening it. htmlTextClick sets
 * LinkMovementMethod so the spans receive taps. It then copies the text, clears all spans and adds
 * one replacement span over the range of each original link.
 */
package com.media.thainovel.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.media.thainovel.R;

public class HtmlTextUtils {
    private static class MyUrlSpan extends ClickableSpan {
        private Context mContext;
        private String mUrl;
        private OnHtmlOnclickListener onHtmlOnclickListener;

        MyUrlSpan(String url, Context context, OnHtmlOnclickListener htmlOnclickListener) {
            super();
            mContext = context;
            mUrl = url;
            onHtmlOnclickListener = htmlOnclickListener;
        }

        @Override
        public void onClick(View widget) {
            // The listener is called without a null check, so htmlTextClick needs a non-null
            // listener.
            onHtmlOnclickListener.onHtmlClick(mUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Runs on each draw, so this color and underline take the place of the TextView's
            // default link look.
            ds.setColor(mContext.getResources().getColor(R.color.white_f7));
            ds.setUnderlineText(true);
        }
    }


    public interface OnHtmlOnclickListener {
        void onHtmlClick(String url);
    }


    public static void htmlTextClick(Context context, TextView textView, OnHtmlOnclickListener htmlOnclickListener) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // A plain, non-Spannable text is left as it is, though the movement method is still set.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlsArr = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans drops every span, the original URLSpans included, so only the replacement
            // spans stay. Their start and end are read from sp, which still holds the originals.
            style.clearSpans();
            for (URLSpan urlSpan : urlsArr) {
                MyUrlSpan myUrlSpan = new MyUrlSpan(urlSpan.getURL(), context, htmlOnclickListener);
                style.setSpan(myUrlSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }
}
