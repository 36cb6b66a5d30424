/*
 * End-to-end tests of the reward video reached from the library's more-coins entry. setUp serves a
 * video ad for REWARD_VIDEO_AD_ID, and moreCoins launches MainActivity, waits for the preloaded
 * reward, opens the more-coins dialog and builds the RewardVideoActivity it starts. The cached
 * video is registered with ShadowMediaPlayer either as a 1000 ms clip or as an IOException, which
 * decides whether playback can finish. The tests compare CoinManager's balance before and after:
 * 20 more after a full play, and unchanged when loading fails, which also finishes the player and
 * shows a failure toast.
 */
package app.ad.rewardvideo;

import static fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity.REWARD_VIDEO_AD_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.miui.zeus.mimo.sdk.view.RewardVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import adserver.AdServer;
import app.coloring.book.main.core.feature.coin.CoinManager;
import app.prefs.SharedPrefs;
import app.timing.SessionTimer;
import download.cache.ResourceCacheManager;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.dailybonus.DailyBonusMoreCoinFragment;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoControllerTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start("fake_app_key", "fake_app_token", REWARD_VIDEO_AD_ID);
        // Maps the slot to the video format so the server answers with a video ad for it.
        server.formats.put(REWARD_VIDEO_AD_ID, "video");
        SessionTimer.getInstance().lastRateTime = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the app with today's bonus taken, waits for the preloaded reward video, then takes
     * Library's more-coins entry: its badge, the dialog's button, and the player screen it opens.
     */
    private RewardVideoActivity moreCoins(boolean playable) throws Exception {
        // Writes now as the last signed time, which marks today's bonus as taken before the app
        // reads it on start.
        SharedPrefs.commitLong("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_time", System.currentTimeMillis());
        MainActivity main = Host.launchAccepted(null);
        // Up to 200 rounds of a 100 ms sleep plus 100 ms of idling, about 20 s of sleeping, for
        // the reward video to preload.
        for (int i = 0; i < 200 && !main.rewardLoaded; i++) {
            Thread.sleep(100);
            Host.idle(100);
        }
        // The player opens the cached copy, so the shadow media info is keyed by the cache path of
        // the served video URL, not by the URL itself.
        DataSource video = DataSource.toDataSource(ResourceCacheManager.instance.getFilePath(server.url + "/res/" + AdServer.VIDEO));
        if (playable) {
            // MediaInfo(1000, 0) describes a 1000 ms clip with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(1000, 0));
        } else {
            // Preparing this source throws, which drives the player into its fail path.
            ShadowMediaPlayer.addException(video, new IOException("unreadable video"));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.daily_bonus_entry_red_count_tv).getVisibility());
        main.findViewById(R.id.daily_bonus_entry_iv).performClick();
        // 600 ms lets the dialog fragment commit before it is looked up by its tag.
        Host.idle(600);
        DailyBonusMoreCoinFragment dialog = (DailyBonusMoreCoinFragment) main.getSupportFragmentManager()
                .findFragmentByTag("fragment_daily_bonus_more_coins_tag");
        dialog.rootView.findViewById(R.id.ok_btn_ll).performClick();
        Intent started = Host.nextStarted();
        // Other activities may have been started earlier; they are skipped until the
        // RewardVideoActivity Intent comes up.
        while (!started.getComponent().getClassName().equals(RewardVideoActivity.class.getName())) {
            started = Host.nextStarted();
        }
        return Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
    }

    @Test
    public void watchedVideoFromLibraryAddsTwentyCoins() throws Exception {
        int before = CoinManager.getInstance().getCoins();
        RewardVideoActivity player = moreCoins(true);
        // 500 ms into the 1000 ms clip the balance is unchanged and the player is still playing;
        // another 1000 ms passes the end, which must credit exactly 20.
        Host.idle(500);
        assertEquals(before, CoinManager.getInstance().getCoins());
        assertTrue(player.player.isPlaying());
        Host.idle(1000);
        assertEquals(before + 20, CoinManager.getInstance().getCoins());
        // Closing after the reward has been given finishes the activity.
        player.findViewById(R.id.mimo_reward_close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoThatFailsToLoadRunsTheFailPathWithoutCoins() throws Exception {
        int before = CoinManager.getInstance().getCoins();
        RewardVideoActivity player = moreCoins(false);
        // 500 ms is enough for the failing prepare to finish the player.
        Host.idle(500);
        assertTrue(player.isFinishing());
        assertEquals(before, CoinManager.getInstance().getCoins());
        // The fail path's toast uses the picture loading failure string.
        assertEquals(player.getString(R.string.loading_picture_failed_str), ShadowToast.getTextOfLatestToast());
    }
}
