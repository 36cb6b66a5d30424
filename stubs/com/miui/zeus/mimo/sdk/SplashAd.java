// Stand-in for the MiMo ad SDK's public splash ad class (not served by any registry).
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ads.splash.LoadResultCallback;
import ads.splash.SplashAdManager;
import ads.splash.ViewClearer;
import app.ads.model.AdRequestInfo;
import app.ads.request2.RequestManager;
import app.ads.util.ThreadUtils;

/**
 * A launch-screen ad: loads one ad and shows it in the given container for a few seconds.
 */
public class SplashAd {
    public SplashAdManager manager;

    public void loadAndShow(ViewGroup container, String upId, SplashAdListener listener) {
        manager = new SplashAdManager();
        manager.container = container;
        manager.adListener = listener;
        AdRequestInfo request = new AdRequestInfo();
        request.upId = upId;
        request.listener = new LoadResultCallback(manager);
        ((RequestManager) RequestManager.getInstance()).startRequest(request);
    }

    public void destroy() {
        if (manager != null) {
            ThreadUtils.runOnUiThread(new ViewClearer(manager));
        }
    }

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
