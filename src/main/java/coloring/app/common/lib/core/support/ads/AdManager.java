package coloring.app.common.lib.core.support.ads;

import com.miui.zeus.mimo.sdk.InterstitialAd;

/**
 * Holds the app-wide interstitial: one ad is preloaded at a time and shown by whichever screen is
 * on top.
 */
public class AdManager {

    public static final String INTERSTITIAL_AD_ID = "YOUR_MIMO_INTERSTITIAL_AD_ID";

    private static final AdManager instance = new AdManager();

    public InterstitialAd interstitialAd;
    public boolean loading;
    public boolean adReady;
    /** The screen waiting for the load under way. */
    public InterstitialAd.InterstitialAdLoadListener listener;

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isAdReady() {
        return adReady;
    }

    /**
     * Loads a new interstitial unless one is loaded or loading; the listener hears the result, at
     * once when an ad is ready, or the load's result when one is under way.
     */
    public void load(InterstitialAd.InterstitialAdLoadListener listener) {
        if (adReady) {
            if (listener != null) {
                listener.onAdLoadSuccess();
            }
            return;
        }
        if (listener != null) {
            this.listener = listener;
        }
        if (loading) {
            return;
        }
        loading = true;
        // The ad from the last load is destroyed here, including one already handed out by take().
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd();
        interstitialAd.loadAd(INTERSTITIAL_AD_ID, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                // loading is cleared before the waiter is told, so the waiter can start another
                // load from inside the callback.
                loading = false;
                adReady = true;
                InterstitialAd.InterstitialAdLoadListener waiting = takeListener();
                if (waiting != null) {
                    waiting.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                loading = false;
                adReady = false;
                InterstitialAd.InterstitialAdLoadListener waiting = takeListener();
                if (waiting != null) {
                    waiting.onAdLoadFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The waiter is cleared before being called, so each listener hears at most one result.
     */
    private InterstitialAd.InterstitialAdLoadListener takeListener() {
        InterstitialAd.InterstitialAdLoadListener waiting = listener;
        listener = null;
        return waiting;
    }

    /**
     * Hands the loaded interstitial out for showing; null when none is ready.
     */
    public InterstitialAd take() {
        if (!adReady) {
            return null;
        }
        adReady = false;
        return interstitialAd;
    }
}
