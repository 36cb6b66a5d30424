/*
 * Save callback that only reacts to failure. It shows the save-failed toast when the save fails or
 * succeeds with an empty path, stays silent when a real path arrives, and leaves the message
 * dialog as it is.
 */
package app.paint.freepaint.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

import app.paint.save.PaintSaver;

public class NormalSaveErrorCallback implements PaintSaver.SaveCallback {

    public final FreeNormalPaintActivity activity;

    public NormalSaveErrorCallback(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(activity, activity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveFailed() {
        Toast.makeText(activity, activity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
    }
}
