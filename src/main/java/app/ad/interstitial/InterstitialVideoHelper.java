package app.ad.interstitial;

import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import interstitial.ad.AdResourceLoader;

/**
 * Links an interstitial video view to the loader whose presenter shows it.
 */
public class InterstitialVideoHelper {

    public static class InterstitialVideoListener implements InterstitialVideoView.a {
        public final AdResourceLoader outer;

        public InterstitialVideoListener(AdResourceLoader outer) {
            this.outer = outer;
        }
    }
}
