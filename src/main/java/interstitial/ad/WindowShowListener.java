/*
 * Handles the ad dialog's window being shown. It tells the app through onAdShow when a listener is
 * set and logs a load-success diagnosis record under the ad's upId with the current time. It then
 * reports a VIEW event, which is sent with no view event info.
 */
package interstitial.ad;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import ad.track.event.AdEventType;
import ad.track.event.EventTracker;
import app.ads.model.AdData;
import app.ads.util.Logger;
import app.web.popup.AdDialog;

/**
 * Dialog window show listener.
 */
public class WindowShowListener implements AdDialog.AdDialogWindowListener {
    public final InterstitialAdPresenter presenter;

    public WindowShowListener(InterstitialAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onShow(AdDialog dialog) {
        Logger.debug("m", "onAdShow");
        InterstitialAd.InterstitialAdInteractionListener interactionListener = presenter.interactionListener;
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        AdData ad = presenter.ad;
        EventTracker.logDiagnosis(ad.upId, ad, "LOAD", "load_success", System.currentTimeMillis(), "");
        presenter.trackEvent(AdEventType.VIEW);
    }
}
