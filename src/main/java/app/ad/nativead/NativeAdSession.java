package app.ad.nativead;

import com.miui.zeus.mimo.sdk.NativeAd;

/**
 * Pairs the app's load listener with a fresh controller for each session.
 */
public class NativeAdSession {
    public NativeAd.NativeAdLoadListener listener;
    public NativeAdController controller = new NativeAdController();
}
