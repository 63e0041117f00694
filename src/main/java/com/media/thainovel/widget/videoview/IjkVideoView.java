package com.media.thainovel.widget.videoview;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The drama player, on Android's own MediaPlayer (the ijk player is not available here).
 */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        super(context);
        setPlayerFactory(AndroidMediaPlayerFactory.create());
    }

    /**
     * dkplayer's MediaPlayer wrapper already seeks to the closest frame (Android 8.0 and later,
     * key frames before), so there is nothing to switch.
     */
    public void setEnableAccurateSeek(boolean enable) {
    }
}
