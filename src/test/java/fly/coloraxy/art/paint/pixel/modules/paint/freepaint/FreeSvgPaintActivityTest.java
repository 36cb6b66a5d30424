/*
 * Tests the vector free paint screen, opened at level 2 for the same Objects art. Tapping fills
 * one SVG path; the tests also cover undo and redo, saving on leave, restoring the fills when
 * reopened, zoom and pan, gradient fills and the white eraser. onView maps a path's bounds centre
 * through the fit matrix and then the zoom-and-pan matrix, and tap touches that point and waits
 * for the background record using NumberPaintActivityTest's helpers. Fills saved by one open() are
 * still there for the next open() in the same test, which the reopen step relies on.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.freepaint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import alderix.paint.util.BitmapHelper;
import app.data.model.ResourceItem;
import app.paint.data.PixelData;
import app.paint.save.PaintSaver;
import app.svg.model.SvgPathData;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FreeSvgPaintActivityTest {
    static final ResourceItem ART = new ResourceItem("cli_objects_5_4_0_0_0", "Objects");

    /** Starts the screen from the intent the app's startFreePaint builds (level 2). */
    static FreeSvgPaintActivity open() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(host, ART, 2, false);
        Intent intent = shadowOf(application).getNextStartedActivity();
        FreeSvgPaintActivity activity = Robolectric.buildActivity(FreeSvgPaintActivity.class, intent).setup().get();
        // drawReady is set after setup returns, so the test polls for it.
        assertTrue(Host.await(() -> activity.paintView.drawReady));
        return activity;
    }

    /** The middle of the shape on the view, as it is drawn: the fit, then the zoom and pan. */
    static float[] onView(FreeSvgPaintCustomView view, String id) {
        RectF bounds = new RectF();
        // exact = true gives the bounds of the path's curves rather than of its control points.
        view.svgData.findPathData(id).path.computeBounds(bounds, true);
        float[] point = {bounds.centerX(), bounds.centerY()};
        // A copy is taken, so postConcat does not alter the view's own matrix. postConcat applies
        // extraMatrix after baseMatrix, so a point is fitted first and then zoomed and panned.
        Matrix shown = new Matrix(view.baseMatrix);
        shown.postConcat(view.extraMatrix);
        shown.mapPoints(point);
        return point;
    }

    /** Taps the middle of the shape as the view shows it. */
    static SvgPathData tap(FreeSvgPaintActivity activity, String id) throws Exception {
        FreeSvgPaintCustomView view = activity.paintView;
        float[] point = onView(view, id);
        // The same point given twice makes a DOWN then an UP, which is a tap.
        NumberPaintActivityTest.touch(view, point[0], point[1], point[0], point[1]);
        // the record is written in the background
        NumberPaintActivityTest.settle();
        return view.svgData.findPathData(id);
    }

    @Test
    public void tapFillsThatPathOnlyUndoRedoAndReopenRestoresIt() throws Exception {
        FreeSvgPaintActivity activity = open();
        int color = activity.paintView.selectedColor;
        // the first fill is the first colour box's colour
        assertEquals(((ColorDrawable) activity.colorBox1.getDrawable()).getColor(), color);

        assertEquals(color, tap(activity, "s0").fillColor);
        for (SvgPathData other : activity.paintView.svgData.paths) {
            // A fillColor of 0 marks an unpainted path, so every path except s0 must still be 0.
            assertEquals(other.id.equals("s0") ? color : 0, other.fillColor);
        }
        activity.undoButton.performClick();
        assertEquals(0, activity.paintView.svgData.findPathData("s0").fillColor);
        activity.redoButton.performClick();
        assertEquals(color, activity.paintView.svgData.findPathData("s0").fillColor);
        // Waits for the redo's record, so the save on leaving sees the fill.
        NumberPaintActivityTest.settle();

        // leaving saves the picture to My Art; opening it again from there restores the fill
        activity.onBackPressed();
        File png = new File(BitmapHelper.getMyArtPath(), "cli_objects_5_4_0_0_0-2.png");
        // The PNG name ends in "-2", matching level 2.
        assertTrue(Host.await(png::exists));
        // offline, so the reopened screen fetches no interstitial
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        FreeSvgPaintActivity reopened = open();
        // Only s0 comes back filled, and s1 stays unpainted.
        assertEquals(color, reopened.paintView.svgData.findPathData("s0").fillColor);
        assertEquals(0, reopened.paintView.svgData.findPathData("s1").fillColor);

        // with every shape painted the picture is saved, not held back by the limit dialog
        Host.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        for (SvgPathData p : reopened.paintView.svgData.paths) {
            // Fills only the unpainted paths, so every path ends up filled before saving.
            if (p.fillColor == 0) {
                tap(reopened, p.id);
            }
        }
        reopened.saveIv.performClick();
        assertTrue(Host.await(() -> ShadowToast.showedToast(reopened.getString(R.string.save_picture_success_str))));
    }

    @Test
    public void doubleTapZoomsInAndADragBringsAShapeIntoViewForATap() throws Exception {
        FreeSvgPaintActivity activity = open();
        FreeSvgPaintCustomView view = activity.paintView;
        // The centre of s0, even though the variable is called corner.
        float[] corner = onView(view, "s0");
        long now = SystemClock.uptimeMillis();
        // Two DOWN/UP pairs 150 ms apart, each UP 50 ms after its DOWN. Both fall within the
        // platform's default 300 ms double-tap timeout.
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 150, MotionEvent.ACTION_DOWN, corner[0], corner[1], 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 150 + 50, MotionEvent.ACTION_UP, corner[0], corner[1], 0));
        }
        // Gives the zoom time to finish before the new positions are read.
        Host.idle(1000);
        float[] far = onView(view, "s8");
        // After zooming, s8's centre has moved past the view's right edge.
        assertTrue(far[0] > view.getWidth());

        // (dx, dy) is the offset from s8's centre to the view's centre. For example, with a
        // 1000-wide view and s8 at x = 1400, dx = 500 - 1400 = -900, a drag to the left.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dx = x - far[0], dy = y - far[1];
        // The drag starts at the centre, moves halfway, then all the way, and lifts at the final
        // point, so the last MOVE and the UP share one position.
        NumberPaintActivityTest.touch(view, x, y, x + dx / 2, y + dy / 2, x + dx, y + dy, x + dx, y + dy);
        // A drag paints nothing, so s4 stays unfilled.
        assertEquals(0, view.svgData.findPathData("s4").fillColor);
        far = onView(view, "s8");
        // The pan has brought s8 back inside the view on both axes, so the tap that follows lands
        // on it.
        assertTrue(far[0] < view.getWidth() && far[1] < view.getHeight());
        assertEquals(view.selectedColor, tap(activity, "s8").fillColor);
    }

    @Test
    public void gradientFillsWithItsColoursAndWhiteEraseLeavesUnpaintedAlone() throws Exception {
        FreeSvgPaintActivity activity = open();
        int color = activity.paintView.selectedColor;
        // The shade list supplies the gradient's second colour.
        List<Integer> shades = BitmapHelper.buildShades(color);

        activity.gradualColorCb.performClick();
        SvgPathData filled = tap(activity, "s1");
        // A gradient fill stores two colours: the selected colour and the last shade.
        assertArrayEquals(new int[]{color, shades.get(shades.size() - 1)}, filled.gradientColors);
        // The record for the first fill is s1, and its values are those same gradient colours.
        PixelData saved = PaintSaver.loadSvgPaintParts(activity.svgPath).get(0);
        assertEquals("s1", saved.label);
        assertArrayEquals(filled.gradientColors, saved.values);

        activity.whiteEraseIv.performClick();
        // Erasing an unpainted path must add no undo step.
        int undoSteps = activity.paintView.undoStack.size();
        assertEquals(0, tap(activity, "s2").fillColor);
        assertEquals(undoSteps, activity.paintView.undoStack.size());
        // The record file still holds only the s1 entry, because the erase on s2 stored nothing. A
        // toast says there was nothing to erase.
        assertEquals(1, PaintSaver.loadSvgPaintParts(activity.svgPath).size());
        assertEquals(activity.getString(R.string.paint_color_white_erase_no_need_str), ShadowToast.getTextOfLatestToast());
    }
}
