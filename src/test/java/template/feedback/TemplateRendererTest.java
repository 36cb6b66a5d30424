/*
 * Checks that a template ad flows end to end: it loads from the local AdServer, renders the
 * server's H5 page in a WebView inside the container, and passes the page's JSHandler bridge calls
 * back to the app. Every callback appends a word to one events list, so each assertEquals checks
 * both which callbacks fired and their order. Calling onClick on the bridge must reach onAdClick,
 * and onClose must leave the container empty.
 */
package template.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.TemplateAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;
import fly.coloraxy.art.paint.pixel.Host;

@RunWith(RobolectricTestRunner.class)
public class TemplateRendererTest {
    /**
     * Assigned inside the test and stopped in tearDown, so the server's port is released after the
     * test.
     */
    private AdServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void templateRendersItsH5AndAJsClickReachesOnAdClick() throws Exception {
        // Registers only "template_slot" as a known placement and sets the "mimo.adserver" system
        // property to this server's address.
        server = AdServer.start("fake_app_key", "fake_app_token", "template_slot");
        // Marking the slot "template" makes the server attach an h5Template page whose buttons
        // call JSHandler.onClick() and JSHandler.onClose().
        server.formats.put("template_slot", "template");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores the application context and starts the resource cache before any ad is requested.
        MimoSdk.init(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A thread-safe list, because the test thread reads it in the polling loop below while the
        // load callback adds to it.
        List<String> events = new CopyOnWriteArrayList<>();
        TemplateAd ad = new TemplateAd();
        ad.load("template_slot", new TemplateAd.TemplateAdLoadListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed " + message); }
        });
        // Polls at most 200 × 50 ms = 10 s and stops at the first event, whether that is "loaded"
        // or "failed ...".
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // A single "loaded" entry also proves that no failure was reported.
        assertEquals(List.of("loaded"), events);
        ad.show(container, new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdDismissed() { events.add("dismissed"); }
            public void onAdRenderFailed(int code, String message) { events.add("render failed " + message); }
        });
        // show posts its RenderTask through ThreadUtils.runOnUiThread, so "show" is only checked
        // after Host.idle(100).
        Host.idle(100);
        assertEquals(List.of("loaded", "show"), events);
        // Reaches the ad's WebView through the SDK's public fields so the test can inspect what
        // was loaded into it.
        ShadowWebView web = shadowOf(ad.state.renderer.adView.a);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("JSHandler.onClick()"));
        ((H5Bridge) web.getJavascriptInterface("JSHandler")).onClick();
        // The bridge call stands in for a tap on the page's button, and "click" is checked without
        // idling first.
        assertEquals(List.of("loaded", "show", "click"), events);
        ((H5Bridge) web.getJavascriptInterface("JSHandler")).onClose();
        Host.idle(100);
        // After onClose and the idle, the container has no children, so the ad view was removed.
        assertEquals(0, container.getChildCount());
    }
}
