/*
 * Drives the daily-bonus dialog from the main screen and the task reward path, checking coin
 * amounts and the streak index stored in the "sp_filename_daily_bonus" prefs. openBonus taps the
 * entry, runs the main looper 600 ms before and after, and returns Robolectric's latest dialog.
 * Each test reads the balance after launch and asserts only the increase, so coins granted at
 * start don't matter.
 */
package app.helper;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.coloring.book.main.core.feature.coin.CoinManager;
import app.prefs.SharedPrefs;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;
import fly.coloraxy.art.paint.pixel.modules.taskcenter.TaskItemView;

@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {

    /** Taps Library's daily-bonus entry and returns the dialog it opens. */
    static Dialog openBonus(MainActivity main) {
        // Runs pending main-looper work first so the tap lands on a settled screen, and again
        // after so the dialog is shown before it is fetched.
        Host.idle(600);
        main.findViewById(R.id.daily_bonus_entry_iv).performClick();
        Host.idle(600);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dailyBonusPaysOncePerDayAndTheStreakMovesOnADayLater() {
        MainActivity main = Host.launchAccepted(null);
        int coins = CoinManager.getInstance().getCoins();
        openBonus(main);
        assertEquals(coins + 20, CoinManager.getInstance().getCoins());

        // A second open on the same day pays nothing; the dialog shows the coin-center link
        // instead.
        Dialog again = openBonus(main);
        assertEquals(coins + 20, CoinManager.getInstance().getCoins());
        assertEquals(View.VISIBLE, again.findViewById(R.id.coin_center_tv).getVisibility());

        // Claimed 25 hours ago: day 2 pays 30.
        SharedPrefs.commitLong("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_time", System.currentTimeMillis() - 25 * 3600_000L);
        openBonus(main);
        // The first claim's 20 plus day 2's 30 gives coins + 50, and day index 2 is stored.
        assertEquals(coins + 50, CoinManager.getInstance().getCoins());
        assertEquals(2, SharedPrefs.getInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", 0));

        // Two days missed: the streak starts again at day 1.
        SharedPrefs.commitLong("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_time", System.currentTimeMillis() - 50 * 3600_000L);
        openBonus(main);
        // Starting over pays the day-1 amount again, 20, so the total rises to coins + 70 and the
        // stored index returns to 1.
        assertEquals(coins + 70, CoinManager.getInstance().getCoins());
        assertEquals(1, SharedPrefs.getInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", 0));
    }

    @Test
    public void aDoneTaskPaysOnceAndShowsDoneInTheTaskCenter() {
        MainActivity main = Host.launchAccepted(null);
        int coins = CoinManager.getInstance().getCoins();
        AppUtils.markTaskDone("ShareOnePic", true);
        // Marking the same task done twice pays only once, so the balance rises by a single 20.
        AppUtils.markTaskDone("ShareOnePic", true);
        assertEquals(coins + 20, CoinManager.getInstance().getCoins());

        // This first open claims today's bonus, so the next open shows the coin-center link.
        openBonus(main);
        // Already claimed today, so the dialog offers the coin center, which opens the tasks.
        openBonus(main).findViewById(R.id.coin_center_tv).performClick();
        // Lets the task-center dialog open before it is taken as the latest dialog.
        Host.idle(600);
        TaskItemView share = ShadowDialog.getLatestDialog().findViewById(R.id.color_share_pic_item_view);
        // The share task's done view is visible once the task is marked done.
        assertEquals(View.VISIBLE, share.doneView.getVisibility());
    }
}
