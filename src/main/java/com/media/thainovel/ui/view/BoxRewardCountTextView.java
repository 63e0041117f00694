/*
 * Shows a countdown in seconds as text and reports to a listener when it reaches zero. The view
 * does not time itself: the owner sets the start with setExpiredTime and calls countDown once per
 * tick. Each value is rendered through mFormatStr if it is set, otherwise after the
 * Box_Reward_Count string.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.media.thainovel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BoxRewardCountTextView extends AppCompatTextView {
    private Listener mListener;
    private String mFormatStr;

    private int mExpiredTime;

    public BoxRewardCountTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormatStr(String formatStr){
        this.mFormatStr = formatStr;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * At zero, the next countDown asks for -1, which is ignored, so the value stays 0 and
     * countDownEnd does not fire again.
     */
    public void countDown() {
        setExpiredTime(mExpiredTime - 1);
    }

    public void setExpiredTime(int expiredTime) {
        if (expiredTime < 0) {
            return;
        }
        mExpiredTime = expiredTime;
        String timeStr = getTimeStr(expiredTime);
        if(mFormatStr == null) {
            setText(getContext().getString(R.string.Box_Reward_Count) + " " + timeStr);
        }else{
            // mFormatStr must hold one %s for the time string.
            setText(String.format(mFormatStr, timeStr));
        }
        // Fires on any set to 0, including a direct setExpiredTime(0).
        if (expiredTime == 0 && mListener != null) {
            mListener.countDownEnd();
        }
    }

    private String getTimeStr(int countTime) {
        // Whole days are split off, and the GMT formatter wraps hours at 24. So 90061 s gives day
        // 1 and 01:01:01, shown as 1d01:01:01.
        int day = (int) (countTime / 24 / 60 / 60);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Milliseconds as long so long countdowns do not overflow
        String hms = formatter.format(new Date(countTime * 1000L));

        if(day>0) {
            return String.format("%dd%s", day, hms);
        }else{
            return hms;
        }

    }

    interface Listener {
        void countDownEnd();
    }
}
