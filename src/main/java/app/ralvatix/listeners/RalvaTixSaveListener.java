/*
 * Save callback for the timing paint screen. Both results first dismiss the activity's message
 * dialog. A success with a null or empty path is shown as a failure toast; any other path shows
 * the saved toast.
 */
package app.ralvatix.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity;

import app.paint.save.PaintSaver;

/**
 * 定时作画保存图片回调监听器
 */
public class RalvaTixSaveListener implements PaintSaver.SaveCallback {
    public final TimingPaintActivity activity;

    public RalvaTixSaveListener(TimingPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveSucceeded(String savePath) {
        activity.dismissMessageDialog();

        if (TextUtils.isEmpty(savePath)) {
            Toast.makeText(activity, activity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.save_picture_success_str), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveFailed() {
        // A reported failure only closes the dialog and shows no toast.
        activity.dismissMessageDialog();
    }

}
