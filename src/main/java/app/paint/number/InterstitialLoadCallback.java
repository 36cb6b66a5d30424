/*
 * Reports an interstitial load result back to the number-paint activity. Either outcome sets
 * adLoaded, calls tryShowGuide and removes timeoutTask from mainHandler, so the timeout no longer
 * runs after a result has arrived. A successful load also decides whether to show the ad now or
 * only mark it pending. Each path logs its own analytics event.
 */
package app.paint.number;

import android.app.Dialog;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;

import app.helper.AppUtils;
import app.analytics.EventLogger;

import java.util.HashMap;

public class InterstitialLoadCallback implements InterstitialAd.InterstitialAdLoadListener {
    public final NumberPaintActivity activity;
    public final Runnable timeoutTask;

    public InterstitialLoadCallback(NumberPaintActivity activity, Runnable timeoutTask) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void onAdLoadFailed(int errorCode, String errorMsg) {
        boolean isSvgParsingDone = activity.svgParsed;
        activity.adLoaded = true;
        activity.tryShowGuide();
        activity.mainHandler.removeCallbacks(timeoutTask);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("ErrorCode", String.valueOf(errorCode));
        stringStringHashMap.put("ErrorMsg", String.valueOf(errorMsg));
        stringStringHashMap.put("From", "NumberPaintActivity");
        EventLogger.logEvent("Ads_Google_Interstitial_Load_Failed", stringStringHashMap);
    }

    @Override
    public void onAdLoadSuccess() {
        Dialog messageDialog = activity.messageDialog;
        // The dialog state is read before tryShowGuide runs, so nothing that call does to the
        // dialog changes the choice made below.
        boolean dialogShown = messageDialog != null && messageDialog.isShowing();
        activity.adLoaded = true;
        activity.tryShowGuide();
        // While the message dialog is on screen the ad is shown straight away; otherwise only
        // interstitialPending is set.
        if (dialogShown) {
            activity.showInterstitialIfReady();
        } else {
            activity.interstitialPending = true;
        }
        activity.mainHandler.removeCallbacks(timeoutTask);
        final String ads_xiaomi_interstitial_loaded = "Ads_XiaoMi_Interstitial_Loaded";
        final String[] params = {"From", "NumberPaintActivity"};
        AppUtils.logFlurryEvent(ads_xiaomi_interstitial_loaded, params);
        AppUtils.logAnalyticsEvent(ads_xiaomi_interstitial_loaded, params);
    }
}
