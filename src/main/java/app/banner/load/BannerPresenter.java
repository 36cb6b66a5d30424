/*
 * Holds the state for showing banner views and turns their events into reports and app callbacks.
 * CreateViewTask and CreateSwitchViewTask create b views with this presenter as callback, and
 * BannerRenderTask places those views in container and builds the impression monitor. Clicks,
 * shows and closes come back here, where they are reported through feedbackCache and passed to
 * listener. View work is posted on handler, which runs on the main looper.
 */
package app.banner.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.b;

import app.ad.launcher.AdClickHandler;
import app.ad.AdEventReporter;
import app.ads.model.AdData;
import app.core.error.ErrorCode;
import ad.track.event.AdEventType;
import ad.track.event.EventTracker;
import app.web.AdFeedbackView;
import app.web.ImpressionMonitorTask;

public class BannerPresenter implements b.b_2, AdFeedbackView.AdFeedbackListener {

    public Context context;
    public AdEventReporter<AdData> feedbackCache;
    public AdClickHandler imageCache;
    public BannerAd.BannerInteractionListener listener;
    public Handler handler;
    public AdData ad;
    public b bannerView;
    /**
     * Impression monitor created by BannerRenderTask; onShown posts it and release removes it.
     */
    public ImpressionMonitorTask flipController;
    /**
     * Passed to the diagnosis logs as their interval argument.
     */
    public long interval = 0;
    public ViewGroup container;
    public AdFeedbackView loadingView;
    /**
     * Set by CreateSwitchViewTask so that BannerRenderTask slides the new view in over the old one
     * instead of only replacing it.
     */
    public boolean slideIn;

    public BannerPresenter(@NonNull Context context, AdEventReporter<AdData> feedbackCache) {
        // Keeps the application context, so the presenter holds no Activity.
        this.context = context.getApplicationContext();
        this.feedbackCache = feedbackCache;
        this.handler = new Handler(Looper.getMainLooper());
        this.imageCache = new AdClickHandler<>(this.context, feedbackCache);
    }

    /**
     * This needs ad to be set; BannerAd.showAd sets it before the first CreateViewTask runs.
     */
    public void reportCreateFailure() {
        EventTracker.logDiagnosis(ad.upId, ad, "LOAD", "create_view_fail", this.interval, "create_view_fail");
        if (listener != null) {
            listener.onRenderFail(ErrorCode.ERROR_3000.code, ErrorCode.ERROR_3000.message);
        }
    }

    /**
     * A click on the banner opens the ad, reports CLICK and tells the app.
     */
    @Override
    public void onBannerClick() {
        imageCache.handleClick(ad, null);
        feedbackCache.reportAction(AdEventType.CLICK, ad, null);
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Once the banner is in a shown window, the impression monitor starts polling.
     */
    @Override
    public void onShown() {
        if (flipController != null) {
            handler.post(flipController);
        }
    }

    public void release() {
        if (flipController != null) {
            // Cancels pending impression polling before the views are removed.
            handler.removeCallbacks(flipController);
        }
        if (container != null) {
            container.removeAllViews();
        }
        imageCache.destroy();
        // Once bannerView is null, setPendingAd no longer posts switch views.
        bannerView = null;
    }

}
