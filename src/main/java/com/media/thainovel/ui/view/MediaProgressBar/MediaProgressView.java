/*
 * Combines a cover image, a circular progress ring and playback controls into a floating audio
 * player that can be dragged up and down after a long press. Callers first call setupUrl, which
 * stores book and chapter data for reporting and starts loading the audio. startPlaying then plays
 * at once, or, through the isWait flag, waits until the player's onPrepared callback calls it
 * again. Player callbacks update the ring, the play/pause icon and the loading gif, and send
 * loading-time and progress reports. onInterceptTouchEvent records where a press began, and
 * onTouchEvent moves the view.
 */
package com.media.thainovel.ui.view.MediaProgressBar;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.media.thainovel.R;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.DensityUtil;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;
import com.media.thainovel.utils.media.MediaPlayerUtils;

import java.util.HashMap;
import java.util.Map;

public class MediaProgressView extends ConstraintLayout {

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent. The X/Y pair is the touch point minus the
     * view's position, so a drag keeps the same grip offset.
     */
    private long clickDownTime;
    private float clickDownX;
    private float clickDownY;
    /**
     * Cleared on each down, so each drag vibrates only once.
     */
    private boolean haveVibrated;
    /**
     * True while a start request waits for the audio to be prepared. onPrepared replays
     * startPlaying when it is set, and setupUrl clears it.
     */
    private boolean isWait;
    /**
     * The last loaded URL. setupUrl compares against it to skip repeated loads, and onError clears
     * it so the same URL can be loaded again.
     */
    private String mediaUrl;

    private String fromPage;
    private String bid;
    private String cid;

    /**
     * Time of the latest setupUrl call; logMediaFinishLoading reports the milliseconds elapsed
     * since then.
     */
    private long loadStartTime = 0;

    Group group;
    Button closeBtn;
    TextView tvRestart;
    View viewAdTip;
    TextView tvAdTip;
    ImageView ivCover;
    ImageView ivCoverPlay;
    ImageView ivCoverLoading;
    CircularProgressBar progressBar;
    ImageView ivProgressState;
    MediaPlayerUtils mediaPlayerUtils;


    public MediaProgressView(Context context) {
        super(context);
        init(context);
    }

    public MediaProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_media_progress_view, this, true);

        // Inflating with attachToRoot true makes this view the parent of the inflated children, so
        // the lookups below find them.
        tvAdTip = findViewById(R.id.tv_media_ad_tip);
        viewAdTip = findViewById(R.id.tv_media_ad_tip_triangle);
        ivCover = findViewById(R.id.iv_cover);
        ivCoverPlay = findViewById(R.id.iv_cover_play);
        ivCoverLoading = findViewById(R.id.iv_cover_loading);
        progressBar = findViewById(R.id.view_progress);
        ivProgressState = findViewById(R.id.iv_progress_state);
        closeBtn = findViewById(R.id.btn_close);
        tvRestart = findViewById(R.id.tv_restart);
        group = findViewById(R.id.group_content);//没播放时 不显示

        // 点击事件
        setClickListener(context);
        // gif
        GlideUtil.loadGif(context, ivCoverLoading, R.drawable.icon_media_loading);
        // 圆角
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(R.dimen.dimen_dp_30));

        // 播放状态监听
        mediaPlayerUtils = new MediaPlayerUtils(new MediaPlayerUtils.MediaPlayerUtilsListener() {
            @Override
            public void progress(int duration) {
                // The ring reads this value as a percentage of a full circle.
                progressBar.setProgress(duration);
            }

            @Override
            public void onProgressLog(int audio_time, int percent) {
                logMediaProgress(audio_time, percent);
            }

            @Override
            public void onPrepared() {
                // Reports a successful load, with the time since setupUrl, before notifying the
                // host.
                logMediaFinishLoading(true);
                if (mMediaProgressViewListener != null) {
                    mMediaProgressViewListener.onMediaPrepared();
                }
                // A start request made before preparation finished is replayed here. This time
                // startPlaying passes the isPrepare check, and isWait is cleared.
                if (isWait) {
                    startPlaying(context);
                }
            }

            @Override
            public void onError(int err) {
                SupereraReportUtils.getInstance().reportCrashReport("media_error", "" + err);
                ToastUtil.showMessage(context, R.string.Book_Media_Loading_Err);
                // Clearing the URL lets a retry with the same URL get past the repeat check in
                // setupUrl. The view then returns to its idle look, and a failed load is reported.
                mediaUrl = null;
                hideProgress(context);
                stopPlaying();
                logMediaFinishLoading(false);
            }

            @Override
            public void onPlaying() {
                // Playback has begun, so the play overlay and the loading gif both give way to a
                // pause icon on the ring.
                ivCoverPlay.setVisibility(View.GONE);
                ivCoverLoading.setVisibility(View.GONE);
                ivProgressState.setImageDrawable(getResources().getDrawable(R.drawable.icon_media_pause));
            }

            @Override
            public void onPause() {
                ivProgressState.setImageDrawable(getResources().getDrawable(R.drawable.icon_media_play));
            }

            @Override
            public void onFinish() {
                ivProgressState.setImageDrawable(getResources().getDrawable(R.drawable.icon_media_play));
            }
        });


    }


    MediaProgressViewListener mMediaProgressViewListener;

    public MediaProgressViewListener getmMediaProgressViewListener() {
        return mMediaProgressViewListener;
    }

    public void setmMediaProgressViewListener(MediaProgressViewListener mMediaProgressViewListener) {
        this.mMediaProgressViewListener = mMediaProgressViewListener;
    }

    public interface MediaProgressViewListener {
        void onClickCoverPlay();

        void onMediaPrepared();
    }

    /**
     * 事件
     */
    private void setClickListener(Context context) {
        // The cover does not start playback itself. It reports the click and leaves starting to
        // the host's onClickCoverPlay.
        ivCover.setOnClickListener(view -> {
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "待播放", bid);
            if (mMediaProgressViewListener != null) {
                mMediaProgressViewListener.onClickCoverPlay();
            }
        });
        progressBar.setOnClickListener(view -> {
            // Tapping the ring toggles between playing and paused inside the player utility, which
            // also receives the page title and book id.
            mediaPlayerUtils.playStateChange(pageTitle, bid);
        });
        closeBtn.setOnClickListener(view -> {
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "退出听书", bid);
            // Closing goes through hideProgress, which pauses the player rather than stopping it.
            hideProgress(context);
        });
        tvRestart.setOnClickListener(view -> {
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "本章节从头听", bid);
            mediaPlayerUtils.restartPlay();
        });
    }

    /**
     * 移动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps pass through to the children. Once a move arrives more than 300 ms after the press,
        // returning true takes over the gesture, so later events go to onTouchEvent. For example,
        // a move 450 ms after the down is taken over, but one at 120 ms is not.
        System.out.println("Motion...onInterceptTouchEvent");
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指按下
                System.out.println("Motion...down");
                clickDownTime = System.currentTimeMillis();
                // 按下时记录本身View位置和触摸位置
                clickDownX = x - getX();
                clickDownY = y - getY();
                // 初始化震动标志
                haveVibrated = false;
                break;
            case MotionEvent.ACTION_MOVE:// 手指移动
                System.out.println("Motion...move");
                // 判断按下的时长
                long durationTime = System.currentTimeMillis() - clickDownTime;
                // 长按才可以移动
                if (durationTime > 300) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE consumes the event. The down is normally taken by a clickable child,
        // and after interception the moves arrive here.
        System.out.println("Motion...onTouchEvent");
        float x = ev.getRawX();// 相对于屏幕的位置
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指按下
                System.out.println("Motion...down");
                break;
            case MotionEvent.ACTION_MOVE:// 手指移动
                System.out.println("Motion...move");
                //震动提示
                if (!haveVibrated) {
                    haveVibrated = true;
                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From API 26 this uses a one-shot effect of 50 ms at amplitude 64 out of
                        // 255; older versions take only the duration.
                        vibrator.vibrate(VibrationEffect.createOneShot(50, 64));
                    } else {
                        vibrator.vibrate(50);
                    }
                }

                // 触摸位置 - 按下时的偏移 = 移动后的位置
                float xx = x - clickDownX;
                float yy = y - clickDownY;
                // 移动的距离不能超出屏幕
                int phoneWidth = ((ViewGroup) getParent()).getWidth();
                int phoneHeight = ((ViewGroup) getParent()).getHeight();
                // The view is held at least 70 dp below the parent's top and at least 150 dp plus
                // its own height above the parent's bottom. For example, at density 3 with a 2000
                // px parent and a 300 px view, top is 210 and bottom is 2000 - 300 - 450 = 1250,
                // so a raw yy of 1400 becomes 1250.
                int top = DensityUtil.dp2px(getContext(), 70);
                int bottom = phoneHeight - getHeight() - DensityUtil.dp2px(getContext(), 150);
                xx = (xx < 0) ? 0 : xx;
                xx = xx > (phoneWidth - getWidth()) ? phoneWidth - getWidth() : xx;
                yy = (yy < top) ? top : yy;
                yy = yy > bottom ? bottom : yy;
                // A zero-duration animation sets the view's y directly; only the vertical position
                // is applied.
                this.animate().y(yy).setDuration(0).start();
                return true;
            case MotionEvent.ACTION_UP:// 手指松开
                System.out.println("Motion...up");
                break;
        }
        return false;
    }


    /**
     * 播放
     */
    private void showProgress(Context context) {
        // Until the audio is prepared this returns without playing. isWait stays as startPlaying
        // set it, so onPrepared can retry.
        if (!mediaPlayerUtils.isPrepare()) return;
        ivCover.setEnabled(false);
        group.setVisibility(View.VISIBLE);
        isWait = false;
        mediaPlayerUtils.startPlay();
    }

    /**
     * 停止
     */
    private void hideProgress(Context context) {
        ivCover.setEnabled(true);
        // INVISIBLE rather than GONE keeps the controls' space in the layout.
        group.setVisibility(View.INVISIBLE);
        //回到最初状态
        mediaPlayerUtils.pausePlay();
        ivCoverPlay.setVisibility(View.VISIBLE);
        ivCoverLoading.setVisibility(View.GONE);
    }


    public void setupCover(Context context, String cover) {
        GlideUtil.loadRoundImage(context, ApiConstants.getImgUrl(cover), ivCover, getResources().getDimensionPixelSize(R.dimen.dimen_dp_21));
    }


    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms

    /**
     * Returns true when called less than 1000 ms after the previous call. The timestamp is static,
     * so every instance shares it, and every call updates it whatever the result. For example, if
     * two calls follow 600 ms apart and then 1100 ms apart, the first returns true and the second
     * false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    private String pageTitle;

    public void setupUrl(Context context, String pageTitle, String bid, String cid, String fromPage, String mediaUrl) {
        // Only a repeated URL arriving within 1000 ms of the previous call is dropped. isFastClick
        // runs first, so every call resets its timer.
        if (isFastClick() && mediaUrl != null && mediaUrl.equals(this.mediaUrl)) {
            return;
        }

        this.pageTitle = pageTitle;
        this.bid = bid;
        this.cid = cid;
        this.fromPage = fromPage;

        loadStartTime = System.currentTimeMillis();

        // Clears any waiting start, so a request for the previous URL does not play the new one
        // once it is prepared. The old audio is paused and stopped before loading begins.
        isWait = false;
        this.mediaUrl = mediaUrl;
        hideProgress(context);
        mediaPlayerUtils.stopPlay();
        mediaPlayerUtils.loadAudioFromUrl(mediaUrl);
    }

    public void setupAdsTip(String type) {
        // A null type shows the ad tip and its triangle; any non-null value hides them.
        if (type == null) {
            tvAdTip.setVisibility(View.VISIBLE);
            viewAdTip.setVisibility(View.VISIBLE);
        } else {
            tvAdTip.setVisibility(View.INVISIBLE);
            viewAdTip.setVisibility(View.INVISIBLE);
        }
    }


    public void startPlaying(Context context) {
        // Shows the loading gif until onPlaying hides it. If the audio is not ready yet,
        // showProgress returns early and isWait keeps the request for onPrepared.
        isWait = true;
        ivCoverPlay.setVisibility(GONE);
        ivCoverLoading.setVisibility(VISIBLE);
        showProgress(context);
    }

    public void pausePlaying() {
        mediaPlayerUtils.pausePlay();
    }

    public void stopPlaying() {
        mediaPlayerUtils.stopPlay();
    }


    /**
     * 日志
     */

    private void logMediaFinishLoading(boolean isSuccess) {
        // Milliseconds since the last setupUrl, sent with the book, chapter and entry page under
        // the audio_loading event.
        long duration = System.currentTimeMillis() - loadStartTime;
        Map<String, String> args = new HashMap<>();
        args.put("book_id", bid);
        args.put("chapter_id", cid);
        args.put("audio_enter", fromPage);
        args.put("is_success", isSuccess ? "true" : "false");
        args.put("duration", String.valueOf(duration));
        SupereraReportUtils.getInstance().reportWithWildcard("audio_loading", args);
    }

    private void logMediaProgress(int audio_time, int percent) {
        Map<String, String> args = new HashMap<>();
        args.put("book_id", bid);
        args.put("chapter_id", cid);
        args.put("audio_enter", fromPage);
        args.put("audio_time", String.valueOf(audio_time));
        // The percentage is sent as text with a percent sign, for example 40%.
        args.put("progress", percent + "%");
        SupereraReportUtils.getInstance().reportWithWildcard("audio_progress", args);
    }

}
