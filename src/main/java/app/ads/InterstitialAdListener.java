/*
 * Interstitial ad callback bound to one FCBaseAdsActivity. Each lifecycle event is reported to
 * both AppUtils logging helpers, tagged with the activity's source page under the key "From". A
 * click stamps SessionTimes.lastSessionEndTime and a close stamps lastSessionStartTime. Close and
 * render failure both call preloadInterstitial so another ad is requested. The video events only
 * log.
 */
package app.ads;

import app.helper.AppUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;

import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;

import app.analytics.EventLogger;
import coloring.app.common.lib.core.config.SessionTimes;

import java.util.HashMap;

/**
 * 插屏回调
 */
public class InterstitialAdListener implements InterstitialAd.InterstitialAdInteractionListener {
    /**
     * Supplies getFromPage for every event and receives the preload calls; every callback
     * dereferences it, so it must not be null.
     */
    public final FCBaseAdsActivity activity;

    public InterstitialAdListener(FCBaseAdsActivity activity) {
        this.activity = activity;
    }

    //广告跳转点击回调
    @Override
    public void onAdClick() {
        // 广告点击
        String[] eventParams = {"From", activity.getFromPage()};
        // The params array holds alternating keys and values, here the single pair From to the
        // page name.
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_Clicked", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_Clicked", eventParams);
        // Click time goes into lastSessionEndTime; a later close writes lastSessionStartTime.
        SessionTimes.lastSessionEndTime = System.currentTimeMillis();
    }

    //广告退出（即用户点击了关闭按钮）回调
    @Override
    public void onAdClosed() {
        // 广告退出
        SessionTimes.lastSessionStartTime = System.currentTimeMillis();
        // Requests a replacement interstitial as soon as this one is closed, before the close is
        // logged.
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
        // Render failure also triggers a preload. It is reported through EventLogger with a map
        // instead of the two AppUtils helpers.
        activity.preloadInterstitial();
        HashMap<String, String> params = new HashMap<>();
        params.put("ErrorCode", String.valueOf(errorCode));
        // String.valueOf turns a null message into the text "null" rather than failing.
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
    public void onVideoPause() {//视频广告暂停
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_VideoPause", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_VideoPause", eventParams);
    }

    @Override
    public void onVideoResume() {//视频广告继续播放
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_VideoResume", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_VideoResume", eventParams);
    }

    @Override
    public void onVideoStart() {//视频广告开始
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Interstitial_VideoStart", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Interstitial_VideoStart", eventParams);
    }


}
