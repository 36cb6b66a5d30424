/*
 * Reports the outcome of a plain save to the user. The message dialog is always dismissed first,
 * then a toast tells the user whether the save succeeded or failed.
 */
package app.paint.freepaint.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

import app.paint.save.PaintSaver;

public class NormalSaveCallback implements PaintSaver.SaveCallback {

    public final FreeNormalPaintActivity activity;

    public NormalSaveCallback(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
        activity.dismissMessageDialog();
        // An empty or null path counts as failure even though the success callback ran, so the
        // user sees the same save-failed toast as from onSaveFailed.
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(activity, activity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.save_picture_success_str), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveFailed() {
        activity.dismissMessageDialog();
        Toast.makeText(activity, activity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
    }
}
