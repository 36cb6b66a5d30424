/*
 * Robolectric tests of the three-plan subscription page and of what VIP status changes in saved
 * pictures. saveWhite saves an all-white bitmap through PaintSaver, waits for the success
 * callback's path and decodes the PNG back; allWhite samples every fourth pixel in each direction.
 * Without a purchase the saved picture is not all white; after BillingManager marks a purchase,
 * VipManager reports VIP and the saved picture stays white.
 */
package fly.coloraxy.art.paint.pixel.modules.subscribe.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.core.lib.common.base.service.billing.BillingManager;
import app.paint.save.PaintSaver;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;

@RunWith(RobolectricTestRunner.class)
public class FCSubscribeMultiPriceActivityTest {

    /** Saves a white picture to My Art as the paint screens do and reads the PNG back. */
    static Bitmap saveWhite(String name) {
        // A 400×400 bitmap filled with white, so any other colour in the saved file was added by
        // saving.
        Bitmap white = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        AtomicReference<String> saved = new AtomicReference<>();
        // If onSaveFailed is called, saved stays null and the await below fails the test.
        PaintSaver.saveBitmapToMyArt(white, name, 2, true, false, new PaintSaver.SaveCallback() {
            @Override
            public void onSaveSucceeded(String path) {
                saved.set(path);
            }

            @Override
            public void onSaveFailed() {
            }
        });
        assertTrue(Host.await(() -> saved.get() != null));
        return BitmapFactory.decodeFile(saved.get());
    }

    static boolean allWhite(Bitmap bitmap) {
        // A step of 4 checks 100×100 = 10 000 of the 160 000 pixels in a 400×400 image.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void threePlansSelectionMovesAndAPurchaseEndsUnpaid() {
        FCSubscribeMultiPriceActivity page = Robolectric.buildActivity(FCSubscribeMultiPriceActivity.class).setup().get();
        for (int id : new int[]{R.id.month1_price_tv, R.id.month3_price_tv, R.id.year_price_tv}) {
            // Each of the three plans shows a price text.
            assertFalse(((TextView) page.findViewById(id)).getText().toString().isEmpty());
        }
        page.yearBorderView.performClick();
        // Clicking a plan's border moves the selection: the year plan is 2, the three-month plan
        // 1.
        assertEquals(2, page.selectedPlan);
        page.month3BorderView.performClick();
        assertEquals(1, page.selectedPlan);
        page.findViewById(R.id.free_trial_tv).performClick();
        Host.idle(300);
        // The free-trial purchase flow ends without a purchase, so neither billing nor VIP is set.
        assertFalse(BillingManager.getInstance().isPurchased());
        assertFalse(VipManager.getInstance().isVip());

        // The service policy opens in the app's own WebView.
        page.findViewById(R.id.vip_service_policy_tv).performClick();
        android.content.Intent policy = Host.nextStarted("FCWebViewActivity");
        fly.coloraxy.art.paint.pixel.framework.webview.FCWebViewActivity web =
                Robolectric.buildActivity(fly.coloraxy.art.paint.pixel.framework.webview.FCWebViewActivity.class, policy).setup().get();
        // The policy link starts FCWebViewActivity, which loads exactly the url given in its
        // intent extra.
        assertEquals(policy.getStringExtra("url"), org.robolectric.Shadows.shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void aPurchaseSetByTheTestMakesVipAndSavesWithoutWatermark() {
        // The two saves use different names, so the second does not read back the first's file.
        assertFalse(allWhite(saveWhite("cli_objects_5_4_0_0_0")));
        BillingManager.getInstance().setPurchased(true);
        assertTrue(VipManager.getInstance().isVip());
        assertTrue(allWhite(saveWhite("cli_others_5_12_0_0_0")));
    }
}
