// Stand-in for the ad SDK's video view (AppTracker's com.apptracker.android.advert.AppVideoView):
// a plain VideoView that pauses and resumes at the paused position and keeps its MediaPlayer.
package com.apptracker.android.advert;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.jalrolio.spincoinlink.InterstitialConfig;

public class AppVideoView extends VideoView {
    public final InterstitialConfig config;
    public int lastPausedPosition;
    public MediaPlayer mediaPlayer;

    public AppVideoView(Context context, InterstitialConfig config) {
        super(context);
        this.config = config;
    }

    /** Pauses and keeps the position. */
    public void a() {
        lastPausedPosition = getCurrentPosition();
        pause();
    }

    /** Resumes from the kept position. */
    public void b() {
        seekTo(lastPausedPosition);
        start();
    }

    /** Seconds after which the ad may be skipped. */
    public int getSkipAllowTime() {
        return config.getAllowSkip();
    }

    public int getLastPausedPosition() {
        return lastPausedPosition;
    }

    public void setLastPausedPosition(int lastPausedPosition) {
        this.lastPausedPosition = lastPausedPosition;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
