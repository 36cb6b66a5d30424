/*
 * Ends a picture save on the number-paint screen by closing the message dialog and telling the
 * user the outcome with a toast.
 */
package app.paint.number;

import android.text.TextUtils;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;

import app.paint.save.PaintSaver;

public class SaveResultCallback implements PaintSaver.SaveCallback {

    public final NumberPaintActivity activity;

    public SaveResultCallback(NumberPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveSucceeded(String filePath) {
        activity.dismissMessageDialog();
        // A success call with a null or empty path is still treated as a failure and shows the
        // save-failed toast.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(activity, activity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.save_picture_success_str), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveFailed() {
        // A reported failure only closes the dialog; unlike an empty path on success, it shows no
        // toast.
        activity.dismissMessageDialog();
    }
}
