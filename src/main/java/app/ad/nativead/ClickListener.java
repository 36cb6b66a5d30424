/*
 * Handles a click on a native ad view: reports a CLICK event, hands the controller's ad data to
 * its click handler, then tells the app's interaction listener, if one is set.
 */
package app.ad.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;

import ad.track.event.AdEventType;

public class ClickListener implements View.OnClickListener {

    public final NativeAdController controller;

    public ClickListener(NativeAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.trackEvent(AdEventType.CLICK);
        controller.feedbackDb.handleClick(controller.adData, null);
        NativeAd.NativeAdInteractionListener listener = controller.interactionListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
