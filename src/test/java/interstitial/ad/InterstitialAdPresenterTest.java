/*
 * Robolectric tests of the interstitial ad presenter, using a local ad server started before each
 * test and stopped after it for the interstitial slot. The first test lets a launch preload an ad,
 * then shows it at the next launch in a dialog on the main window, checks the server records the
 * view, and closes it with the close button. The second has the server send a video ad whose media
 * lasts 1000 ms, plays it to its end and closes it with Back. Both check that closing clears the
 * showing flag and that a new ad instance is loaded.
 */
package interstitial.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;


import adserver.AdServer;
import coloring.app.common.lib.core.support.ads.AdManager;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdPresenterTest {
    /**
     * A new server for each test, stopped in tearDown so tests do not share one.
     */
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        // The fake key and token register the app's interstitial slot with the local server.
        server = AdServer.start("fake_app_key", "fake_app_token", AdManager.INTERSTITIAL_AD_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preloadedInterstitialShowsAtTheNextStartAndItsCloseLoadsTheNext() throws Exception {
        // The first, accepted launch only preloads; the ad is kept to compare with after close and
        // to reach its presenter.
        Host.launchAccepted(null);
        AdManager ads = AdManager.getInstance();
        assertTrue(Host.await(ads::isAdReady));
        InterstitialAd shown = ads.interstitialAd;

        // the next start, its Instagram guide already seen, shows the session-start ad
        MainActivity main = Host.launch(null);
        InterstitialAdPresenter presenter = shown.loader.presenter;
        assertTrue(main.adShowing);
        assertTrue(presenter.dialog.isShowing());
        long id = presenter.ad.adId;
        // The server logs a view hit whose path ends with this ad's id.
        assertTrue(Host.await(() -> server.monitorHits.contains("/monitor/view/" + id)));

        View close = presenter.view.findViewById(R.id.mimo_interstitial_close_img);
        // The close button is checked once 2 s have passed.
        Host.idle(2000);
        // The dialog is attached to the main activity's window.
        assertEquals(main.getWindow().getDecorView().getWindowToken(), presenter.dialog.getApplicationWindowToken());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(presenter.dialog.isShowing());
        // onAdClosed: the screen preloads the next one
        assertFalse(main.adShowing);
        assertTrue(Host.await(ads::isAdReady));
        // A different InterstitialAd instance shows the next one was loaded.
        assertNotSame(shown, ads.interstitialAd);
    }

    /** A video ad plays in the video template; its end swaps the video for the ad's picture, and Back closes it. */
    @Test
    public void videoInterstitialPlaysToItsEndAndBackClosesItAndLoadsTheNext() throws Exception {
        // The server sends this slot's ad in video format.
        server.formats.put(AdManager.INTERSTITIAL_AD_ID, "video");
        // Every media source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = Host.launchAccepted(null);
        AdManager ads = AdManager.getInstance();
        assertTrue(Host.await(ads::isAdReady));
        InterstitialAd shown = ads.interstitialAd;

        // The cast picks the Runnable overload; a null callback is passed.
        main.showInterstitial((Runnable) null);
        InterstitialAdPresenter presenter = shown.loader.presenter;
        // The presenter's paused flag is awaited, then 1500 ms of idling passes the 1000 ms video
        // end.
        assertTrue(Host.await(() -> presenter.paused));
        Host.idle(1500);
        assertEquals(View.VISIBLE, presenter.videoView.E.getVisibility());
        // The countdown text reads "0" at the end.
        assertEquals("0", ((TextView) presenter.view.findViewById(R.id.mimo_interstitial_tv_count_down)).getText().toString());

        View popup = presenter.dialog.getRootView();
        // Back is sent as a down and an up to the dialog's root view.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(presenter.dialog.isShowing());
        // onAdClosed: the screen preloads the next one
        assertFalse(main.adShowing);
        assertTrue(Host.await(ads::isAdReady));
        assertNotSame(shown, ads.interstitialAd);
    }
}
