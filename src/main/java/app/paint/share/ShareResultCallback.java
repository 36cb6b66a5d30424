/*
 * Finishes a save made for sharing from the paint-more screen, and always closes the message
 * dialog first. A non-empty path is handed to AppUtils.shareMedia. A null or empty path, or a
 * reported failure, shows the share-failed toast.
 */
package app.paint.share;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.text.TextUtils;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.more.PaintMoreActivity;

import app.paint.save.PaintSaver;

public class ShareResultCallback implements PaintSaver.SaveCallback {

    public final PaintMoreActivity activity;

    public ShareResultCallback(PaintMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveSucceeded(String filePath) {
        activity.dismissMessageDialog();
        // An empty path is handled like onSaveFailed, so the user sees the same message either
        // way.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(activity, activity.getString(R.string.share_failed_str), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.shareMedia(activity, filePath, "AlderixHW");
        }
    }

    @Override
    public void onSaveFailed() {
        activity.dismissMessageDialog();
        Toast.makeText(activity, activity.getString(R.string.share_failed_str), Toast.LENGTH_SHORT).show();
    }
}
