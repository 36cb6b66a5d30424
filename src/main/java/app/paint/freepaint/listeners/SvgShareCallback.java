/*
 * Finishes a share from the SVG paint screen. Success dismisses the dialog, passes the path to
 * onImageExported and shows the pending interstitial; failure dismisses the dialog, shows a
 * share-failed toast and triggers the pending interstitial.
 */
package app.paint.freepaint.listeners;

import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.paint.save.PaintSaver;

public class SvgShareCallback implements PaintSaver.SaveCallback {

    public final FreeSvgPaintActivity activity;

    public SvgShareCallback(FreeSvgPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
        activity.dismissMessageDialog();
        FreeSvgPaintActivity.onImageExported(activity, imagePath);
        activity.showPendingInterstitial();
    }

    @Override
    public void onSaveFailed() {
        activity.dismissMessageDialog();
        Toast.makeText(activity, activity.getString(R.string.share_failed_str), Toast.LENGTH_SHORT).show();
        FreeSvgPaintActivity.triggerPendingInterstitial(activity);
    }
}
