/*
 * Reports a save on the SVG paint screen. On both outcomes the message dialog is dismissed and any
 * pending interstitial is triggered; a success or failure toast appears only when the callback
 * reports success.
 */
package app.paint.freepaint.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.paint.save.PaintSaver;

public class SvgSaveCallback implements PaintSaver.SaveCallback {

    public final FreeSvgPaintActivity activity;

    public SvgSaveCallback(FreeSvgPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
        activity.dismissMessageDialog();
        // An empty path is treated as a failed save, while onSaveFailed itself shows no toast.
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(activity, activity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.save_picture_success_str), Toast.LENGTH_SHORT).show();
        }
        FreeSvgPaintActivity.triggerPendingInterstitial(activity);
    }

    @Override
    public void onSaveFailed() {
        activity.dismissMessageDialog();
        FreeSvgPaintActivity.triggerPendingInterstitial(activity);
    }
}
