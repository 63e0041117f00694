/*
 * Counts down a book's discount time and tells a listener when the discount has run out.
 * checkToStartTimer asks the server for the remaining seconds. A positive value starts a
 * once-per-second timer whose ticks decrement count on the main thread, and when count reaches
 * zero the timer asks the server again and stops itself. A later non-positive answer then stops
 * everything and calls countDownEnd, while a positive answer starts a new countdown.
 */
package com.media.thainovel.ui.treader.model;

import android.os.Handler;
import android.os.Looper;

import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookDiscountTime;
import com.media.thainovel.utils.RetrofitUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

public class DiscountTimer {

    /**
     * Seconds left before the server is asked again. It is changed only in main-thread tick
     * runnables, onNext and timerStop.
     */
    private int count;

    private Timer mTimer;
    private TimerTask mTimerTask;

    private Listener mListener;

    private int retryTimes = 0;

    private int bookID;

    private boolean isEnd = false;

    /**
     * Created lazily and dropped in timerStop, so each timerStart schedules a fresh task, because
     * a TimerTask that was scheduled once cannot be scheduled again.
     */
    private TimerTask getmTimerTask() {
        if (mTimerTask != null)
            return mTimerTask;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on the Timer's own thread; the decrement and follow-up work are
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        count--;
                        if (count > 0) return;
                        getDiscountLimitTime(bookID);
                        timerStop();
                    }
                });
            }
        };
        return mTimerTask;
    }

    private void timerStart() {
        // 开启定时器
        if (mTimer != null)
            return;
        isEnd = false;
        mTimer = new Timer();
        // There is no initial delay. For example, expire_time 5 gives count 8; the first tick
        // leaves 7 at once, and count reaches 0 on the eighth tick, about 7 seconds after start.
        mTimer.schedule(getmTimerTask(), 0, 1000);
    }

    private void timerStop() {
        // 停止定时器
        if (mTimer == null)
            return;
        count = 0;
        isEnd = true;
        mTimer.cancel();
        mTimer = null;
        mTimerTask = null;
    }

    private void getDiscountLimitTime(int bid) {

        CompositeDisposable compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(
                RetrofitUtil.getPostApi().getBookDiscountTime(bid)
                        .compose(new SimpleTransFormer<>(BookDiscountTime.class))
                        .subscribeWith(new DisposableWrapper<BookDiscountTime>(true) {
                            @Override
                            public void onNext(BookDiscountTime discountTime) {
                                // Parsed as (!isEnd && mTimer == null) || expire > 0. A
                                // non-positive first answer before any countdown returns quietly.
                                // A non-positive answer after timerStop set isEnd, or while a
                                // timer runs, ends the countdown and notifies the listener.
                                if (!isEnd && mTimer == null || discountTime.getExpire_time() > 0) {
                                    if (discountTime.getExpire_time() > 0) {
                                        count = discountTime.getExpire_time() + 3;
                                        // timerStart does nothing if a timer is already running,
                                        // so the existing countdown continues with the new count.
                                        timerStart();
                                    }
                                    return;
                                }
                                timerStop();
                                if (mListener != null) {
                                    mListener.countDownEnd();
                                }
                            }

                            @Override
                            public void onError(Throwable T) {
                                super.onError(T);
                                // The delay is computed when the error arrives: 1, 2 and 3 seconds
                                // before the three retries. A fourth failure waits 4 seconds, then
                                // resets retryTimes without retrying.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (retryTimes < 3) {
                                            retryTimes++;
                                            getDiscountLimitTime(bid);
                                        } else {
                                            retryTimes = 0;
                                        }
                                    }
                                }, (retryTimes + 1) * 1000);
                            }
                        }));

    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void checkToStartTimer(int bookID) {
        this.bookID = bookID;
        getDiscountLimitTime(bookID);
    }

    public void destory() {
        timerStop();
    }

    public interface Listener {
        void countDownEnd();
    }


}
