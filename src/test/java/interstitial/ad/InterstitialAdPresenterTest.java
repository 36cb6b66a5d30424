package interstitial.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;
import coloring.app.common.lib.core.support.ads.AdManager;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdPresenterTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start("fake_app_key", "fake_app_token", AdManager.INTERSTITIAL_AD_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preloadedInterstitialShowsAtTheNextStartAndItsCloseLoadsTheNext() throws Exception {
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
        assertTrue(Host.await(() -> server.monitorHits.contains("/monitor/view/" + id)));

        View close = presenter.view.findViewById(R.id.mimo_interstitial_close_img);
        Host.idle(2000);
        assertEquals(main.getWindow().getDecorView().getWindowToken(), presenter.dialog.getApplicationWindowToken());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(presenter.dialog.isShowing());
        // onAdClosed: the screen preloads the next one
        assertFalse(main.adShowing);
        assertTrue(Host.await(ads::isAdReady));
        assertNotSame(shown, ads.interstitialAd);
    }

    /** A video ad plays in the video template; its end swaps the video for the ad's picture. */
    @Test
    public void videoInterstitialPlaysThroughItsController() throws Exception {
        server.formats.put(AdManager.INTERSTITIAL_AD_ID, "video");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Host.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FCApplication.initAdSdk(RuntimeEnvironment.getApplication());
        List<String> events = new CopyOnWriteArrayList<>();
        InvocationHandler record = (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        };
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd(AdManager.INTERSTITIAL_AD_ID, (InterstitialAd.InterstitialAdLoadListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{InterstitialAd.InterstitialAdLoadListener.class}, record));
        assertTrue(Host.await(() -> events.contains("onAdLoadSuccess")));

        ad.show(Robolectric.buildActivity(Activity.class).setup().get(), (InterstitialAd.InterstitialAdInteractionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{InterstitialAd.InterstitialAdInteractionListener.class}, record));
        assertTrue(Host.await(() -> events.contains("onVideoStart")));
        InterstitialVideoView video = ad.loader.presenter.videoView;
        assertTrue(ad.loader.presenter.paused);
        Host.idle(1500);
        assertEquals(Arrays.asList("onAdLoadSuccess", "onAdShow", "onVideoStart", "onVideoEnd"), events);
        assertEquals(View.VISIBLE, video.E.getVisibility());
        assertEquals("0", ((TextView) ad.loader.presenter.view.findViewById(R.id.mimo_interstitial_tv_count_down)).getText().toString());
    }
}
