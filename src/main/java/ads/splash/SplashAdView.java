/*
 * Holds the state of one displayed splash ad and the actions on it: reporting events, reporting
 * failure and dismissing. SplashAdManager.showAd and ShowAdTask fill in its views, ad and
 * listener. dismiss runs from skip, click or the timeout guard. It cancels the guard and fades
 * out, and HideAnimationListener then empties and hides the container.
 */
package ads.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.track.event.AdEventType;
import ad.track.event.EventTracker;
import app.ad.AdEventReporter;
import app.ad.launcher.AdClickHandler;
import app.ads.model.AdData;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.TimeUtils;
import app.core.error.ErrorCode;
import app.core.task.SafeRunnable;

public class SplashAdView {

    public Context context;
    public AdData adInfo;
    /**
     * ShowAdTask posts this after guardTimeout, and it dismisses the ad unless dismiss has already
     * removed it.
     */
    public Runnable timeoutGuard = new SafeRunnable("f", "Splash time guard exception:") {

        @Override
        public void execute() throws Exception {
            dismiss();
        }
    };
    public ViewGroup container;
    public EventRecordFrameLayout adLayout;
    public SplashAd.SplashAdListener adListener;
    public AdEventReporter feedbackManager;
    public AdClickHandler cacheManager;
    public LayoutInflater inflater;

    public long showStartTime;

    /**
     * Multiplying first keeps precision in integer math: with oneSecondMs at 1000, 1000 * 1 / 4 =
     * 250 ms, while 1 / 4 alone would be 0.
     */
    public static final int fadeDuration = TimeUtils.oneSecondMs * 1 / 4;
    public static final int guardTimeout = TimeUtils.oneSecondMs * 5;

    public SplashAdView(Context context) {
        this.context = context;
        feedbackManager = new AdEventReporter<>(context, "mimosdk_adfeedback");
        // The click handler shares the event reporter built on the line before.
        cacheManager = new AdClickHandler<>(this.context, feedbackManager);
        inflater = LayoutInflater.from(this.context);
    }

    public static void trackEvent(SplashAdView adView, AdEventType eventType) {
        // Only CLICK attaches the layout's view event info, so adLayout must already be inflated;
        // other events send null.
        if (eventType == AdEventType.CLICK) {
            adView.feedbackManager.reportAction(eventType, adView.adInfo,
                    adView.adLayout.getViewEventInfo());
        } else {
            adView.feedbackManager.reportAction(eventType, adView.adInfo, null);
        }
    }

    public final void notifyLoadFailed(ErrorCode error) {
        int errCode = error.code;
        String errMsg = error.message;
        Logger.error("f", "notifyLoadFailed error.code=" + errCode + ",error.msg=" + errMsg);
        // The diagnosis reads adInfo and showStartTime, so adInfo must be set before this is
        // called.
        EventTracker.logDiagnosis(adInfo.upId, adInfo, "LOAD", "create_view_fail"
                , showStartTime, "createViewFailed");
        // 给出错误码和错误信息, 调用广告主失败回调
        if (adListener != null) {
            adListener.onAdLoadFailed(errCode, errMsg);
        }
    }

    public final void dismiss() {
        Logger.debug("f", "notifyAdViewDismiss");
        // The guard is removed first, so it cannot call dismiss a second time.
        GlobalContext.mainHandler.removeCallbacks(timeoutGuard);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(fadeDuration);
        fadeOut.setAnimationListener(new HideAnimationListener(this));
        container.startAnimation(fadeOut);
        // onAdDismissed fires immediately, before the fade ends and the container is cleared.
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }
}
