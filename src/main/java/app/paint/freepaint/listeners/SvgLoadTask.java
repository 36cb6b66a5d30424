/*
 * Loads the captured bitmap on a background thread for the SVG paint screen. doInBackground takes
 * CaptureHolder's bitmap, inverts and caches it in place, and stores a generated path in
 * bitmapPath. onPostExecute either notifies the activity, shows a failure toast and finishes, or
 * tags the paint view with that path, shows the bitmap, binds an ImageBinder and marks the picture
 * loaded before toggling the bars.
 */
package app.paint.freepaint.listeners;

import common.lib.shared.tools.FileUtils;
import alderix.paint.util.BitmapHelper;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.capture.CaptureHolder;
import app.paint.zoom.ImageBinder;

public class SvgLoadTask extends AsyncTask<Object, Object, Object> {

    public final FreeSvgPaintActivity activity;

    public SvgLoadTask(FreeSvgPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Bitmap bitmap = null;
        try {
            bitmap = CaptureHolder.get().bitmap;
            // A null bitmap returns before bitmapPath is set; an exception from the filters still
            // falls through and returns whatever bitmap was read.
            if (bitmap == null) return null;
            BitmapHelper.applyInvertFilter(bitmap);
            BitmapHelper.cacheBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.bitmapPath = FileUtils.newBuilder("assets://Camera/cli_1_1_").append(BitmapHelper.nextCameraIndex()).toString();
        return bitmap;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        Bitmap bitmap = (Bitmap) result;
        if (bitmap == null) {
            FreeSvgPaintActivity.notifyPictureLoaded(activity);
            Toast.makeText(activity, activity.getString(R.string.loading_picture_failed_str), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            activity.paintView.setTag(activity.bitmapPath);
            activity.paintView.setImageBitmap(bitmap);
            activity.imageBinder = new ImageBinder(activity.paintView, bitmap);
            activity.onPictureLoaded();
            activity.toggleBars();
        }
    }
}
