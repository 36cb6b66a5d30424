/*
 * Drives the camera-edit screen through Robolectric. One test follows a photo from the camera item
 * in the list, through CameraActivity's image-capture request and its answer, to the cropped
 * line-art bitmap that is handed to free paint. The other test checks that cancelling the
 * storage-access dialog finishes the screen. open reaches the screen from MainActivity's second
 * tab and builds the activity from the intent that tab started, so it depends on the storage
 * permission being granted before it runs.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.cameraedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.capture.CaptureHolder;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.camera.CameraActivity;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CameraEditActivityTest {

    /** Opens the screen the way Explore's "create my art" does. */
    static CameraEditActivity open() {
        MainActivity main = Host.launchAccepted(null);
        main.viewPager.setCurrentItem(1);
        Host.idle(600);
        main.findViewById(R.id.camera_create_my_art_ll).performClick();
        // Robolectric records started intents but does not launch them, so the intent is taken
        // back and used to build and set up the real activity.
        return Robolectric.buildActivity(CameraEditActivity.class, Host.nextStarted("CameraEditActivity")).setup().get();
    }

    static int brightness(int color) {
        // Gives the mean of the three channels, from 0 to 255, and ignores alpha. For example, the
        // square's colour rgb(40, 40, 160) gives (40 + 40 + 160) / 3 = 80, and white gives 255.
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
    }

    @Test
    public void photoTakenWithTheCameraIsCroppedIntoLineArtForFreePaint() {
        Host.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraEditActivity edit = open();
        RecyclerView photos = edit.findViewById(R.id.recycler_view);
        // View holders exist only once the list has laid out its items, so the test polls rather
        // than reading position 0 straight after setup.
        assertTrue(Host.await(() -> photos.findViewHolderForAdapterPosition(0) != null));
        // Item 0 is the camera.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image).performClick();
        Intent cameraIntent = Host.nextStarted("CameraActivity");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        // CameraActivity starts the capture for a result, so the capture intent is read from the
        // for-result queue rather than the plain started queue.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The device's camera app answers with a photo of a dark square on white.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 40, 160));
        canvas.drawRect(50, 50, 150, 150, paint);
        // The photo travels in the "data" extra, which is where an ACTION_IMAGE_CAPTURE result
        // without an output URI carries its thumbnail bitmap.
        Host.answer(camera, capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The two activities were built separately, so the camera screen's success is passed to
        // the edit screen by hand, with no result intent.
        edit.onActivityResult(1003, Activity.RESULT_OK, null);
        assertTrue(Host.await(() -> edit.albumView.cropImageView.getDrawable() != null));

        Host.idle(600);
        edit.findViewById(R.id.save_btn_tv).performClick();
        assertTrue(Host.await(edit::isFinishing));
        Intent freePaint = Host.nextStarted("FreeNormalPaintActivity");
        assertTrue(freePaint.getBooleanExtra("key_from_camera", false));
        Bitmap lines = CaptureHolder.getInstance().bitmap;
        assertNotNull(lines);
        // Along the middle row the darkest pixel lies on the square's left edge, a quarter in; the
        // square's inside and the background stay light.
        int w = lines.getWidth(), y = lines.getHeight() / 2, darkest = 0;
        // Only the left half is scanned, so the square's right edge, three quarters across, cannot
        // win. On the 200-pixel photo the left edge is at 50, which is w / 4. With w = 200, the
        // test accepts 50 ± 12.5.
        for (int x = 0; x < w / 2; x++) {
            if (brightness(lines.getPixel(x, y)) < brightness(lines.getPixel(darkest, y))) {
                darkest = x;
            }
        }
        assertEquals(w / 4f, darkest, w / 16f);
        // w / 2 is the middle of the square and w / 10 is background left of it; both must stay
        // light, so only the edges become dark lines.
        assertTrue(brightness(lines.getPixel(w / 2, y)) > 200);
        assertTrue(brightness(lines.getPixel(w / 10, y)) > 200);
    }

    @Test
    public void refusedStorageAccessLeavesTheScreen() {
        CameraEditActivity edit = Robolectric.buildActivity(CameraEditActivity.class).setup().get();
        // The dialog is found by its fragment tag. It appears here because this test grants no
        // storage permission.
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("storage_access");
        ask.getView().findViewById(R.id.dialog_cancel).performClick();
        Host.idle(300);
        assertTrue(edit.isFinishing());
    }
}
