/*
 * Runs when the impression monitor reports the ad as seen: it records a VIEW event through the
 * shared controller, then calls the app's onAdShow listener when one is registered.
 */
package app.ad.nativead;

import com.miui.zeus.mimo.sdk.NativeAd;

import ad.track.event.AdEventType;
import app.web.ImpressionMonitorTask;

public class ExposureCallback implements ImpressionMonitorTask.ImpressionListener {
    public final NativeAdController controller;

    public ExposureCallback(NativeAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onImpressed() {
        controller.trackEvent(AdEventType.VIEW);
        NativeAd.NativeAdInteractionListener listener = controller.interactionListener;
        if (listener != null) {
            listener.onAdShow();
        }
    }

}
