/*
 * Listens to the crop image's transform events and reacts only to a finished load, by setting the
 * album view's consumeTouch flag to true; scale, rotate and load-failure events are ignored.
 */
package app.camera.album;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.view.TransformImageView;

import fly.coloraxy.art.paint.pixel.modules.camera.cameraedit.view.CEEditAlbumView;

public class CropStateListener implements TransformImageView.TransformImageListener {

    public final CEEditAlbumView view;

    public CropStateListener(CEEditAlbumView view) {
        this.view = view;
    }

    @Override
    public void onLoadComplete() {
        view.consumeTouch = true;
    }

    @Override
    public void onScale(float currentScale) {

    }

    @Override
    public void onLoadFailure(@NonNull Exception e) {

    }

    @Override
    public void onRotate(float currentAngle) {

    }

}
