/*
 * Info listener that passes each info event and its two codes, with the captured ImageView, to
 * DialogFactory.hideCoverOnFirstFrame, and always reports the event as handled.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.widget.ImageView;

public final class VideoInfoDelegate implements MediaPlayer.OnInfoListener {

    private final ImageView imageView;

    public VideoInfoDelegate(ImageView imageView1) {
        this.imageView = imageView1;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int loadingStatus, int loadingMessage) {
        DialogFactory.hideCoverOnFirstFrame(this.imageView, mediaPlayer, loadingStatus, loadingMessage);
        return true;
    }
}
