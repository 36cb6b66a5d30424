/*
 * Completion listener that, when playback ends, queues the captured Runnable on the
 * TextureVideoView's message queue to run after 500 ms.
 */
package app.dialog;

import android.media.MediaPlayer;

import fly.coloraxy.art.paint.pixel.framework.view.TextureVideoView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final TextureVideoView video;
    private final Runnable onDone;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.video.postDelayed(this.onDone, 500L);
    }

    public VideoCompletionListener(TextureVideoView video, Runnable onDone) {
        this.video = video;
        this.onDone = onDone;
    }
}
