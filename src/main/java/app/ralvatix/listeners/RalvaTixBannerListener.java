/*
 * Handles banner-ad loading on the timing paint screen. A load failure is logged with its error
 * code. On success, the activity's bannerAd is shown in the timing_paint_banner_ads_ll container
 * with an interaction listener. That listener reports click, dismiss, show and render results to
 * the analytics helpers. Every event carries From set to RalvaTix.
 */
package app.ralvatix.listeners;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity;

import app.helper.AppUtils;
import app.analytics.EventLogger;

import java.util.HashMap;

/**
 * 定时作画界面横幅广告加载回调监听器
 */
public class RalvaTixBannerListener implements BannerAd.BannerLoadListener {

    public final TimingPaintActivity activity;

    public RalvaTixBannerListener(TimingPaintActivity activity) {
        this.activity = activity;
    }

    /**
     * 广告加载失败回调
     */
    @Override
    public void onAdLoadFailed(int errorCode, String errorMessage) {
        // Failures go through EventLogger with a map, so the numeric error code is sent as a
        // string next to the source tag.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ErrorCode", String.valueOf(errorCode));
        paramsMap.put("From", "RalvaTix");
        EventLogger.logEvent("Ads_XiaoMi_Banner_Load_Failed", paramsMap);
    }

    /**
     * 广告加载成功回调
     */
    @Override
    public void onBannerAdLoadSuccess() {
        // Depends on the activity's bannerAd and on the container view being present in its layout
        // when loading succeeds.
        activity.bannerAd.showAd((ViewGroup) activity.findViewById(R.id.timing_paint_banner_ads_ll), new BannerAd.BannerInteractionListener() {
            /**
             * 广告被点击
             */
            @Override
            public void onAdClick() {
                String[] params = new String[]{"From", "RalvaTix"};
                // Each of these events is sent to both AppUtils logging methods. The From/RalvaTix
                // pair is passed as a two-element array rather than a map.
                AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_Clicked", params);
                AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_Clicked", params);
            }

            /**
             * 广告被关闭
             */
            @Override
            public void onAdDismiss() {
                String[] params = new String[]{"From", "RalvaTix"};
                AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_Dismiss", params);
                AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_Dismiss", params);
            }

            /**
             * 广告展示
             */
            @Override
            public void onAdShow() {
                String[] params = new String[]{"From", "RalvaTix"};
                AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_Impression", params);
                AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_Impression", params);
            }

            /**
             * 广告渲染失败回调
             */
            @Override
            public void onRenderFail(int errorCode, String msg) {
                // Render failures are logged the same way as load failures, with the error code in
                // the map; msg is not logged.
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("ErrorCode", String.valueOf(errorCode));
                paramsMap.put("From", "RalvaTix");
                EventLogger.logEvent("Ads_XiaoMi_Banner_Render_Failed", paramsMap);
            }

            /**
             * 广告渲染成功
             */
            @Override
            public void onRenderSuccess() {
                String[] params = new String[]{"From", "RalvaTix"};
                AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_RenderSuccess", params);
                AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_RenderSuccess", params);
            }
        });
    }
}
