/*
 * Runs the number-paint screen against a local AdServer serving one banner placement. It checks
 * that the banner is added and visible and that the picture keeps most of the height. It also
 * checks that the banner shows the served title and that its view and click reach the server's
 * monitor paths. setUp starts the server and grants permissions before initialising the ad SDK,
 * and tearDown stops the server after each test.
 */
package app.banner.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.banner.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;
import app.data.model.ResourceItem;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivityTest;

@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest {
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start("fake_app_key", "fake_app_token", "YOUR_MIMO_BANNER_AD_ID");
        Host.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FCApplication.initAdSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void numberPaintShowsTheServedBannerAndReportsItsViewAndClick() throws Exception {
        NumberPaintActivity activity = NumberPaintActivityTest.open(NumberPaintActivity.class,
                new ResourceItem("cli_people_1_1_1_0_0", "People"), false);
        ViewGroup container = activity.findViewById(R.id.number_paint_banner_ads_ll);
        // Polled, since the banner view is only added and shown after main-looper and background
        // work; it must be the first child of the container and visible.
        assertTrue(Host.await(() -> container.getChildCount() > 0 && container.getChildAt(0) instanceof b
                && container.getChildAt(0).getVisibility() == View.VISIBLE));
        b banner = (b) container.getChildAt(0);
        // the banner keeps its own height; the picture keeps the rest
        Host.idle(100);
        assertTrue(activity.svgView.getHeight() > container.getHeight());
        // The served ad's id ties the title text ("Ad " + id) to the monitor paths checked below.
        long id = banner.n.adId;
        assertEquals("Ad " + id, ((TextView) banner.findViewById(R.id.mimo_banner_title)).getText().toString());
        assertEquals(2, banner.m.getChildCount());
        // The view report reaches the server only after the banner is shown, so it is awaited
        // rather than asserted at once.
        assertTrue(Host.await(() -> server.monitorHits.contains("/monitor/view/" + id)));

        // Clicking the banner view itself must make the SDK call the click monitor path for the
        // same id.
        banner.performClick();
        assertTrue(Host.await(() -> server.monitorHits.contains("/monitor/click/" + id)));
    }
}
