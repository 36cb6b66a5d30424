/*
 * Info listener that sends each player info event, its two codes and the captured ImageView to
 * DialogFactory.hideCoverOnRenderStart, and returns true for every event.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.widget.ImageView;

public final class VideoInfoHandler implements MediaPlayer.OnInfoListener {

    private final ImageView imageView;

    public VideoInfoHandler(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int loadingStatus, int loadingMessage) {
        DialogFactory.hideCoverOnRenderStart(this.imageView, mediaPlayer, loadingStatus, loadingMessage);
        return true;
    }
}
