/*
 * Streams audio from a URL through one MediaPlayer and relays its state to a
 * MediaPlayerUtilsListener. loadAudioFromUrl must run first: it builds the player and the Handler
 * and registers listeners, and onPrepared sets isPrepare, which gates every play control. While
 * playing, a Handler task runs every 500 ms to report percent progress and one-time milestone logs
 * at 20, 40, 60, 80 and 100 percent. On completion progress is set to 100, the listener is told
 * playback finished, and the position and milestones are reset for replay.
 */
package com.media.thainovel.utils.media;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.media.thainovel.utils.SupereraReportUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaPlayerUtils {

    private MediaPlayer mediaPlayer;

    private Handler handler;

    private MediaPlayerUtilsListener mMediaPlayerUtilsListener;

    /**
     * Keyed by percent divided by ten; false means that milestone has not yet been reported in the
     * current pass.
     */
    private Map<String, Boolean> logMap = new HashMap<String, Boolean>();

    /**
     * True only between onPrepared and the next load; start, pause, restart and finish do nothing
     * while false.
     */
    boolean isPrepare;

    public boolean isPrepare() {
        return isPrepare;
    }

    public void setPrepare(boolean prepare) {
        isPrepare = prepare;
    }


    public MediaPlayerUtils(MediaPlayerUtilsListener listener) {
        this.mMediaPlayerUtilsListener = listener;
    }


    public void loadAudioFromUrl(String urlPath) {

        // Cleared before the null check so that a null URL still leaves the controls disabled.
        isPrepare = false;
        if (urlPath == null) {
            return;
        }

        // Re-arms all milestones so a new source reports them again.
        setupLogMap();

        //创建 MediaPlayer 对象
        mediaPlayer = new MediaPlayer();
        // The no-argument Handler binds to the calling thread's Looper, so the progress task runs
        // on that thread.
        handler = new Handler();

        // setDataSource can throw IOException, handled by the catch below.
        try {
            //设置播放
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build());

            //设置数据源
            mediaPlayer.setDataSource(urlPath);

            //异步加载
            mediaPlayer.prepareAsync();

            //准备播放 prepareAsync()异步执行的 所以在  OnPreparedListener 获取开始播
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepare = true;
                    if (mMediaPlayerUtilsListener != null) {
                        mMediaPlayerUtilsListener.onPrepared();
                    }
                }

            });

            /**
             * 播放错误
             */
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mMediaPlayerUtilsListener != null) {
                        mMediaPlayerUtilsListener.onError(what);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });

            /**
             * 监听播放完成事件
             */
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A zero or unknown duration skips the 100 percent report and the reset.
                    if (mp.getDuration()<=0){
                        return;
                    }
                    //进度设为 100
                    if (mMediaPlayerUtilsListener != null) {
                        mMediaPlayerUtilsListener.progress(100);
                    }
                    // A percent of 1f gives 10, the "10" key, so the 100 percent milestone is
                    // logged once.
                    logProgress(mediaPlayer.getDuration(), 1f);
                    //恢复
                    completeReset();

                }
            });


        } catch (IOException e) {
            // The half-built player is released and dropped, so later controls see null and do
            // nothing.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            if (mMediaPlayerUtilsListener != null) {
                mMediaPlayerUtilsListener.onError(MediaPlayer.MEDIA_ERROR_IO);
            }
        }

    }

    private void setupLogMap() {
        logMap.put( "2",false);
        logMap.put( "4",false);
        logMap.put( "6",false);
        logMap.put( "8",false);
        logMap.put( "10",false);
    }


    /**
     * 启动进度条更新任务
     */
    private void startProgressListener() {
        // The first tick comes 500 ms after playback starts.
        handler.postDelayed(updateProgressRunnable, 500L);
    }


    /**
     * 停止进度条更新任务
     */
    private void stopProgressListener() {
        handler.removeCallbacks(updateProgressRunnable);
    }


    /**
     * 更新进度条的任务
     */
    private Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // When playback is paused or the player has been released, the task stops rescheduling
            // itself, ending the loop.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // 当前时间
                int currentPosition = mediaPlayer.getCurrentPosition();
                // 媒体总时间
                int duration = mediaPlayer.getDuration();
                // 进行时间 百分比
                float percent = (float) (currentPosition * 1.0 / duration);
                //打印日志处理
                logProgress(duration, percent);
                //回调处理
                if (mMediaPlayerUtilsListener != null) {
                    // For example, position 45000 ms of 120000 ms gives 0.375, reported as 37.
                    mMediaPlayerUtilsListener.progress((int) (percent * 100));
                }

                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Reports each even tens milestone at most once per pass; odd tens such as 30 have no key and
     * are ignored.
     */
    private void logProgress(int duration, float percent) {
        //打印日志处理
        int percentDIV10 = (int) (percent * 100) / 10;

        // For example, percent 0.437 becomes 43, then 4, giving key "4".
        String percentStatus = String.valueOf(percentDIV10);

        //判断是否处理
        if (logMap.containsKey(percentStatus)) {
            Boolean needReport = logMap.get(percentStatus);
            if (needReport != null && !needReport.booleanValue()) {
                // Marked before calling back so later ticks in the same tens range do not repeat
                // the report.
                logMap.put(percentStatus, true);
                if (mMediaPlayerUtilsListener != null) {
                    // Duration is passed in whole seconds and the percent as a multiple of ten,
                    // e.g. 40.
                    mMediaPlayerUtilsListener.onProgressLog(duration / 1000, percentDIV10 * 10);
                }
            }
        }

    }

    /**
     * 点击 播放或暂停按钮
     *
     * @param adiId adId
     */
    public void playStateChange(String adiId, String title) {
        // Toggles on the current state and reports a click event with a fixed label before acting.
        if (mediaPlayer != null && isPrepare) {
            if (!mediaPlayer.isPlaying()) {
                //上报点击事件
                SupereraReportUtils.getInstance().reportClickEvent(adiId, "\u64ad\u653e", title);
                startPlay();
            } else {
                //上报点击事件
                SupereraReportUtils.getInstance().reportClickEvent(adiId, "\u6682\u505c", title);
                pausePlay();
            }
        }
    }


    /**
     * 开始播放
     */
    public void startPlay() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && isPrepare) {
            mediaPlayer.start();
            //启动进度更新任务
            startProgressListener();
            if (mMediaPlayerUtilsListener != null) {
                mMediaPlayerUtilsListener.onPlaying();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && isPrepare) {
            mediaPlayer.pause();
            stopProgressListener();
            if (mMediaPlayerUtilsListener != null) {
                mMediaPlayerUtilsListener.onPause();
            }
        }
    }

    /**
     * 重新开始播放
     */
    public void restartPlay() {
        // Pausing first stops the progress task, and re-arming the milestones lets them fire again
        // after the seek to the start.
        if (mediaPlayer != null && isPrepare) {
            pausePlay();
            mediaSeek(0);
            setupLogMap();
            startPlay();
        }
    }


    /**
     * 播放完成
     */
    public void finishPlay() {
        // Only notifies the listener; the position is not changed here.
        if (mediaPlayer != null && isPrepare) {
            if (mMediaPlayerUtilsListener != null) {
                mMediaPlayerUtilsListener.onFinish();
            }
        }
    }


    /**
     * 终止 并停止播放  关闭就直接终止 回收方便
     */
    public void stopPlay() {
        // 释放 播放器资源
        if (mediaPlayer != null) {
            // After release the field is null, so every control is a no-op until loadAudioFromUrl
            // runs again.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            stopProgressListener();
        }
    }


    /**
     * Called from the completion listener, which does not stop the progress task; that task ends
     * on its next tick because isPlaying is false.
     */
    private void completeReset() {
        /**
         * 播放完成事件
         */
        if (mediaPlayer != null && isPrepare) {
            finishPlay();

            mediaSeek(0);
            setupLogMap();

        }

    }


    /**
     * 跳转到指定位置播放
     *
     * @param percent
     */
    private void mediaSeek(int percent) {
        // Called only with 0 here, so progress is reported as 0 and seekTo moves to the start.
        if (mMediaPlayerUtilsListener != null) {
            mMediaPlayerUtilsListener.progress(percent * 100);
        }
        mediaPlayer.seekTo(percent);
    }


    /**
     * 媒体播放 回调
     */
    public interface MediaPlayerUtilsListener {

        void onPrepared();

        void onPlaying();

        void onPause();

        void onFinish();


        /**
         * Receives MediaPlayer's error code, or MEDIA_ERROR_IO when the data source fails to load.
         */
        void onError(int errCode);

        /**
         * Percent played, from 0 to 100.
         */
        void progress(int percent);

        /**
         * Duration in seconds and a milestone percent from 20 to 100 in steps of 20.
         */
        void onProgressLog(int duration, int percent);

    }


}
