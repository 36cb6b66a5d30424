/*
 * Handles an export from the SVG paint screen. The message dialog is dismissed in every case. A
 * non-empty saved path opens the follow-up screen, and a failure shows a toast and triggers any
 * pending interstitial.
 */
package app.paint.freepaint.listeners;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.text.TextUtils;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.paint.save.PaintSaver;

public class SvgExportCallback implements PaintSaver.SaveCallback {

    public final FreeSvgPaintActivity activity;

    public SvgExportCallback(FreeSvgPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
        // An empty or null path only closes the dialog, with no toast and no navigation.
        if (TextUtils.isEmpty(imagePath)) {
            activity.dismissMessageDialog();
        } else {
            activity.dismissMessageDialog();
            AppUtils.openPaintMore(activity, imagePath, 2);
        }
    }

    @Override
    public void onSaveFailed() {
        activity.dismissMessageDialog();
        Toast.makeText(activity, activity.getString(R.string.loading_picture_failed_str), Toast.LENGTH_SHORT).show();
        FreeSvgPaintActivity.triggerPendingInterstitial(activity);
    }
}
