package app.camera.album;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.view.TransformImageView;

import fly.coloraxy.art.paint.pixel.modules.camera.cameraedit.view.CEEditAlbumView;

/**
 * Crop view state listener; only the first callback does anything, and it sets consumeTouch.
 */
public class CropStateListener implements TransformImageView.b {

    public final CEEditAlbumView view;

    public CropStateListener(CEEditAlbumView view) {
        this.view = view;
    }

    @Override
    public void a() {
        // After this, touches are consumed by the crop view.
        view.consumeTouch = true;
    }

    @Override
    public void a(float currentScale) {

    }

    @Override
    public void a(@NonNull Exception e) {

    }

    @Override
    public void b(float currentAngle) {

    }

}
