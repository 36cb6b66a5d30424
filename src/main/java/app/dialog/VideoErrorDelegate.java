/*
 * Error listener that forwards the player, both error codes and its captured view and Runnable to
 * DialogFactory.replayVideoOnError. Returning true marks the error as handled, so MediaPlayer does
 * not go on to call its completion listener.
 */
package app.dialog;

import android.media.MediaPlayer;

import fly.coloraxy.art.paint.pixel.framework.view.TextureVideoView;

public final class VideoErrorDelegate implements MediaPlayer.OnErrorListener {

    private final TextureVideoView video;
    private final Runnable onDone;

    public VideoErrorDelegate(TextureVideoView video1, Runnable onDone1) {
        this.video = video1;
        this.onDone = onDone1;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int one, int two) {
        DialogFactory.replayVideoOnError(this.video, this.onDone, mediaPlayer, one, two);
        return true;
    }
}
