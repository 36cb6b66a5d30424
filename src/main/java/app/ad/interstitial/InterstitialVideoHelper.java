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

        public InterstitialVideoListener(LayoutSetupTask outer) {
            this.outer = outer;
        }
    }
}
