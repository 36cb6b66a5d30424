package fly.coloraxy.art.paint.pixel.application;

import android.content.Context;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import app.ads.request2.RequestManager;
import app.ads.util.GlobalContext;
import app.analytics.events.EventDispatcher;
import app.coloring.book.main.core.feature.coin.CoinManager;
import app.core.lib.common.base.service.billing.BillingManager;
import app.gdpr.GdprManager;
import app.prefs.SharedPrefs;
import app.task.CommonUtils;
import app.task.CrashHandler;
import app.timing.SessionTimer;
import coloring.app.common.lib.core.support.ads.AdManager;
import download.cache.ResourceCacheManager;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

/**
 * The app under Robolectric, which creates it anew for each test but keeps the classes loaded:
 * the static state a new process would start without is cleared first. The test runs on the
 * paused main looper's thread, where the crash guard's endless nested Looper.loop() would take
 * that thread for good, so it counts as installed here; CrashHandlerTest runs the real guard.
 */
public class TestFCApplication extends FCApplication {
    @Override
    public void attachBaseContext(Context base) {
        // Cleared before super.attachBaseContext so the app's own start sees the reset state, not
        // the last test's.
        SharedPrefs.instances.clear();
        EventDispatcher.registry.listenersByEvent.clear();
        CommonUtils.lastClickTime = 0;
        GlobalContext.appContext = null;
        ResourceCacheManager.instance = null;
        RequestManager.sInstance = null;
        // AdManager and BillingManager keep their instances across tests; only their flags are
        // reset.
        AdManager.getInstance().loading = false;
        AdManager.getInstance().adReady = false;
        CoinManager.instance = null;
        SessionTimer.instance = null;
        GdprManager.userConsent = null;
        GdprManager.grantedConsent = null;
        MainActivity.pendingRateCheck = false;
        FCApplication.firstLaunch = false;
        BillingManager.getInstance().setPurchased(false);
        CrashHandler.installed = true;
        // Cleared so LeakCanary installs a new watcher for this application; LeakUploadServiceTest
        // checks that watcher.
        LeakCanaryInternals.installedRefWatcher = null;
        super.attachBaseContext(base);
    }
}
