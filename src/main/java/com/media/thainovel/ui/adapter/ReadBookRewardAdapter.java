/*
 * Lists reward books in one of two styles and routes the read-button click to the adapter's child
 * click listener. TASK rows show how much reading time is left before the gift, or a done message
 * once the goal is reached. BOX rows show a countdown driven by a one-second Timer that runs only
 * in BOX style with a non-empty initial list. Each tick, on the main thread, lowers every bean's
 * expire time, ticks each registered countdown view and calls the listener when a bean was already
 * at zero. The host must call destory to stop the timer.
 */
package com.media.thainovel.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.RewardsBookBean;
import com.media.thainovel.ui.view.BoxRewardCountTextView;
import com.media.thainovel.ui.view.ReadBookRewardDialog;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReadBookRewardAdapter extends BaseQuickAdapter<RewardsBookBean, BaseViewHolder> {

    private Timer mTimer;
    private TimerTask mTimerTask;
    private Listener mListener;
    private ArrayList<WeakReference<BoxRewardCountTextView>> mTextViewRefList;

    private ReadBookRewardDialog.Style mStyle;

    public ReadBookRewardAdapter(@Nullable List<RewardsBookBean> data) {
        // TASK is the default, and with it the timer is never started.
        this(data, ReadBookRewardDialog.Style.TASK);
    }

    public ReadBookRewardAdapter(@Nullable List<RewardsBookBean> data, ReadBookRewardDialog.Style style) {
        super(R.layout.item_read_book_reward, data);
        mStyle = style;
        // Whether the timer runs is decided only here, from the list given at construction.
        timerChange(data);
    }

    public void destory() {
        timerStop();
    }

    @Override
    protected void convert(@NonNull @io.reactivex.annotations.NonNull BaseViewHolder helper, RewardsBookBean item) {

        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.getImg()), (ImageView) helper.getView(R.id.iv_book_cover));
        helper.setText(R.id.tv_book_name, item.getName());
        helper.setText(R.id.tv_book_des, item.getRemake());
        // Makes clicks on the read button reach the listener set with setOnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_read_book);

        // TASK 是任务模式，BOX 是宝箱模式
        if (mStyle == ReadBookRewardDialog.Style.TASK) {
            setupTaskStyle(helper, item);
        } else {
            setupBoxRewardStyle(helper, item);
        }

        helper.setText(R.id.tv_read_book,"เริ่มอ่าน");
    }

    private void setupTaskStyle(@NonNull @io.reactivex.annotations.NonNull BaseViewHolder helper, RewardsBookBean item) {

        if (item.isIs_arrive()) {
            helper.setBackgroundRes(R.id.tv_read_book, R.drawable.bg_shape_pink_stroke_hollow_20dp);
            helper.setTextColor(R.id.tv_read_book, mContext.getResources().getColor(R.color.colorMain));
            helper.setText(R.id.tv_read_time, "อ่านครบเวลารับกิฟต์");
        } else {
            helper.setBackgroundRes(R.id.tv_read_book, R.drawable.bg_shape_colormain_20dp);
            helper.setTextColor(R.id.tv_read_book, mContext.getResources().getColor(R.color.white));
            // A read time at or past the total shows 00:00:00 instead of a negative remainder.
            if (item.getReaded_time() >= item.getTotal_time()) {
                helper.setText(R.id.tv_read_time, "เหลืออ่าน " + sumSecondToTime(0) + " ถึงรับกิฟต์ได้");
            } else {
                helper.setText(R.id.tv_read_time, "เหลืออ่าน " + sumSecondToTime(item.getTotal_time() - item.getReaded_time()) + " ถึงรับกิฟต์ได้");
            }
        }
    }

    private void setupBoxRewardStyle(@NonNull @io.reactivex.annotations.NonNull BaseViewHolder helper, RewardsBookBean item) {
        helper.setBackgroundRes(R.id.tv_read_book, R.drawable.bg_shape_colormain_20dp);
        helper.setTextColor(R.id.tv_read_book, mContext.getResources().getColor(R.color.white));

        // In this layout, tv_read_time is a BoxRewardCountTextView; it gets the bean's expire time
        // and is registered so the timer ticks it.
        BoxRewardCountTextView boxRewardCountTextView = helper.getView(R.id.tv_read_time);
        boxRewardCountTextView.setExpiredTime(item.getExpire_time());
        addTextViewForRefList(boxRewardCountTextView);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onDataChanged();
    }

    /**
     * Splits seconds into hours, minutes and seconds, with hours not capped: 3725 gives "01:02:05"
     * and 90000 gives "25:00:00".
     */
    private String sumSecondToTime(int second) {
        if (second <= 0) return "00:00:00";
        int hour = second / 3600;
        second -= hour * 3600;
        int minute = second / 60;
        second -= minute * 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Drops references whose views were collected and adds the view only if it is not yet listed,
     * so a rebound recycled view is ticked once per second, not once per bind.
     */
    private void addTextViewForRefList(BoxRewardCountTextView textView) {
        Iterator<WeakReference<BoxRewardCountTextView>> it = getTextViewRefList().iterator();
        boolean contain = false;
        while (it.hasNext()) {
            WeakReference<BoxRewardCountTextView> tvRef = it.next();
            BoxRewardCountTextView tv = tvRef.get();
            if (tv == null) {
                it.remove();
            } else if (tv == textView) {
                contain = true;
            }
        }
        if (contain == false) {
            getTextViewRefList().add(new WeakReference<>(textView));
        }
    }

    public ArrayList<WeakReference<BoxRewardCountTextView>> getTextViewRefList() {
        if (mTextViewRefList == null) {
            mTextViewRefList = new ArrayList<>();
        }
        return mTextViewRefList;
    }

    /**
     * The task is cached while the timer runs; timerStop clears it so that a new one is built,
     * since a cancelled TimerTask cannot be scheduled again.
     */
    private TimerTask getmTimerTask() {
        if (mTimerTask != null) {
            return mTimerTask;
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its tasks on its own thread; posting to the main looper keeps the
                // bean changes and view updates on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<RewardsBookBean> dataList = getData();
                        interrupt:
                        {
                            boolean isContainZero = false;
                            for (RewardsBookBean bean : dataList) {
                                int expiredTime = bean.getExpire_time();
                                // Only positive values are lowered, so an expire time stops at
                                // zero.
                                if (expiredTime > 0) {
                                    bean.setExpire_time(expiredTime - 1);
                                }
                                // The check uses the value before the decrement: a bean at 1
                                // reaches 0 on this tick and triggers the listener on the next
                                // one. The listener then fires on every tick while any bean stays
                                // at zero.
                                if (isContainZero || expiredTime == 0) {
                                    isContainZero = true;
                                }
                            }

                            Iterator<WeakReference<BoxRewardCountTextView>> it = getTextViewRefList().iterator();
                            while (it.hasNext()) {
                                WeakReference<BoxRewardCountTextView> textViewWrf = it.next();
                                BoxRewardCountTextView tv = textViewWrf.get();
                                if (tv != null) {
                                    // Views count down on their own, in step with the bean
                                    // decrements above.
                                    tv.countDown();
                                }
                            }

                            if (isContainZero && mListener != null) {
                                mListener.onDataChanged();
                            }
                        }
                    }
                });
            }
        };
        return mTimerTask;
    }

    private void timerChange(List list) {
        if (list != null && list.size() > 0 && mStyle == ReadBookRewardDialog.Style.BOX) {
            timerStart();
        } else {
            timerStop();
        }
    }

    private void timerStart() {
        // The null check stops repeated starts from stacking timers; the task runs at once and
        // then every 1000 ms.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(getmTimerTask(), 0, 1000);
        }
    }

    private void timerStop() {
        if (mTimer == null) {
            return;
        }

        // Cancel, then clear both fields, so a later timerStart builds a fresh Timer and task.
        mTimer.cancel();
        mTimer = null;
        mTimerTask = null;
    }
}
