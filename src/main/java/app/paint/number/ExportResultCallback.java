/*
 * Finishes an export from the number-paint screen. On success it closes the message dialog, shares
 * the written file, then calls saveIfDirty. On failure it closes the dialog and calls triggerSave.
 */
package app.paint.number;

import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;

import app.paint.save.PaintSaver;

public class ExportResultCallback implements PaintSaver.SaveCallback {

    public final NumberPaintActivity activity;

    public ExportResultCallback(NumberPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveSucceeded(String filePath) {
        activity.dismissMessageDialog();
        NumberPaintActivity.shareImage(activity, filePath);
        activity.saveIfDirty();
    }

    @Override
    public void onSaveFailed() {
        activity.dismissMessageDialog();
        NumberPaintActivity.triggerSave(activity);
    }
}
