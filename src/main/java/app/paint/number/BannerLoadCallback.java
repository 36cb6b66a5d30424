/*
 * Reacts to the banner load result for the number-paint screen. A failed load is logged once
 * through EventLogger with its error code. A successful load asks the activity's bannerAd to show
 * itself inside the banner container view. It also attaches a listener that logs clicks,
 * dismissals, impressions and render successes to both AppUtils loggers, and logs render failures
 * through EventLogger. The callback reads the activity's bannerAd field when a load succeeds, so
 * that field must already be set by then.
 */
package app.paint.number;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;

import app.helper.AppUtils;
import app.analytics.EventLogger;

import java.util.HashMap;

public class BannerLoadCallback implements BannerAd.BannerLoadListener {
    public final NumberPaintActivity activity;

    public BannerLoadCallback(NumberPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoadFailed(int errorCode, String errorMsg) {
        // Only the numeric error code and the screen tag are recorded; errorMsg is not included in
        // the event.
        HashMap<String, String> eventArgs = new HashMap<>();
        eventArgs.put("ErrorCode", String.valueOf(errorCode));
        eventArgs.put("From", "NumberPaint");
        EventLogger.logEvent("Ads_XiaoMi_Banner_Load_Failed", eventArgs);
    }

    @Override
    public void onBannerAdLoadSuccess() {
        // The container is looked up when the ad is shown, so the activity's layout must hold
        // number_paint_banner_ads_ll at the moment the load succeeds.
        activity.bannerAd.showAd(
                (ViewGroup) activity.findViewById(R.id.number_paint_banner_ads_ll),
                new BannerAd.BannerInteractionListener() {
                    @Override
                    public void onAdClick() {
                        String[] v = {"From", "NumberPaint"};
                        AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_Clicked", v);
                        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_Clicked", v);
                    }

                    @Override
                    public void onAdDismiss() {
                        String[] v = {"From", "NumberPaint"};
                        AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_Dismiss", v);
                        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_Dismiss", v);
                    }

                    @Override
                    public void onAdShow() {
                        String[] v = {"From", "NumberPaint"};
                        AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_Impression", v);
                        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_Impression", v);
                    }

                    @Override
                    public void onRenderFail(int errorCode, String errorMsg) {
                        // Render failures use the map-based logger, as load failures do, while the
                        // other interaction callbacks send a key/value string array to both
                        // AppUtils loggers.
                        HashMap<String, String> eventArgs = new HashMap<>();
                        eventArgs.put("ErrorCode", String.valueOf(errorCode));
                        eventArgs.put("From", "NumberPaint");
                        EventLogger.logEvent("Ads_XiaoMi_Banner_Render_Failed", eventArgs);
                    }

                    @Override
                    public void onRenderSuccess() {
                        String[] v = {"From", "NumberPaint"};
                        AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_RenderSuccess", v);
                        AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_RenderSuccess", v);
                    }
                }
        );
    }
}
