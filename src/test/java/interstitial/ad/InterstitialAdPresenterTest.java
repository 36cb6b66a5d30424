package interstitial.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;
import app.ads.request2.RequestManager;
import app.banner.load.BannerControllerTest;
import app.prefs.SharedPrefs;
import coloring.app.common.lib.core.support.ads.AdManager;
import download.cache.ResourceCacheManager;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdPresenterTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start("fake_app_key", "fake_app_token", AdManager.INTERSTITIAL_AD_ID);
        // the SDK's, the prefs' and the ad manager's singletons outlive a test's application
        ResourceCacheManager.instance = null;
        RequestManager.sInstance = null;
        SharedPrefs.instances.clear();
        AdManager.getInstance().loading = false;
        AdManager.getInstance().adReady = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preloadedInterstitialShowsOverTheActivityAndItsCloseLoadsTheNext() throws Exception {
        MainActivity main = Host.launchAccepted(null);
        AdManager ads = AdManager.getInstance();
        BannerControllerTest.await(ads::isAdReady);
        InterstitialAd shown = ads.interstitialAd;

        main.showInterstitial((Runnable) null);
        InterstitialAdPresenter presenter = shown.loader.presenter;
        assertTrue(main.adShowing);
        assertTrue(presenter.dialog.isShowing());
        assertEquals(main.getWindow().getDecorView().getWindowToken(), presenter.dialog.getApplicationWindowToken());
        long id = presenter.ad.adId;
        BannerControllerTest.await(() -> server.monitorHits.contains("/monitor/view/" + id));

        View close = presenter.view.findViewById(R.id.mimo_interstitial_close_img);
        Host.idle(2000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(presenter.dialog.isShowing());
        // onAdClosed: the screen preloads the next one
        assertFalse(main.adShowing);
        BannerControllerTest.await(ads::isAdReady);
        assertNotSame(shown, ads.interstitialAd);
    }
}
