/*
 * Listens for an interstitial ad load on the SVG paint screen and coordinates it with the
 * activity's loading state. Both outcomes set adClosed, call checkDismissLoading and cancel the
 * timeout task passed in, so the timeout no longer fires once the load resolves. Success logs a
 * load event, and failure logs the error code with the screen name.
 */
package app.paint.freepaint.listeners;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.helper.AppUtils;
import app.analytics.EventLogger;

import java.util.HashMap;

public class SvgInterstitialAdListener implements InterstitialAd.InterstitialAdLoadListener {

    public final FreeSvgPaintActivity activity;
    public final Runnable timeoutTask;

    public SvgInterstitialAdListener(FreeSvgPaintActivity owner, Runnable adTimeoutTask) {
        this.activity = owner;
        this.timeoutTask = adTimeoutTask;
    }

    @Override
    public void onAdLoadSuccess() {
        // The dialog state is captured before checkDismissLoading runs, so the choice below
        // reflects the dialog as it was when the ad arrived. If the dialog was showing, the ad is
        // shown now; otherwise interstitialPending marks it for later.
        boolean dialogWasShowing = false;
        if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
            dialogWasShowing = true;
        }
        activity.adClosed = true;
        activity.checkDismissLoading();
        if (dialogWasShowing) {
            activity.showInterstitialIfReady();
        } else {
            activity.interstitialPending = true;
        }
        activity.mainHandler.removeCallbacks(timeoutTask);
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_Loaded",
                "From", activity.getClass().getSimpleName());
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_Loaded",
                "From", activity.getClass().getSimpleName());
    }

    @Override
    public void onAdLoadFailed(int errorCode, String message) {
        boolean wasLoading = activity.pictureLoaded;
        // A failed load also sets adClosed, so the screen stops waiting for an ad and carries on.
        activity.adClosed = true;
        activity.checkDismissLoading();
        activity.mainHandler.removeCallbacks(timeoutTask);

        HashMap<String, String> params = new HashMap<>();
        params.put("ErrorCode", String.valueOf(errorCode));
        params.put("From", activity.getClass().getSimpleName());
        EventLogger.logEvent("Ads_XiaoMi_Interstitial_Load_Failed", params);
    }
}
