/*
 * Rewarded ad callback bound to an FCBaseAdsActivity. Finishing a video and ending a picture ad
 * both run completeCallback after stamping SessionTimes.lastAppStartTime. A show failure clears
 * the activity's rewardLoaded and rewardLoading flags, logs through EventLogger, and then runs
 * failCallback. A click stamps lastActivityEndTime and a dismissal stamps lastActivityStartTime.
 * onAdPresent does nothing, and every other event is only logged with the activity's source page.
 */
package app.ads;

import app.helper.AppUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;

import app.analytics.EventLogger;
import coloring.app.common.lib.core.config.SessionTimes;

import java.util.HashMap;

/**
 * 激励视频广告回调
 */
public class RewardVideoAdListener implements RewardVideoAd.RewardVideoInteractionListener {

    public final FCBaseAdsActivity activity;
    /**
     * Both callbacks are optional; a null one is simply skipped.
     */
    public final Runnable failCallback;
    public final Runnable completeCallback;

    public RewardVideoAdListener(FCBaseAdsActivity activity, Runnable failCallback, Runnable completeCallback) {
        this.activity = activity;
        this.failCallback = failCallback;
        this.completeCallback = completeCallback;
    }

    //视频广告跳转点击回调
    @Override
    public void onAdClick() {
        //点击
        SessionTimes.lastActivityEndTime = System.currentTimeMillis();

        // The click time stored just above pairs with onAdDismissed, which writes
        // lastActivityStartTime.
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Reward_Click", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Reward_Click", eventParams);
    }

    //视频广告播放完成回调
    @Override
    public void onVideoComplete() {
        //视频播放结束
        SessionTimes.lastAppStartTime = System.currentTimeMillis();
        // The completion callback runs before the event is logged; onPicAdEnd runs the same
        // callback for picture ads.
        if (completeCallback != null)
            completeCallback.run();
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Reward_VideoComplete", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Reward_VideoComplete", eventParams);
    }

    //广告退出（即用户点击了关闭按钮）回调
    @Override
    public void onAdDismissed() {
        //广告退出
        SessionTimes.lastActivityStartTime = System.currentTimeMillis();

        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Reward_Dismissed", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Reward_Dismissed", eventParams);
    }

    //广告现身回调
    @Override
    public void onAdPresent() {
    }

    @Override
    public void onPicAdEnd() {
        //图片广告结束
        SessionTimes.lastAppStartTime = System.currentTimeMillis();
        // The picture-ad counterpart of onVideoComplete, with the same timestamp and callback.
        if (completeCallback != null)
            completeCallback.run();
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Reward_PicAdEnd", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Reward_PicAdEnd", eventParams);
    }

    @Override
    public void onVideoPause() {
        // 视频暂停
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Reward_VideoPause", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Reward_VideoPause", eventParams);
    }

    @Override
    public void onVideoStart() {//视频广告开始
        String[] eventParams = {"From", activity.getFromPage()};
        AppUtils.logFlurryEvent("Ads_XiaoMi_Reward_VideoStart", eventParams);
        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Reward_VideoStart", eventParams);
    }

    //广告展示失败回调
    @Override
    public void onAdFailed(String errorMessage) {
        // Clears both flags so the activity treats the reward ad as neither loaded nor loading.
        activity.rewardLoaded = false;
        activity.rewardLoading = false;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ErrorMsg", String.valueOf(errorMessage));
        params.put("From", activity.getFromPage());
        EventLogger.logEvent("Ads_XiaoMi_Reward_Show_Failed", params);
        // Runs last, after the flags are reset and the failure is logged, so the callback already
        // sees the cleared state.
        if (failCallback != null)
            failCallback.run();
    }


}
