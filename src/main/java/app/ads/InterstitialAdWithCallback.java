/*
 * Interstitial ad callback with the same event reporting as InterstitialAdListener, plus an
 * optional failCallback that runs when rendering fails. Unlike that listener, a click here does
 * not write SessionTimes; only close stamps lastSessionStartTime. Close and render failure both
 * call preloadInterstitial on the activity. The video events only log, each tagged with the
 * activity's source page under "From".
 */
package app.ads;

import app.helper.AppUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;

import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;

import app.analytics.EventLogger;
import coloring.app.common.lib.core.config.SessionTimes;

import java.util.HashMap;

/**
 * 插屏广告回调
 */
public class InterstitialAdWithCallback implements InterstitialAd.InterstitialAdInteractionListener {
    public final FCBaseAdsActivity activity;
    /**
     * Optional; it is null-checked before running.
     */
    public final Runnable failCallback;

    public InterstitialAdWithCallback(FCBaseAdsActivity activity, Runnable failCallback) {
        this.activity = activity;
        this.failCallback = failCallback;
    }

    //广告跳转点击回调
    @Override
    public void onAdClick() {
        // 广告点击
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_Clicked", eventParams);
        // Click events are logged only; no session timestamp changes on this path.
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_Clicked", eventParams);
    }

    //广告退出（即用户点击了关闭按钮）回调
    @Override
    public void onAdClosed() {
        // 广告退出
        SessionTimes.lastSessionStartTime = System.currentTimeMillis();
        // Asks the activity to load a replacement interstitial after the user closes this one.
        activity.preloadInterstitial();
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_Closed_Reload", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_Closed_Reload", eventParams);
    }

    //广告现身回调
    @Override
    public void onAdShow() {
        // 广告展现
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_Impression", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_Impression", eventParams);
    }

    //广告渲染失败回调
    @Override
    public void onRenderFail(int errorCode, String errorMessage) {
        // The caller's fallback runs first, before the preload request and the failure log.
        if (failCallback != null)
            failCallback.run();
        activity.preloadInterstitial();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ErrorCode", String.valueOf(errorCode));
        // A null error message is stored as the text "null".
        params.put("ErrorMsg", String.valueOf(errorMessage));
        params.put("From", activity.getFromPage());
        EventLogger.logEvent("Ads_XiaoMi_Interstitial_Load_Failed", params);//插屏广告渲染失败
    }

    @Override
    public void onVideoEnd() {//视频广告播放完成
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_VideoEnd", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_VideoEnd", eventParams);
    }

    @Override
    public void onVideoPause() {
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_VideoPause", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_VideoPause", eventParams);
    }

    @Override
    public void onVideoResume() {
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_VideoResume", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_VideoResume", eventParams);
    }

    @Override
    public void onVideoStart() {
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_VideoStart", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_VideoStart", eventParams);
    }


}
