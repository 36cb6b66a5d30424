/*
 * Prepared listener that starts the captured TextureVideoView as soon as the player finishes
 * preparing, so playback begins without a separate start call.
 */
package app.dialog;

import android.media.MediaPlayer;

import fly.coloraxy.art.paint.pixel.framework.view.TextureVideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final TextureVideoView video;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {

        this.video.start();
    }

    public VideoPreparedListener(TextureVideoView video) {

        this.video = video;
    }
}
