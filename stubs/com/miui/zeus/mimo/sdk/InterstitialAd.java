// Stand-in for the MiMo ad SDK's public interstitial ad class (not served by any registry).
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.ads.util.GlobalContext;
import app.ads.model.AdRequestInfo;
import app.ads.request2.RequestManager;
import interstitial.ad.ActivityLifecycleListener;
import interstitial.ad.AdResourceLoader;
import interstitial.ad.InterstitialAdPresenter;
import interstitial.ad.LoadCallbackDispatcher;

/**
 * A full-screen ad: loads one ad with its material, then shows it in a popup over an activity.
 */
public class InterstitialAd {
    public AdResourceLoader loader;

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        if (GlobalContext.appContext == null) {
            // The SDK was not started (the app starts it once its permissions are granted).
            listener.onAdLoadFailed(-1, "MimoSdk not initialized");
            return;
        }
        loader = new AdResourceLoader();
        loader.listener = listener;
        AdRequestInfo request = new AdRequestInfo();
        request.upId = upId;
        request.listener = new LoadCallbackDispatcher(loader);
        ((RequestManager) RequestManager.getInstance()).startRequest(request);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        InterstitialAdPresenter presenter = loader.presenter;
        presenter.activity = activity;
        presenter.ad = loader.currentAd;
        presenter.interactionListener = listener;
        try {
            presenter.inflateView();
            activity.getApplication().registerActivityLifecycleCallbacks(
                    new ActivityLifecycleListener(presenter, activity.getClass().getCanonicalName()));
            presenter.dialog.addView(presenter.view);
            presenter.dialog.show(activity);
        } catch (Exception e) {
            presenter.notifyRenderFail();
        }
    }

    public void destroy() {
        if (loader != null) {
            loader.presenter.release();
        }
    }

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdClosed();

        void onAdShow();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
