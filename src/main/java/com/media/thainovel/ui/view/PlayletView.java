/*
 * Video player overlay that shows a cover image, a loading GIF, a play button and a percent seek
 * bar on top of a player driven through ControlWrapper, and turns touch input into playback
 * actions. The player pushes state codes into onPlayStateChanged, which switches those views on
 * and off. It pushes position updates into setProgress, which mirrors them on the seek bar and
 * forwards them to PlayletViewListener. A seek bar drag pauses playback, seeks once on release to
 * the chosen percent of the duration and resumes if it had been playing; single taps toggle play
 * and double taps send a like, both only while unlocked. isContinuePlaying is shared by the drag
 * handlers and the togglePausePlay/toggleStartPlay pair, and attach must supply the ControlWrapper
 * before the player can be driven.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.utils.GlideUtil;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * 短剧控制器
 */
public class PlayletView extends FrameLayout implements IControlComponent, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Player handle supplied by attach; it stays null until then, and the seek bar, tap and toggle
     * handlers check it before driving playback.
     */
    private ControlWrapper mControlWrapper;
    private final SeekBar mSeekBar;
    private final ImageView mIvLoading;
    private final ImageView mIvPlay;//播放按钮
    private final ImageView thumb;//封面
    /**
     * Optional callback for progress, like, play and pause events; every call site checks it for
     * null, so leaving it unset just drops those events.
     */
    public PlayletViewListener mPlayletViewListener;

    /**
     * Field initializers run after the super constructor returns, so getContext() already yields
     * the view's context here; this view serves as both gesture and double-tap listener.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), this);
    private int mScaledTouchSlop;
    private boolean isUnlock;
    /**
     * Last duration passed to setProgress, reused by onPlayStateChanged when it reports 100
     * percent.
     */
    private int totalDuration;

    public boolean isUnlock() {
        return isUnlock;
    }

    /**
     * Locking also disables the seek bar, and taps and double taps are ignored while isUnlock is
     * false, so this one flag gates all touch control.
     */
    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
        mSeekBar.setEnabled(unlock);
    }

    /**
     * All three constructors do the same setup: inflate the controller layout into this view, look
     * up its child views, load the loading GIF and wire the seek bar drag logic.
     */
    public PlayletView(@NonNull Context context) {
        super(context);
        gestureDetector.setOnDoubleTapListener(this);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_playlet_controller, this, true);

        thumb = findViewById(R.id.iv_thumb);
        mIvLoading = findViewById(R.id.iv_loading);
        GlideUtil.loadGif(getContext(), mIvLoading, R.drawable.icon_playlet_loading);
        mIvPlay = findViewById(R.id.iv_btn);
        mSeekBar = findViewById(R.id.playet_seekBar);

        // The drag only remembers a target percent while the thumb moves; the real seek happens
        // once, on release.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count; setProgress updates arrive with fromUser false, so normal
                // playback never triggers a pause or a new target.
                if (fromUser) {
                    if (mControlWrapper != null) {
                        if (mControlWrapper.isPlaying()) {
                            mControlWrapper.pause();
                        }
                        seekTargetProgress = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTargetProgress = seekBar.getProgress();
                if (mControlWrapper != null) {
                    if (mControlWrapper.isPlaying()) {
                        // The flag is set only when playback was running, so the release restarts
                        // exactly the playback this drag paused.
                        isContinuePlaying = true;
                        mControlWrapper.pause();
                    }
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mControlWrapper == null) {
                    return;
                }
                // Playback is restarted before the seek is issued, so the seek moves an already
                // running player.
                if (isContinuePlaying) {
                    mControlWrapper.start();
                }
                // Progress 100 would land on the very end; capping at 99 keeps the target inside
                // the media, e.g. a duration of 120000 gives at most 118800.
                if (seekTargetProgress > 99) {
                    seekTargetProgress = 99;
                }
                // The seek bar works in percent (0–99 here). If no user progress arrived during
                // this touch, the target is the progress captured when the touch began.
                int seekPosition = (int) ((seekTargetProgress * 1.0 * mControlWrapper.getDuration()) / 100.0);
                // For example progress 50 with a duration of 120000 gives seekTo(60000), in
                // whatever unit getDuration reports.
                mControlWrapper.seekTo(seekPosition);
                // Reset so the next drag and the toggle pair start from a clean state.
                seekTargetProgress = 0;
                isContinuePlaying = false;
            }
        });
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML.
     */
    public PlayletView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector.setOnDoubleTapListener(this);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_playlet_controller, this, true);

        thumb = findViewById(R.id.iv_thumb);
        mIvLoading = findViewById(R.id.iv_loading);
        GlideUtil.loadGif(getContext(), mIvLoading, R.drawable.icon_playlet_loading);
        mIvPlay = findViewById(R.id.iv_btn);
        mSeekBar = findViewById(R.id.playet_seekBar);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mControlWrapper != null) {
                        if (mControlWrapper.isPlaying()) {
                            mControlWrapper.pause();
                        }
                        seekTargetProgress = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTargetProgress = seekBar.getProgress();
                if (mControlWrapper != null) {
                    if (mControlWrapper.isPlaying()) {
                        isContinuePlaying = true;
                        mControlWrapper.pause();
                    }
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mControlWrapper == null) {
                    return;
                }
                if (isContinuePlaying) {
                    mControlWrapper.start();
                }
                if (seekTargetProgress > 99) {
                    seekTargetProgress = 99;
                }
                int seekPosition = (int) ((seekTargetProgress * 1.0 * mControlWrapper.getDuration()) / 100.0);
                mControlWrapper.seekTo(seekPosition);
                seekTargetProgress = 0;
                isContinuePlaying = false;
            }
        });
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Same setup again, with a default style attribute.
     */
    public PlayletView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector.setOnDoubleTapListener(this);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_playlet_controller, this, true);

        thumb = findViewById(R.id.iv_thumb);
        mIvLoading = findViewById(R.id.iv_loading);
        GlideUtil.loadGif(getContext(), mIvLoading, R.drawable.icon_playlet_loading);
        mIvPlay = findViewById(R.id.iv_btn);
        mSeekBar = findViewById(R.id.playet_seekBar);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mControlWrapper != null) {
                        if (mControlWrapper.isPlaying()) {
                            mControlWrapper.pause();
                        }
                        seekTargetProgress = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTargetProgress = seekBar.getProgress();
                if (mControlWrapper != null) {
                    if (mControlWrapper.isPlaying()) {
                        isContinuePlaying = true;
                        mControlWrapper.pause();
                    }
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mControlWrapper == null) {
                    return;
                }
                if (isContinuePlaying) {
                    mControlWrapper.start();
                }
                if (seekTargetProgress > 99) {
                    seekTargetProgress = 99;
                }
                int seekPosition = (int) ((seekTargetProgress * 1.0 * mControlWrapper.getDuration()) / 100.0);
                mControlWrapper.seekTo(seekPosition);
                seekTargetProgress = 0;
                isContinuePlaying = false;
            }
        });
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * super still sees the event for standard View handling, but the detector's result decides
     * whether this view consumes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // 按播放状态切换封面、加载和播放按钮
        switch (playState) {
            case -1:
                mIvLoading.setVisibility(GONE);
                break;
            case 0:
                thumb.setVisibility(VISIBLE);
                break;
            case 1:
                mIvLoading.setVisibility(VISIBLE);
                mIvPlay.setVisibility(GONE);
                break;
            case 2:
                mIvLoading.setVisibility(GONE);
                break;
            case 3:
                // Starts the wrapper's progress updates, which drive setProgress while playback
                // runs.
                mControlWrapper.startProgress();
                thumb.setVisibility(GONE);
                mIvPlay.setVisibility(GONE);
                break;
            case 4:
                thumb.setVisibility(GONE);
                mIvPlay.setVisibility(VISIBLE);
                break;
            case 5:
                if (mPlayletViewListener != null) {
                    // Sends a full 100 percent directly, paired with the duration remembered by
                    // setProgress; that duration is still 0 if setProgress never ran.
                    mPlayletViewListener.onPorgress(100, totalDuration);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        totalDuration = duration;
        // Converts position to a whole percent by truncation: duration 60000 with position 15000
        // gives 25, and position 59999 gives 99. A duration of 0 makes the double division
        // non-finite, which the int cast turns into 0 for position 0 and Integer.MAX_VALUE for a
        // positive position.
        int pro = (int) (position * 1.0 / duration * 100.0);
        mSeekBar.setProgress(pro);
        if (mPlayletViewListener != null) {
            mPlayletViewListener.onPorgress(pro, duration);
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    /**
     * GestureDetector confirms a single tap only once the double-tap timeout passes, so a double
     * tap never also toggles playback. While locked the tap is consumed but does nothing; when
     * unlocked the listener hears onPause or onPlay based on the state before togglePlay flips it.
     */
    @Override
    public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
        if (mControlWrapper != null) {
            if (isUnlock) {
                if (mPlayletViewListener != null) {
                    if (mControlWrapper.isPlaying()) {
                        mPlayletViewListener.onPause();
                    } else {
                        mPlayletViewListener.onPlay();
                    }
                }
                mControlWrapper.togglePlay();
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(@NonNull MotionEvent e) {
        // Returning false while locked leaves the event unconsumed; when unlocked a double tap
        // only sends onClickLike and leaves playback untouched.
        if (!isUnlock()) return false;
        if (mPlayletViewListener != null) {
            mPlayletViewListener.onClickLike();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent e) {
        // Returning true makes the detector claim ACTION_DOWN, so onTouchEvent consumes it and
        // this view keeps receiving the rest of the gesture needed for tap detection.
        return true;
    }

    @Override
    public void onShowPress(@NonNull MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(@NonNull MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(@NonNull MotionEvent e) {

    }

    @Override
    public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private int mStartX;
    private int mStartY;
    private int seekTargetProgress;//拖动后的目标进度
    /**
     * Set by a drag start or by togglePausePlay only when playback was running, and cleared by
     * drag release or toggleStartPlay, so the two pairs share it.
     */
    private boolean isContinuePlaying;//是否恢复播放

    /**
     * Resumes only when a prior togglePausePlay or an unfinished drag left the flag set and the
     * player is still stopped, then clears the flag, so calling it alone or twice never restarts
     * playback the user paused.
     */
    public void toggleStartPlay() {
        if (mControlWrapper == null) return;
        if (isContinuePlaying && !mControlWrapper.isPlaying()) {
            mControlWrapper.start();
        }
        isContinuePlaying = false;
    }

    /**
     * Pauses for an outside reason and remembers that playback was running; if the player is
     * already paused the flag is left as it is, so a later toggleStartPlay will not undo a user
     * pause.
     */
    public void togglePausePlay() {
        if (mControlWrapper == null) return;
        if (mControlWrapper.isPlaying()) {
            isContinuePlaying = true;
            mControlWrapper.pause();
        }
    }

    /**
     * Callbacks to the hosting screen; onPorgress receives the percent and duration from
     * setProgress, or 100 with the remembered duration from onPlayStateChanged.
     */
    public interface PlayletViewListener {
        void onPorgress(int pro, int duration);

        void onClickLike();

        void onPlay();

        void onPause();
    }
}
