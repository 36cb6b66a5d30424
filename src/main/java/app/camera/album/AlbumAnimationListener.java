/*
 * Animation listener that makes the album view's overlay visible as soon as an animation starts,
 * and does nothing for other animation events.
 */
package app.camera.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import fly.coloraxy.art.paint.pixel.modules.camera.cameraedit.view.CEEditAlbumView;

public class AlbumAnimationListener extends AnimatorListenerAdapter {

    public final CEEditAlbumView view;

    public AlbumAnimationListener(CEEditAlbumView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.overlayView.setVisibility(View.VISIBLE);
    }
}
