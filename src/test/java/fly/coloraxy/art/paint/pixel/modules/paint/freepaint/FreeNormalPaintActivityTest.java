/*
 * Tests the bitmap-based free paint screen, opened at level 0 for one Objects art. A tap
 * flood-fills only the region under it and can be undone and redone; a brush stroke paints along
 * its path, and save writes the My Art PNG. touch turns bitmap-pixel coordinates into view
 * coordinates, and pixel turns the picture's 300 x 300 SVG coordinates into bitmap pixels, so
 * assertions can name points of the picture whatever the bitmap size.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.freepaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import alderix.paint.util.BitmapHelper;
import app.data.model.ResourceItem;
import app.paint.save.PaintSaver;
import app.svg.SvgPathPoint;
import app.task.ThreadUtils;
import fly.coloraxy.art.paint.pixel.Host;

@RunWith(RobolectricTestRunner.class)
public class FreeNormalPaintActivityTest {
    static final ResourceItem ART = new ResourceItem("cli_objects_5_4_0_0_0", "Objects");

    /** Starts the screen from the intent the app's startFreePaint builds (level 0). */
    static FreeNormalPaintActivity open() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(host, ART, 0, false);
        // startFreePaint only records the intent; the screen itself is built from that intent.
        Intent intent = shadowOf(application).getNextStartedActivity();
        FreeNormalPaintActivity activity = Robolectric.buildActivity(FreeNormalPaintActivity.class, intent).setup().get();
        // The bitmap and helper appear after setup returns, so the test polls until both exist.
        assertTrue(Host.await(() -> activity.paintView.bitmap != null && activity.paintHelper != null));
        return activity;
    }

    /** Touches the view at the given bitmap pixels (down, moves, up). */
    static void touch(FreeNormalPaintCustomView view, float... xy) {
        // Bitmap pixels are scaled to drawable pixels and then mapped through the image matrix
        // into view space. For example, a 600-wide drawable over a 300-wide bitmap gives scale 2,
        // so pixel (50, 50) becomes (100, 100) before the matrix.
        float scale = (float) view.getDrawable().getIntrinsicWidth() / view.bitmap.getWidth();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            float[] p = {xy[i] * scale, xy[i + 1] * scale};
            view.getImageMatrix().mapPoints(p);
            // The first pair is DOWN, the last is UP and the rest are MOVE, so a tap passes the
            // same point twice. A single pair would send only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p[0], p[1], 0));
        }
    }

    /** Bitmap pixel at SVG point (x, y) of the 300 x 300 picture. */
    static int pixel(FreeNormalPaintCustomView view, int x, int y) {
        // Both axes scale by the bitmap width. For example, with a 600-wide bitmap, SVG point (50,
        // 60) reads pixel (100, 120).
        return view.bitmap.getPixel(x * view.bitmap.getWidth() / 300, y * view.bitmap.getWidth() / 300);
    }

    @Test
    public void tapFillsTheTappedRegionOnlyAndUndoRedoIt() throws Exception {
        FreeNormalPaintActivity activity = open();
        FreeNormalPaintCustomView view = activity.paintView;
        int w = view.bitmap.getWidth();
        int color = view.brushColor;

        // 50 * w / 300 is SVG point (50, 50) in bitmap pixels, passed twice to make a tap.
        touch(view, 50 * w / 300f, 50 * w / 300f, 50 * w / 300f, 50 * w / 300f);
        assertTrue(Host.await(() -> pixel(view, 50, 50) == color));
        // SVG point (150, 50) lies outside the tapped region and must stay white.
        assertEquals(Color.WHITE, pixel(view, 150, 50));
        // the record holds the fill in the line art's pixels, as the time-lapse replays it
        List<SvgPathPoint> points = PaintSaver.loadFreePaintPoints(activity.filePath);
        assertEquals(1, points.size());
        // The recorded point's cx equals the bitmap width w.
        assertEquals(w, points.get(0).cx, 0);

        // Undo and redo take effect immediately, with no waiting.
        activity.undoButton.performClick();
        assertEquals(Color.WHITE, pixel(view, 50, 50));
        activity.redoButton.performClick();
        assertEquals(color, pixel(view, 50, 50));
    }

    @Test
    public void brushStrokePaintsAlongItsPathAndSaveWritesMyArt() throws Exception {
        FreeNormalPaintActivity activity = open();
        FreeNormalPaintCustomView view = activity.paintView;
        int w = view.bitmap.getWidth();
        activity.brushModeImage.performClick();

        // A horizontal stroke at height 0.2w, from 0.1w to 0.9w. In SVG terms that runs along y =
        // 60 from x = 30 to x = 270, so (50, 60) and (250, 60) lie on it and (250, 225) lies far
        // below it.
        touch(view, 0.1f * w, 0.2f * w, 0.5f * w, 0.2f * w, 0.9f * w, 0.2f * w);
        assertNotEquals(Color.WHITE, pixel(view, 50, 60));
        assertNotEquals(Color.WHITE, pixel(view, 250, 60));
        assertEquals(Color.WHITE, pixel(view, 250, 225));

        activity.saveIcon.performClick();
        File png = new File(BitmapHelper.getMyArtPath(), "cli_objects_5_4_0_0_0-0.png");
        // Saving runs on the thread pool, so the test waits until the pool is idle and the PNG
        // exists.
        assertTrue(Host.await(() -> ThreadUtils.threadPool.getActiveCount() == 0 && png.exists()));
        Host.idle(100);
    }
}
