/*
 * Click handler that rotates the album view's crop image by the view's jpegQuality value, refits
 * the image to the crop bounds, then adds one to the view's rotateAngle and loadState counters.
 */
package app.camera.album;

import android.view.View;

import fly.coloraxy.art.paint.pixel.modules.camera.cameraedit.view.CEEditAlbumView;

public class AlbumClickListener implements View.OnClickListener{

    public final CEEditAlbumView view;

    public AlbumClickListener(CEEditAlbumView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        float newAngle = view.jpegQuality;
        // Nothing happens until both the input and output paths are set.
        if (view.cropImageView.getImageInputPath() == null || view.cropImageView.getImageOutputPath() == null) {
            return;
        }

        try {
            view.cropImageView.postRotate(newAngle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.cropImageView.setImageToWrapCropBounds(true);
        view.rotateAngle += 1;
        view.loadState+=1;
    }
}
