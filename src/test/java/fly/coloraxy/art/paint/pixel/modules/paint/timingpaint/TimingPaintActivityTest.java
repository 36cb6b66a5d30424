/*
 * Robolectric tests of the timed paint screen, built with NumberPaintActivityTest's setup and
 * helpers and its timing launch flag. The clock starts at 01:40 (100 s) and drops one second per
 * second of idled looper time. The first test fills one region and checks it is saved, buys and
 * uses an add-time tip, runs out the time and restarts. The second checks that a pause and resume
 * of the activity while the pause dialog is up leave the clock stopped until the dialog closes.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.timingpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.coloring.book.main.core.feature.coin.CoinManager;
import app.data.model.ResourceItem;
import app.paint.save.PaintSaver;
import app.svg.model.SvgPathData;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivityTest;

@RunWith(RobolectricTestRunner.class)
public class TimingPaintActivityTest {
    /**
     * Key under which PaintSaver keeps the saved region names for the Wallpapers item opened
     * below.
     */
    static final String ART = "assets://Wallpapers/cli_wallpapers_1_2_2_0_0";

    @Before
    public void setUp() {
        // Reuses the number-paint setup, so the permissions and the ad SDK start are the same for
        // both screens.
        new NumberPaintActivityTest().setUp();
    }

    @Test
    public void countdownAddTimeTimeUpAndRestart() throws Exception {
        TimingPaintActivity activity = NumberPaintActivityTest.open(TimingPaintActivity.class,
                new ResourceItem("cli_wallpapers_1_2_2_0_0", "Wallpapers"), true);
        TextView timeTv = activity.findViewById(R.id.timing_paint_time_tv);
        assertEquals("01:40", timeTv.getText().toString());
        Host.idle(3000);
        // After 3000 ms of looper time, 100 s becomes 97 s, which reads "01:37".
        assertEquals("01:37", timeTv.getText().toString());

        // a tap on a region of the chosen colour fills it and is recorded as timing progress
        SvgPathData region = null;
        for (SvgPathData p : activity.svgView.getSvgPathDataList()) {
            if (p.colorName.equals(activity.title)) {
                region = p;
                break;
            }
        }
        NumberPaintActivityTest.tap(activity.svgView, region);
        assertEquals(region.originalColor, region.fillColor);
        NumberPaintActivityTest.settle();
        // The filled region's id is saved under ART once the background writes have settled.
        assertTrue(PaintSaver.getPaintNames(ART).contains(region.id));

        // three free add-time tips, then the shop: one tip for 20 coins, which adds 30 s when used
        View addTime = activity.findViewById(R.id.timing_paint_add_time_fl);
        // The first three clicks use free tips; the fourth opens the shop dialog.
        for (int i = 0; i < 3; i++) {
            addTime.performClick();
        }
        // leftTime is read before the fourth click and the 1000 ms idle that follows it.
        long left = activity.leftTime;
        int coins = CoinManager.getInstance().getCoins();
        addTime.performClick();
        Host.idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.timing_add_time_tip_1_view).performClick();
        assertEquals(coins - 20, CoinManager.getInstance().getCoins());
        addTime.performClick();
        // During the 1000 ms idle one second ticks away before the tip is used; for example, left
        // 90 000 gives 89 000 + ADD_TIME_MILLIS.
        assertEquals(left - 1000 + TimingPaintActivity.ADD_TIME_MILLIS, activity.leftTime);

        // at zero: the time-up dialog; restart clears the progress and the clock is full again
        Host.idle(300_000);
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertTrue(timeUp.isShowing());
        assertEquals("00:00", timeTv.getText().toString());
        timeUp.findViewById(R.id.restart_button_tv).performClick();
        // Restart is done when a new countdown timer has been created.
        assertTrue(Host.await(() -> activity.countdownTimer != null));
        assertTrue(PaintSaver.getPaintNames(ART).isEmpty());
        // The region is looked up again by id in the view's current data; fill 0 means unfilled
        // after the restart.
        assertEquals(0, activity.svgView.getSvgData().findPathData(region.id).fillColor);
        Host.idle(2000);
        // After 2 s on a full 01:40 clock it reads "01:38".
        assertEquals("01:38", timeTv.getText().toString());
    }

    @Test
    public void clockStaysStoppedWhenTheAppComesBackUnderThePauseDialog() throws Exception {
        TimingPaintActivity activity = NumberPaintActivityTest.open(TimingPaintActivity.class,
                new ResourceItem("cli_wallpapers_1_2_2_0_0", "Wallpapers"), true);
        TextView timeTv = activity.findViewById(R.id.timing_paint_time_tv);
        // The pause button shows the pause dialog; the pause and resume calls then play the app
        // going to the background and coming back under it.
        activity.findViewById(R.id.timing_paint_pause_tv).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        Host.idle(3000);
        // The countdown timer stays null and the clock does not move while the dialog shows.
        assertNull(activity.countdownTimer);
        assertEquals("01:40", timeTv.getText().toString());

        pause.dismiss();
        Host.idle(3000);
        // Dismissing the dialog restarts the clock: 2 s pass within the 3 s idle, allowing for the
        // restart delay.
        assertEquals("01:38", timeTv.getText().toString());
    }
}
