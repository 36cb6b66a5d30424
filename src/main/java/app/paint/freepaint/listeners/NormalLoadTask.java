/*
 * Loads the captured bitmap on a background thread and installs it in the paint view.
 * doInBackground takes CaptureHolder's bitmap, sketches it when frontCamera is set, inverts and
 * caches it, and stores a generated path in filePath. onPostExecute finishes the activity with a
 * toast on null; otherwise it tags the view with that path, shows the bitmap and binds an
 * ImageBinder.
 */
package app.paint.freepaint.listeners;

import common.lib.shared.tools.FileUtils;
import alderix.paint.util.BitmapHelper;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

import app.capture.CaptureHolder;
import app.paint.zoom.ImageBinder;

public class NormalLoadTask extends AsyncTask<Object, Object, Object> {

    public final FreeNormalPaintActivity activity;

    public NormalLoadTask(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Bitmap bitmap = null;
        try {
            bitmap = CaptureHolder.get().bitmap;
            if (activity.frontCamera) {
                bitmap = BitmapHelper.toPencilSketch(bitmap, 10, 3);
            }
            // The check comes after the sketch step, so a null from either source returns before
            // filePath is set, and onPostExecute reports failure.
            if (bitmap == null) return null;
            BitmapHelper.applyInvertFilter(bitmap);
            BitmapHelper.cacheBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.filePath = FileUtils.newBuilder("assets://Camera/cli_cameras_1_").append(BitmapHelper.nextCameraIndex()).toString();
        return bitmap;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        Bitmap bitmap = (Bitmap) result;
        if (bitmap == null) {
            activity.dismissMessageDialog();
            Toast.makeText(activity, activity.getString(R.string.loading_picture_failed_str), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            activity.paintView.setTag(activity.filePath);
            activity.paintView.setImageBitmap(bitmap);
            activity.paintHelper = new ImageBinder(activity.paintView, bitmap);
            activity.dismissMessageDialog();
            activity.toggleTitleBar();
        }
    }
}
