// Stand-in for the MiMo ad SDK's video player view (not served by any registry).
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays an ad's video with a MediaPlayer on its surface and tells the listener of start, pause,
 * resume, progress (every 500 ms), end and error. Muting applies once the video is prepared.
 */
public class AdVideoPlayer extends SurfaceView implements SurfaceHolder.Callback {
    public boolean muted;
    public MediaPlayer mediaPlayer;
    public VideoListener listener;
    public boolean prepared;
    public boolean started;
    public boolean playWhenPrepared;
    public SurfaceHolder surface;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onProgress(getCurrentPosition(), getDuration());
            }
            postDelayed(this, 500);
        }
    };

    public AdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            setMute(muted);
            if (playWhenPrepared) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            removeCallbacks(progress);
            if (listener != null) {
                listener.onProgress(getDuration(), getDuration());
                listener.onPlayEnd();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            failed();
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            if (surface != null) {
                mediaPlayer.setDisplay(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            failed();
        }
    }

    private void failed() {
        stopPlayback();
        if (listener != null) {
            listener.onPlayError();
        }
    }

    public void start() {
        playWhenPrepared = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            post(progress);
            if (listener != null) {
                if (started) {
                    listener.onPlayResume();
                } else {
                    listener.onPlayStart();
                }
            }
            started = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
            removeCallbacks(progress);
            if (listener != null) {
                listener.onPlayPause();
            }
        }
    }

    public void stopPlayback() {
        removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        started = false;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void setMute(boolean mute) {
        muted = mute;
        if (prepared) {
            mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    public interface VideoListener {
        void onMuteChanged(boolean muted);

        void onProgress(int curPos, int duration);

        void onPlayStart();

        void onReplay();

        void onPlayPause();

        void onPlayResume();

        void onVideoClose();

        void hideMuteButton();

        void onPlayEnd();

        void onPlayError();
    }
}
