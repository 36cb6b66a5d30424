/*
 * Launches the system image-capture intent on first creation; onActivityResult takes the small
 * bitmap the camera app returns in the "data" extra, stores it in CaptureHolder, sets RESULT_OK
 * and finishes whatever the outcome.
 */
package fly.coloraxy.art.paint.pixel.modules.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import app.capture.CaptureHolder;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

/**
 * Takes a photo with the device's camera app and hands it back through CaptureHolder, with
 * RESULT_OK; extra "key_from" names the screen that asked.
 */
public class CameraActivity extends BaseActivity {

    public static final int REQUEST_CAPTURE = 3001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, so a rotated or restored screen waits for the pending result
        // instead of opening the camera twice.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.camera_not_available_str, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        // Without a photo the result stays RESULT_CANCELED, the activity default.
        if (photo != null) {
            CaptureHolder.getInstance().bitmap = photo;
            setResult(RESULT_OK);
        }
        finish();
    }
}
