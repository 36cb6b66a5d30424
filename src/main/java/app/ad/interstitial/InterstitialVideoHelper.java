package app.ad.interstitial;

import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import interstitial.ad.LayoutSetupTask;

/**
 * Links an interstitial video view to the presenter that shows it, through the task that set its
 * layout up.
 */
public class InterstitialVideoHelper {

    public static class InterstitialVideoListener implements InterstitialVideoView.a {
        public final LayoutSetupTask outer;

        /**
         * A video ad has no close button: Back closes its popup once the video is over, and the
         * app hears onAdClosed then, as from a picture ad's close.
         */
        public InterstitialVideoListener(LayoutSetupTask outer) {
            this.outer = outer;
            // The presenter's listener is read when the popup closes, not now, so one set later
            // still hears onAdClosed; without one, nothing is told.
            outer.presenter.dialog.popupWindow.setOnDismissListener(() -> {
                if (outer.presenter.interactionListener != null) {
                    outer.presenter.interactionListener.onAdClosed();
                }
            });
        }
    }
}
