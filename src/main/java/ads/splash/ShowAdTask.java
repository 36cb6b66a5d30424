/*
 * Builds and shows the splash ad on the UI thread, using the ad, container and listener that
 * SplashAdManager.showAd copied into the SplashAdView. It inflates the layout into the container
 * and fills the image and texts from the ad. It wires skip and click handlers that both end in
 * dismiss, schedules the timeout guard, fades the container in and reports the view. Any exception
 * on the way reports both a load failure and a render failure to the listener.
 */
package ads.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.track.event.AdEventType;
import ad.track.event.EventTracker;
import app.ads.model.AdData;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.core.error.ErrorCode;
import app.ads.util.ResourceLookup;

public class ShowAdTask implements Runnable {

    public final SplashAdView adView;

    public ShowAdTask(SplashAdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        try {
            // adLayout is kept on the view because trackEvent reads its recorded view event info
            // for clicks.
            adView.adLayout = (EventRecordFrameLayout) adView.inflater
                    .inflate(ResourceLookup.getLayoutId("mimo_splash_view_ad"), null);
            adView.container.addView(adView.adLayout);

            // sourceText holds the local file path set from the downloader, not display text.
            String materialPath = adView.adInfo.sourceText;
            if (TextUtils.isEmpty(materialPath)) {
                adView.notifyLoadFailed(ErrorCode.ERROR_3000);
                return;
            }
            // BitmapFactory.decodeFile returns null for an unreadable file, and
            // setImageBitmap(null) then just leaves the background empty.
            Bitmap bitmap = BitmapFactory.decodeFile(materialPath, ResourceLookup
                    .getBitmapOptions());
            ImageView ivBg = adView.adLayout
                    .findViewById(ResourceLookup.getId("mimo_splash_background"));
            ivBg.setImageBitmap(bitmap);
            ((TextView) adView.adLayout.findViewById(ResourceLookup.getId("mimo_splash_tv_adMark")))
                    .setText(adView.adInfo.adMark);
            ((TextView) adView.adLayout.findViewById(ResourceLookup.getId("mimo_splash_title")))
                    .setText(adView.adInfo.buttonName);
            ((TextView) adView.adLayout.findViewById(ResourceLookup.getId("mimo_splash_summary")))
                    .setText(adView.adInfo.summary);
            View skipView = adView.adLayout.findViewById(ResourceLookup.getId("mimo_splash_skip"));
            skipView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Skip reports CLOSE before dismiss, which cancels the timeout guard and fades
                    // out.
                    SplashAdView.trackEvent(adView, AdEventType.CLOSE);
                    adView.dismiss();
                }
            });

            View customAreaView = adView.adLayout
                    .findViewById(ResourceLookup.getId("mimo_splash_custom_area"));
            customAreaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order on click: report CLICK with the layout's event info, let the click
                    // handler act on the ad, notify the listener, then dismiss.
                    SplashAdView.trackEvent(adView, AdEventType.CLICK);
                    adView.cacheManager.handleClick(adView.adInfo, null);
                    Logger.debug("f", "notifyAdClicked");
                    if (adView.adListener != null) {
                        adView.adListener.onAdClick();
                    }
                    adView.dismiss();
                }
            });

            // Dismiss automatically once the guard timeout elapses
            GlobalContext.mainHandler.postDelayed(adView.timeoutGuard, SplashAdView.guardTimeout);
            // The container is shown only after the handlers and the guard are in place; without a
            // tap, the guard dismisses after guardTimeout, five seconds of TimeUtils.oneSecondMs.
            adView.container.setVisibility(View.VISIBLE);

            // Fades from transparent to opaque over fadeDuration, a quarter of oneSecondMs.
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(SplashAdView.fadeDuration);
            adView.container.startAnimation(fadeIn);
            // VIEW is reported once the ad is on screen, before onAdShow.
            SplashAdView.trackEvent(adView, AdEventType.VIEW);

            Logger.debug("f", "notifyCreateViewSuccess");
            AdData adInfo = adView.adInfo;
            // showStartTime, set in showAd, is the start time recorded with the successful-load
            // diagnosis.
            EventTracker.logDiagnosis(adInfo.upId, adInfo, "LOAD", "load_success",
                    adView.showStartTime, "");
            if (adView.adListener != null) {
                adView.adListener.onAdShow();
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast or a missing view, reaches the listener twice:
            // first as onAdLoadFailed through notifyLoadFailed, then as onAdRenderFailed.
            Logger.errorWithThrowable("f", "showAd Exception:", e);
            adView.notifyLoadFailed(ErrorCode.ERROR_3001);
            if (adView.adListener != null) {
                adView.adListener.onAdRenderFailed();
            }
        }
    }
}
