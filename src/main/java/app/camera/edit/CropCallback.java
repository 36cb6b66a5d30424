/*
 * After a crop succeeds, reads the cropped picture back from a fixed file in the camera temp
 * directory on a pool thread and may turn it into a line drawing. On the main thread it then hands
 * the bitmap to CaptureHolder, opens the free-paint screen and closes the edit activity. The
 * static CameraEditActivity.clickLocked flag decides whether conversion is tried and is also
 * passed on to the paint screen.
 */
package app.camera.edit;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import app.camera.edit.storage.CameraStorage;
import app.capture.CaptureHolder;
import app.task.ThreadUtils;

import fly.color.libopencv.utils.FCOpenCVBitmapUtil;
import fly.coloraxy.art.paint.pixel.modules.camera.cameraedit.CameraEditActivity;

import java.io.File;
import java.io.FileInputStream;

public class CropCallback implements BitmapCropCallback {

    public final CameraEditActivity activity;

    public CropCallback(CameraEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {

        // Decoding and the OpenCV work run off the main thread; only the hand-off and navigation
        // are posted back.
        Runnable runnable = () -> {
            try{
                String cameraEditBitmapPath = CameraStorage.getTempDirectory() + "camera_edit_gallery_album_temp_picture.jpg";
                // The passed resultUri is not read. If the temp file is missing, the path becomes
                // null and the callback ends without opening anything.
                if(!new File(cameraEditBitmapPath).exists()) {
                    cameraEditBitmapPath = null;
                }

                if (!TextUtils.isEmpty(cameraEditBitmapPath)) {
                    FileInputStream fileInputStream = new FileInputStream(cameraEditBitmapPath);
                    Bitmap cameraBitmap;
                    if (CameraEditActivity.clickLocked) {
                        cameraBitmap = BitmapFactory.decodeStream(fileInputStream);
                    } else {
                        cameraBitmap = BitmapFactory.decodeStream(fileInputStream);
                        Bitmap lineImage = FCOpenCVBitmapUtil.convertBitmapToLineImage(cameraBitmap);
                        // A failed conversion sets clickLocked and keeps the plain decoded bitmap.
                        // While the static flag stays set, later crops skip conversion too.
                        if(lineImage == null) {
                            CameraEditActivity.clickLocked = true;
                        } else {
                            cameraBitmap = lineImage;
                        }
                    }

                    String message = "CameraEditActivity onBitmapCropped cameraBitmap: " + cameraBitmap;

                    Bitmap finalCameraBitmap = cameraBitmap;
                    ThreadUtils.runOnMainThread(() -> {
                        CaptureHolder.getInstance().bitmap = finalCameraBitmap;
                        AppUtils.startCameraFreePaint(activity, CameraEditActivity.clickLocked);
                        activity.finish();
                    });
                }
            }
            catch (Exception e) {
                // Any read or decode exception is only printed, and the activity stays open.
                e.printStackTrace();
            }
        };

        ThreadUtils.threadPool.execute(runnable);
    }

    @Override
    public void onCropFailure(@NonNull Throwable throwable) {
    }
}
