// Stand-in for the MiMo ad SDK's video player view (not served by any registry).
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays an ad's video; muting applies once the video is prepared.
 */
public class AdVideoPlayer extends VideoView {
    public boolean muted;
    public MediaPlayer mediaPlayer;

    public AdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                setMute(muted);
            }
        });
    }

    public void setMute(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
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
