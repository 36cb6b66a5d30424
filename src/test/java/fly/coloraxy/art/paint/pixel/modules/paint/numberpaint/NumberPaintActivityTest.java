/*
 * Robolectric tests of the paint-by-number screen, plus shared helpers that
 * TimingPaintActivityTest reuses. open launches a screen through the app's own start helper, takes
 * the intent that helper started and waits until the screen's title is set. tap and touch turn
 * SVG-space points into view points with the view's fit matrix followed by its zoom/pan matrix,
 * dispatch the events, then idle the main looper. settle waits for the background executors before
 * idling, so saved progress and files can be checked. The tests cover a full painting run, the
 * save limit, sharing and deleting, dragging after a bulb zoom, a picture that fails to load, and
 * buying a bulb with coins.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.numberpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import alderix.paint.util.BitmapHelper;
import app.coloring.book.main.core.feature.coin.CoinManager;
import app.data.model.ResourceItem;
import app.paint.save.PaintSaver;
import app.svg.model.SvgPathData;
import app.task.ThreadUtils;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.modules.paint.more.PaintMoreActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.view.SvgCustomView;

@RunWith(RobolectricTestRunner.class)
public class NumberPaintActivityTest {
    /**
     * Key under which PaintSaver keeps progress and painted region names for the People item the
     * tests open.
     */
    static final String ART = "assets://People/cli_people_1_1_1_0_0";

    /**
     * The prefs cache and the click guard are static and outlive a test's application. The user
     * granted the permissions, so the ad SDK runs (the banner's load fails without an ad server).
     */
    @Before
    public void setUp() {
        Host.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric gives each test a fresh application, so the ad SDK is started again against
        // the current one.
        FCApplication.initAdSdk(RuntimeEnvironment.getApplication());
    }

    /** Starts the screen from the intent the app's startNumberPaint builds; waits for the parse. */
    public static <T extends Activity> T open(Class<T> cls, ResourceItem item, boolean timing) throws Exception {
        // A plain host activity exists only so the app's start helper has a context to start the
        // paint screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // true takes the timed launcher that TimingPaintActivityTest uses; false takes the
        // number-paint launcher.
        if (timing) {
            app.color.art.studio.core.modules.util.common.AppUtils.startRalvaTix(host, item, false);
        } else {
            app.color.art.studio.core.modules.util.common.AppUtils.startNumberPaint(host, item, false);
        }
        // The screen is built from the intent the helper actually started, so it gets the same
        // extras as in the app.
        T activity = Robolectric.buildActivity(cls, Host.nextStarted()).setup().get();
        // title is null until the picture has been parsed and a colour chosen; cls must extend
        // BaseNBPaintActivity or the cast inside the condition fails.
        assertTrue(Host.await(() -> ((BaseNBPaintActivity) activity).title != null));
        return activity;
    }

    /** Lets the background record and file writes finish, then the main looper. */
    public static void settle() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch is counted down by a task queued behind the earlier serial work; await gives
        // up after 5 s and returns false rather than throwing.
        ThreadUtils.serialExecutor.execute(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);
        // An empty task submitted to the pool and waited on with get; this throws TimeoutException
        // if it has not run within 5 s.
        ThreadUtils.threadPool.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // Idles the main looper so callbacks posted back from the background work run too.
        Host.idle(100);
    }

    /** The middle of the path on the view: mapped from SVG space by its fit, then its zoom and pan. */
    static float[] onView(SvgCustomView view, SvgPathData pathData) {
        RectF bounds = new RectF();
        // With exact set to true, the bounds come from the path's geometry in SVG coordinates, not
        // from its control points.
        pathData.path.computeBounds(bounds, true);
        float[] point = {bounds.centerX(), bounds.centerY()};
        // Works on a copy so the view's own matrix is left unchanged; postConcat applies the fit
        // first, then zoom and pan. For example, a fit scaling by 2 and an extra translate of 10
        // map (5,5) to (10,10) and then to (20,20).
        Matrix shown = new Matrix(view.baseMatrix);
        shown.postConcat(view.extraMatrix);
        shown.mapPoints(point);
        return point;
    }

    /** Taps the middle of the path as the view shows it. */
    public static void tap(SvgCustomView view, SvgPathData pathData) {
        float[] point = onView(view, pathData);
        // Down and up share one time and one point, so the pair carries no movement and no delay
        // that could read as a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
        // Idles the main looper so work posted by the tap, such as the fill, has run before the
        // caller asserts.
        Host.idle(50);
    }

    @Test
    public void paintByNumberUntilDoneSavesToMyArt() throws Exception {
        NumberPaintActivity activity = open(NumberPaintActivity.class, new ResourceItem("cli_people_1_1_1_0_0", "People"), false);
        SvgCustomView view = activity.svgView;
        // This picture's palette starts with four colours.
        assertEquals(4, activity.colorPickerAdapter.getItemCount());

        // unfinished: save is held back by the limit dialog
        activity.findViewById(R.id.number_paint_save_iv).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.continue_button_tv));
        ShadowDialog.getLatestDialog().dismiss();

        // a tap on a region of another colour fills nothing
        String first = activity.title;
        SvgPathData other = null;
        for (SvgPathData p : view.getSvgPathDataList()) {
            if (!p.colorName.equals(first)) {
                other = p;
                break;
            }
        }
        tap(view, other);
        // fillColor stays 0, meaning unfilled, because the region does not match the chosen
        // colour.
        assertEquals(0, other.fillColor);

        int painted = 0;
        // A finished colour leaves the adapter, and the loop relies on title moving to the next
        // colour each round, so it ends when the palette is empty.
        while (activity.colorPickerAdapter.getItemCount() > 0) {
            String color = activity.title;
            // Iterates over a copy, so a tap that changes the view's list cannot disturb the loop.
            for (SvgPathData p : new ArrayList<>(view.getSvgPathDataList())) {
                if (p.colorName.equals(color)) {
                    tap(view, p);
                    assertEquals(p.originalColor, p.fillColor);
                    painted++;
                }
            }
            settle();
            assertFalse(activity.colorPickerAdapter.pickedColors.contains(color));
            // This is checked only when a colour round ends with exactly three regions filled: 3
            // of the picture's 10 regions gives "30%".
            if (painted == 3) {
                assertEquals("30%", PaintSaver.getPaintProgress(ART));
            }
        }
        // All four colours together cover 10 regions, so progress reaches "100%".
        assertEquals(10, painted);
        assertEquals("100%", PaintSaver.getPaintProgress(ART));
        File png = new File(BitmapHelper.getPaintFilePath(ART, 1));
        // Waits until the PNG exists and the pool has no running task, so no write is still going
        // when sharing reads the file.
        assertTrue(Host.await(() -> png.exists() && ThreadUtils.threadPool.getActiveCount() == 0));
        Host.idle(100);

        // share; its photo-edit button opens the more page, whose delete removes the painting
        activity.findViewById(R.id.number_paint_share_iv).performClick();
        // The share dialog's photo-edit button starts PaintMoreActivity; its delete sets a result
        // code that Host.answer hands back to the paint screen, which then finishes.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_photo_edit_btn) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_photo_edit_btn).performClick();
        android.content.Intent more = Host.nextStarted("PaintMoreActivity");
        PaintMoreActivity page = Robolectric.buildActivity(PaintMoreActivity.class, more).setup().get();
        page.findViewById(R.id.paint_more_delete_tv).performClick();
        Host.answer(activity, more, org.robolectric.Shadows.shadowOf(page).getResultCode(), null);
        assertTrue(activity.isFinishing());
        // Deleting removes both the PNG and every region name saved under ART.
        assertFalse(png.exists());
        assertTrue(PaintSaver.getPaintNames(ART).isEmpty());
    }

    /** Touches the view: down, moves, up through the given view points, 200 ms apart (no fling). */
    public static void touch(View view, float... xy) {
        // Event times are i * 100 ms with i stepping by 2, so four points give a down at 0, moves
        // at 200 and 400, and an up at 600.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the down, the last pair the up and the rest moves; a single pair
            // yields only a down, and an odd count of values fails on xy[i + 1].
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100L, action, xy[i], xy[i + 1], 0));
        }
        Host.idle(50);
    }

    @Test
    public void dragBringsAZoomedOutRegionIntoViewWhereATapFillsIt() throws Exception {
        NumberPaintActivity activity = open(NumberPaintActivity.class, new ResourceItem("cli_people_1_1_1_0_0", "People"), false);
        SvgCustomView view = activity.svgView;
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        // the white unpainted shapes stand out from the picture's background between them
        float[] gap = {100, 50};
        view.baseMatrix.mapPoints(gap);
        assertNotEquals(Color.WHITE, frame.getPixel((int) gap[0], (int) gap[1]));
        // The bulb zooms onto one unpainted region of the chosen colour.
        activity.findViewById(R.id.number_paint_bulb_tip_fl).performClick();
        // zoomed to one region of the colour: another of that colour is out of the view
        SvgPathData away = null;
        for (SvgPathData p : view.getSvgPathDataList()) {
            float x = onView(view, p)[0];
            // Finds a region of the chosen colour whose centre lies left or right of the view
            // after the zoom.
            if (p.colorName.equals(activity.title) && (x < 0 || x > view.getWidth())) {
                away = p;
                break;
            }
        }
        assertNotNull(away);
        // dx moves that centre to the middle: with width 480 and centre 700, dx is -460 and the
        // drag goes 240 → 10 → -220 → -220. The repeated last point sends the up without further
        // motion.
        float dx = view.getWidth() / 2f - onView(view, away)[0];
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f + dx / 2, view.getHeight() / 2f,
                view.getWidth() / 2f + dx, view.getHeight() / 2f, view.getWidth() / 2f + dx, view.getHeight() / 2f);
        for (SvgPathData p : view.getSvgPathDataList()) {
            // The drag alone fills no region.
            assertNotEquals(p.originalColor, p.fillColor);
        }
        float x = onView(view, away)[0];
        assertTrue(x > 0 && x < view.getWidth());
        tap(view, away);
        assertEquals(away.originalColor, away.fillColor);
    }

    @Test
    public void missingArtClosesTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This item's picture cannot be loaded, so the screen finishes and shows the load-failed
        // toast.
        app.color.art.studio.core.modules.util.common.AppUtils.startNumberPaint(host, new ResourceItem("cli_people_9_9_1_0_0", "People"), false);
        NumberPaintActivity activity = Robolectric.buildActivity(NumberPaintActivity.class, Host.nextStarted()).setup().get();
        assertTrue(Host.await(activity::isFinishing));
        assertEquals(activity.getString(R.string.loading_picture_failed_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bulbSpendsCoinsAndShowsRegion() throws Exception {
        NumberPaintActivity activity = open(NumberPaintActivity.class, new ResourceItem("cli_people_1_1_1_0_0", "People"), false);
        SvgCustomView view = activity.svgView;
        // one frame, which collects the chosen colour's unpainted regions
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        View bulb = activity.findViewById(R.id.number_paint_bulb_tip_fl);
        // Copied before the first click so the comparison shows that the bulb changes the fit
        // matrix itself.
        Matrix fit = new Matrix(view.baseMatrix);
        bulb.performClick();
        assertNotEquals(fit, view.baseMatrix);
        // The first two clicks use the free tips; coins are read before the third click, which
        // opens the shop.
        bulb.performClick();
        int coins = CoinManager.getInstance().getCoins();
        bulb.performClick();
        // no free tips left: the shop dialog; one bulb costs 20 coins
        Host.idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bulb_tips_item_1_view).performClick();
        assertEquals(coins - 20, CoinManager.getInstance().getCoins());
        // After the purchase the bulb's counter reads one tip.
        assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.number_paint_bulb_tip_description_tv)).getText().toString());
    }
}
