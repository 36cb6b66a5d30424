/*
 * Holds the per-ad state that the click and exposure callbacks share: the loaded ad data, the
 * app's interaction listener, and an event reporter and click handler built once in the
 * constructor.
 */
package app.ad.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;

import app.ads.model.AdData;
import app.ad.launcher.AdClickHandler;
import app.ad.AdEventReporter;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import ad.track.event.AdEventType;
import app.web.ImpressionMonitorTask;

public class NativeAdController {
    public View adView;
    public AdData adData;
    public NativeAd.NativeAdInteractionListener interactionListener;
    public ImpressionMonitorTask exposureTracker;
    public AdEventReporter feedbackCache;
    public AdClickHandler<AdData> feedbackDb;
    public Handler mainHandler;

    public NativeAdController() {
        // GlobalContext must be initialized first, because both helpers below take its application
        // context.
        GlobalContext.checkInit();
        feedbackCache = new AdEventReporter<AdData>(GlobalContext.appContext, "mimosdk_adfeedback");
        feedbackDb = new AdClickHandler<AdData>(GlobalContext.appContext, feedbackCache);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void trackEvent(AdEventType eventType) {
        Logger.debugArgs("f", "trackAdEvent:", eventType.name());
        // adData stays null until a load succeeds, so events sent before then carry no ad.
        feedbackCache.reportAction(eventType, adData, null);
    }
}
