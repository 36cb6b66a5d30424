/*
 * Robolectric test of the splash ad. It starts a test AdServer serving one slot, initialises
 * MimoSdk on a fresh activity, loads a splash into an empty FrameLayout, and records every
 * listener callback as a string. It then checks that loaded and show came in that order and that
 * exactly one view with the served summary text sits in the container. After 5000 ms of idling the
 * ad must report dismissal, and 500 ms later it must have removed its view and hidden the
 * container.
 */
package ads.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.SplashAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;
import app.ads.util.ResourceLookup;
import fly.coloraxy.art.paint.pixel.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {
    private AdServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashShowsInItsContainerAndDismissesItself() throws Exception {
        server = AdServer.start("fake_app_key", "fake_app_token", "splash_slot");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MimoSdk.init(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Copy-on-write list because callbacks may arrive off the test thread while the loop below
        // reads it.
        List<String> events = new CopyOnWriteArrayList<>();
        new SplashAd().loadAndShow(container, "splash_slot", new SplashAd.SplashAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed " + message); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdDismissed() { events.add("dismissed"); }
            public void onAdRenderFailed() { events.add("render failed"); }
        });
        // Each round sleeps 50 ms and calls Host.idle(10), for at most 200 rounds or about 10 s of
        // sleeping; loading runs on other threads, so both real sleep and looper idling are
        // needed.
        for (int i = 0; i < 200 && !events.contains("show"); i++) {
            Thread.sleep(50);
            Host.idle(10);
        }
        // Exact list equality also proves that no failure, click or render callback fired.
        assertEquals(List.of("loaded", "show"), events);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        TextView summary = container.findViewById(ResourceLookup.getId("mimo_splash_summary"));
        assertEquals("Picture ad 1 for splash_slot", summary.getText().toString());

        // Advancing 5000 ms must cross the splash's display time so it dismisses itself; the
        // further 500 ms lets the removal after dismissal finish before the container is checked.
        Host.idle(5000);
        assertEquals(List.of("loaded", "show", "dismissed"), events);
        Host.idle(500);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }
}
