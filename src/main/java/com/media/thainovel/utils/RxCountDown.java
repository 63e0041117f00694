/*
 * Builds a once-per-second countdown from the given number of seconds down to 0. Timing runs on an
 * IO thread and values are delivered on the Android main thread.
 */
package com.media.thainovel.utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxCountDown {

    public static Flowable<Integer> countdown(int time) {
        // A negative input is treated as 0, so the stream emits a single 0 immediately and
        // completes.
        if (time < 0)
            time = 0;
        final int countTime = time;
        // interval has no initial delay, and tick n maps to countTime - n. take(countTime + 1)
        // stops right after 0: for example, time 3 emits 3, 2, 1, 0 over three seconds.
        return Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> countTime - aLong.intValue())
                .take(countTime + 1);
    }
}
