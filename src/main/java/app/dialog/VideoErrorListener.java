/*
 * Error listener that passes the player, both error codes and its captured view and Runnable to
 * DialogFactory.replayVideo. Returning true tells MediaPlayer the error was handled, so its
 * completion listener is not invoked afterwards.
 */
package app.dialog;

import android.media.MediaPlayer;

import fly.coloraxy.art.paint.pixel.framework.view.TextureVideoView;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final Runnable onDone;
    private final TextureVideoView video;

    public VideoErrorListener(TextureVideoView video, Runnable onDone) {
        this.video = video;
        this.onDone = onDone;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int loadingStatus, int loadingMessage) {
        DialogFactory.replayVideo(video, onDone, mediaPlayer, loadingStatus, loadingMessage);
        return true;
    }
}
