/*
 * Info listener that forwards each info event and its two codes, with the captured ImageView, to
 * DialogFactory.hideCoverOnRender, and always reports it as handled.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.widget.ImageView;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {

    private final ImageView imageView;

    public VideoInfoListener(ImageView imageView1) {
        this.imageView = imageView1;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int loadingStatus, int loadingMessage) {

        DialogFactory.hideCoverOnRender(this.imageView, mediaPlayer, loadingStatus, loadingMessage);
        return true;
    }
}
