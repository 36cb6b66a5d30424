/*
 * Checks that NativeAd reports a show only after its registered view has stayed visible long
 * enough, and reports a click when the view is clicked. The ad is loaded from a test AdServer, and
 * its title is put into a TextView that becomes the activity's content. That view is then
 * registered with a listener that records events in order.
 */
package app.ad.nativead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;
import fly.coloraxy.art.paint.pixel.Host;

@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {
    private AdServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredViewReportsShowAndClick() throws Exception {
        server = AdServer.start("fake_app_key", "fake_app_token", "native_slot");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MimoSdk.init(activity);
        // Capacity 1 fits the single load callback, which delivers either the NativeAdImpl or the
        // failure message; poll returns null after 20 s without one.
        BlockingQueue<Object> loaded = new ArrayBlockingQueue<>(1);
        NativeAd ad = new NativeAd();
        ad.load("native_slot", new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdImpl impl) { loaded.add(impl); }
            public void onAdLoadFailed(int code, String message) { loaded.add(message); }
        });
        NativeAdImpl impl = (NativeAdImpl) loaded.poll(20, TimeUnit.SECONDS);
        TextView view = new TextView(activity);
        view.setText(impl.adData.title);
        activity.setContentView(view);
        List<String> events = new CopyOnWriteArrayList<>();
        ad.registerAdView(view, new NativeAd.NativeAdInteractionListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
        });
        // Idling 100 ms right after registration is too early for exposure, so no event may have
        // arrived.
        Host.idle(100);
        assertEquals(List.of(), events);
        // shown once half of it has been on screen for 500 ms of wall time
        Thread.sleep(600);
        // The idle after the wall-clock sleep lets the looper run the visibility check that now
        // finds the exposure long enough.
        Host.idle(100);
        assertEquals(List.of("show"), events);
        // performClick runs the click listener synchronously, so the click is recorded without
        // idling.
        view.performClick();
        assertEquals(List.of("show", "click"), events);
    }
}
