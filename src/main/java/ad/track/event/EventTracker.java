/*
 * Builds diagnosis events and sends them through the analytics library off the calling thread.
 * logDiagnosis and logDiagnosisSimple gather context from GlobalContext, buildAction turns the
 * fields into one custom action with a computed latency and device parameters, and track2 checks
 * the global switch and its inputs before queuing the send on a shared executor. The static block
 * sets up GlobalContext and the Analytics instance once, when the class is first used, before any
 * of these methods run.
 */
package ad.track.event;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.ads.model.AdData;
import app.ads.util.AdInfo;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.core.net.NetworkUtils;
import app.core.task.SafeRunnable;

import java.util.List;

public final class EventTracker {
    private static final String TAG = "b";
    public static boolean trackEnabled = true;
    public static Analytics analytics;

    private static final String appName = "com.miui.systemAdSolution";
    private static final String diagnosisLoggerConfigKey = "systemadsolution_sdkdiagnosislog";
    private static final String sdkVersion = "5.0.6";
    private static final String sdkName = "mimo";

    static {
        // appContext is read only after checkInit; debug output of the analytics instance follows
        // GlobalContext.isReady.
        GlobalContext.checkInit();
        analytics = Analytics.getInstance(GlobalContext.appContext);
        analytics.setDebugOn(GlobalContext.isReady);
    }

    public static Action buildAction(String upId, String url, long startTime, Context context, String eventName, String result, String adId, String message) {
        // Latency is measured at build time, so a startTime 250 ms in the past gives lat 250;
        // callers pass the time the operation began.
        long latency = System.currentTimeMillis() - startTime;
        Action action = Actions.newCustomAction()
                .addParam("e", eventName)
                .addParam("upId", upId)
                .addParam("url", url)
                .addParam("lat", latency)
                .addParam("r", result)
                .addParam("adId", adId)
                .addParam("msg", message);
        action.addParam("pn", context.getPackageName())
                .addParam("ver", sdkVersion)
                .addParam("n", NetworkUtils.getNetworkTypeCode(context))
                .addParam("traceId", GlobalContext.lastTag)
                .addParam("biz", sdkName);
        return action;
    }

    public static void logDiagnosis(String upId, AdData data, String eventName, String result,
                                    long startTime, String message) {
        GlobalContext.checkInit();
        Context context = GlobalContext.appContext;
        String url = null;
        List<AdData.AdAsset> assets = data.assets;
        // Only the first asset's URL is reported; with no assets, url stays null.
        if (assets != null && assets.size() > 0) {
            AdData.AdAsset asset = data.assets.get(0);
            url = asset.url;
        }

        track2(diagnosisLoggerConfigKey,
                buildAction(upId, url, startTime, context, eventName, result, String.valueOf(data.adId), message));
    }
    public static void logDiagnosisSimple(String upId,  String eventName, String result,
                                          long startTime, String message) {
        GlobalContext.checkInit();
        Context context = GlobalContext.appContext;
        String url = "";

        // There is no ad data here, so url and adId are sent as empty strings.
        track2(diagnosisLoggerConfigKey,
                buildAction(upId, url, startTime, context, eventName, result, "", message));
    }

    public static void track2(final String key, final Action action) {
        // When trackEnabled is false, events are dropped silently, before the input check.
        if (!trackEnabled) {
            return;
        }
        if (action == null || TextUtils.isEmpty(key)) {
            Logger.error(TAG, "Empty config key or null action");
            return;
        }
        // The send runs on the cached executor inside SafeRunnable, so the caller never waits on
        // the tracker; the ID type is chosen when the task runs, not when it is queued.
        ThreadUtils.cachedExecutor.execute(new SafeRunnable(TAG, "doTrack") {
            @Override
            public void execute() throws Exception {
                analytics.getTracker(key).track(appName, action,
                        AdInfo.isGuidMode() ? LogEvent.IdType.TYPE_GUID : LogEvent.IdType.TYPE_DEFAULT);
            }
        });
    }
}
