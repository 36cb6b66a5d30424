/*
 * Tests the Settings tab, which settings() opens as MainActivity's fourth page, together with the
 * consent page shown to EU users. Each test clicks a settings row and checks the effect outside
 * the view: stored preferences, a changed locale, deleted cache files, intents for web and store
 * pages, toasts reporting the billing state, and GdprManager's static consent fields. touch sends
 * raw MotionEvents at the bar's mid-height, so the seek bar sees a real drag rather than a
 * programmatic progress change.
 */
package fly.coloraxy.art.paint.pixel.modules.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import alderix.paint.util.BitmapHelper;
import app.core.lib.common.base.service.billing.BillingManager;
import app.gdpr.GdprManager;
import app.prefs.SharedPrefs;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import fly.coloraxy.art.paint.pixel.modules.gdpr.FCGdprReadActivity;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    static MainActivity settings() {
        MainActivity main = Host.launchAccepted(null);
        main.viewPager.setCurrentItem(3);
        Host.idle(600);
        return main;
    }

    static void touch(SeekBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void undoSizeSeekBarStoresTheSizeThePaintViewsRead() {
        MainActivity main = settings();
        SeekBar bar = main.findViewById(R.id.seekbar_stack_size);
        // The drag starts 2 pixels from the left edge, moves through the half and three-quarter
        // points, and lifts at three quarters.
        touch(bar, MotionEvent.ACTION_DOWN, 2);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.5f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.75f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f);
        // Reads the raw preferences file with a default of 10, so a missing key would fail the
        // check that follows.
        int stored = main.getSharedPreferences("AlderixHW_SP", Context.MODE_PRIVATE).getInt("stack_max_size", 10);
        // The stored value is progress + 3, so progress 0 would store 3. For example, progress 12
        // stores 15. The drag must push it past the default of 10.
        assertEquals(3 + bar.getProgress(), stored);
        assertTrue(stored > 10);
    }

    @Test
    public void languageChoiceIsStoredAndRestartsTheApp() {
        MainActivity main = settings();
        main.findViewById(R.id.tv_language).performClick();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.language_recyclerview);
        Host.idle(300);
        languages.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third row, index 2, is stored as language code 2, and the next line expects German
        // for it.
        assertEquals(2, SharedPrefs.getDefaultInt("sp_key_language_code", -1));
        assertEquals("de", main.getResources().getConfiguration().locale.getLanguage());
        Intent restart = Host.nextStarted("MainActivity");
        // The restart must carry CLEAR_TASK, so the old task is replaced rather than stacked on.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void clearCacheEmptiesThePreviewCacheAndPrivacyOpensItsPage() throws Exception {
        MainActivity main = settings();
        File cached = new File(BitmapHelper.getShareCommonPath(), "preview.png");
        // createNewFile returns true only if the file did not already exist, so the cache starts
        // with a known entry.
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.tv_clear_cache).performClick();
        // Polls, because deletion may finish after the click returns.
        assertTrue(Host.await(() -> !cached.exists()));

        main.findViewById(R.id.tv_setting_privacy).performClick();
        Intent page = Host.nextStarted();
        // Skips other intents the click or launch queued until the browser VIEW intent appears.
        while (!Intent.ACTION_VIEW.equals(page.getAction())) {
            page = Host.nextStarted();
        }
        assertTrue(page.getDataString().endsWith("/privacypolicy.html"));
    }

    @Test
    public void restorePurchaseSaysWhatTheStoreHoldsAndRateUsOpensTheStorePage() {
        MainActivity main = settings();
        View restore = main.findViewById(R.id.tv_setting_restore_purchase);
        restore.performClick();
        Host.idle(100);
        // With nothing purchased, restoring leaves the user without VIP and shows the "none"
        // toast.
        assertFalse(VipManager.getInstance().isVip());
        assertEquals(main.getString(R.string.settings_restore_purchase_none_str), ShadowToast.getTextOfLatestToast());
        // Once billing reports a purchase, the same row shows the "done" toast.
        BillingManager.getInstance().setPurchased(true);
        restore.performClick();
        Host.idle(100);
        assertEquals(main.getString(R.string.settings_restore_purchase_done_str), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.tv_setting_rate_star).performClick();
        Intent store = Host.nextStarted();
        while (!Intent.ACTION_VIEW.equals(store.getAction())) {
            store = Host.nextStarted();
        }
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // Opening the store also stores the rate-alert flag as clicked.
        assertTrue(SharedPrefs.getDefaultBoolean("sp_key_rate_alert_comment_clicked", false));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void euUserSeesTheGdprPageAndTheAcceptedConsentLastsAfterARestart() {
        Host.launchAccepted(null);
        // Under the de-rDE qualifier, consent starts as TO_BE_CONFIRMED and the consent page is
        // launched.
        assertEquals(GdprManager.ConsentState.TO_BE_CONFIRMED, GdprManager.consentState);
        Intent gdpr = Host.nextStarted("FCGdprReadActivity");
        assertNotNull(gdpr);
        FCGdprReadActivity page = Robolectric.buildActivity(FCGdprReadActivity.class, gdpr).setup().get();
        page.findViewById(R.id.tv_gdpr_continue).performClick();
        assertTrue(page.isFinishing());

        // A new process reads what was stored.
        GdprManager.grantedConsent = null;
        GdprManager.consentState = GdprManager.ConsentState.UNKNOWN;
        GdprManager.init();
        assertEquals(GdprManager.ConsentState.ACCEPTED, GdprManager.consentState);
        Host.launch(null);
        // After the restart, no consent page is started.
        assertNull(Host.nextStarted("FCGdprReadActivity"));
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void anItalianSimUnderTheTurkishLocaleStillAsksForConsent() {
        Context context = RuntimeEnvironment.getApplication();
        // The SIM country is set to "it" while the locale is Turkish. The expected TO_BE_CONFIRMED
        // shows that the SIM country alone brings the user into consent.
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("it");
        GdprManager.init();
        assertEquals(GdprManager.ConsentState.TO_BE_CONFIRMED, GdprManager.consentState);
    }
}
