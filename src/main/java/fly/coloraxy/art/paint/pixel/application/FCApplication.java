/*
 * Sets up app-wide services each time a process starts. It fixes the process name, then calls
 * setDataDirectorySuffix on API 28 and above so each process uses its own WebView data directory.
 * It also sets the language, analytics, crash reporting and leak watching. The ad SDK starts only
 * if permissions are already held, and the boot and alarm receivers are enabled before the alarm
 * is scheduled. Session lifecycle callbacks are kept in a field so onTerminate can unregister the
 * same instance, and getTopActivity reads the weakly held top activity.
 */
package fly.coloraxy.art.paint.pixel.application;

import app.helper.AppUtils;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.squareup.leakcanary.LeakCanary;

import com.microsoft.appcenter.AppCenter;

import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.tools.LeakUploadService;
import fly.coloraxy.art.paint.pixel.modules.push.receiver.NIAlarmReceiver;
import fly.coloraxy.art.paint.pixel.modules.push.receiver.NIBootReceiver;

import coloring.app.common.lib.core.lifecycle.SessionLifecycleCallbacks;
import app.ads.BaseApplication;
import app.gdpr.GdprManager;
import app.task.PermissionUtils;
import app.task.ThreadUtils;
import app.task.CrashHandler;

import java.lang.ref.WeakReference;

public class FCApplication extends BaseApplication {

    /**
     * Holds the exact instance registered in onCreate, because unregistering needs that same
     * object.
     */
    public Application.ActivityLifecycleCallbacks activityCallbacks;
    /**
     * Weak references let a finished activity be garbage-collected even while this static field
     * still points at it.
     */
    public static WeakReference<Activity> topActivityRef;
    public static WeakReference<BaseActivity> topBaseActivityRef;
    public int startedActivityCount = 0;
    public static boolean isMainActivityRunning;
    public static boolean firstLaunch;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Filled here only when BaseApplication has not already set it. The WebView suffix below
        // depends on it.
        if (TextUtils.isEmpty(BaseApplication.processName)) {
            BaseApplication.processName = readProcessName();
        }

        // Each process needs its own WebView data directory.
        final String processName = BaseApplication.processName;
        // setDataDirectorySuffix exists from API 28 and must run before the process creates its
        // first WebView, which is why it comes this early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(processName);
        }
        AppUtils.setAppLanguage(this, AppUtils.getLanguageCode());


        new FlurryAgent.Builder()
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogEnabled(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, "YOUR_FLURRY_API_KEY");

        Class[] appCenterServices = {Analytics.class, Crashes.class};
        AppCenter.start(this, "YOUR_APP_CENTER_SECRET", appCenterServices);

        // Leaks LeakCanary finds are analysed and handed to LeakUploadService (a no-op watcher in
        // LeakCanary's own analyzer process).
        LeakCanary.refWatcher(this).listenerServiceClass(LeakUploadService.class).buildAndInstall();

        // Without the permissions, the ad SDK stays uninitialised here and relies on the later
        // initAdSdk call.
        if(PermissionUtils.hasRequiredPermissions()){
            initAdSdk(this);
        }

        {
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            ComponentName receiver = new ComponentName(this, NIBootReceiver.class);
            PackageManager pm = getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                                          PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                          PackageManager.DONT_KILL_APP);

            ComponentName alarm = new ComponentName(this, NIAlarmReceiver.class);
            pm.setComponentEnabledSetting(alarm,
                                          PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                          PackageManager.DONT_KILL_APP);

            // Scheduled after the alarm receiver is enabled, so the alarm has an enabled component
            // to deliver to.
            NIAlarmReceiver.scheduleAlarm(this);
        }

        activityCallbacks = new SessionLifecycleCallbacks(this);
        registerActivityLifecycleCallbacks(activityCallbacks);

        GdprManager.init();

        // Runs on the shared thread pool so the cache clearing stays off the main thread during
        // startup.
        ThreadUtils.threadPool.execute(app.color.art.studio.core.modules.util.common.AppUtils::clearPreviewCache);

        CrashHandler.installCrashGuard();
    }
    /** Starts the ad SDK; the policy screen calls it too, once the permissions are granted. */
    public static void initAdSdk(Context context) {
        MimoSdk.init(context);
        // Both debug and staging modes are switched off, so the SDK runs in its normal mode.
        MimoSdk.setDebugOn(false);
        MimoSdk.setStagingOn(false);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The null check and the reset below make a repeated call harmless. Android only calls
        // onTerminate in emulated process environments.
        if (activityCallbacks != null) {
            unregisterActivityLifecycleCallbacks(activityCallbacks);
            activityCallbacks = null;
        }
    }
    public static Activity getTopActivity() {
        // Returns null when no reference has been set or when its activity has already been
        // collected.
        return topActivityRef == null ? null : topActivityRef.get();
    }
}
