/*
 * Handles the result of an export save. Both outcomes first dismiss the activity's message dialog.
 * Success then opens the follow-up screen for the saved image path, and failure shows a short
 * save-failed toast.
 */
package app.paint.freepaint.listeners;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

import app.paint.save.PaintSaver;

public class NormalExportCallback implements PaintSaver.SaveCallback {

    public final FreeNormalPaintActivity activity;

    public NormalExportCallback(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
        activity.dismissMessageDialog();
        AppUtils.openPaintMore(activity, imagePath, 0);
    }

    @Override
    public void onSaveFailed() {
        activity.dismissMessageDialog();
        Toast.makeText(activity, activity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
    }
}
