/*
 * Finishes a share flow after the image is saved. On success the dialog is dismissed and the saved
 * path goes to the activity's shareImage helper; on failure the dialog is dismissed and a
 * share-failed toast appears.
 */
package app.paint.freepaint.listeners;

import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

import app.paint.save.PaintSaver;

public class NormalShareCallback implements PaintSaver.SaveCallback {

    public final FreeNormalPaintActivity activity;

    public NormalShareCallback(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
        activity.dismissMessageDialog();
        FreeNormalPaintActivity.shareImage(activity, imagePath);
    }

    @Override
    public void onSaveFailed() {
        activity.dismissMessageDialog();
        Toast.makeText(activity, activity.getString(R.string.share_failed_str), Toast.LENGTH_SHORT).show();
    }
}
