// Stand-in for the MiMo ad SDK's public banner ad class (not served by any registry).
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.ads.util.GlobalContext;
import app.ads.model.AdRequestInfo;
import app.ads.request2.RequestManager;
import app.banner.load.BannerController;
import app.banner.load.CreateViewTask;

/**
 * A banner slot: loads one ad with its picture, then shows it in the app's container.
 */
public class BannerAd {
    public BannerController controller;

    public void loadAd(String upId, BannerLoadListener listener) {
        if (GlobalContext.appContext == null) {
            // The SDK was not started (the app starts it once its permissions are granted).
            listener.onAdLoadFailed(-1, "MimoSdk not initialized");
            return;
        }
        controller = new BannerController();
        controller.listener = listener;
        controller.adKey = upId;
        AdRequestInfo request = new AdRequestInfo();
        request.upId = upId;
        request.listener = new app.banner.load.BannerLoadListener(controller);
        ((RequestManager) RequestManager.getInstance()).startRequest(request);
    }

    public void showAd(ViewGroup container, BannerInteractionListener listener) {
        BannerController c = controller;
        c.container = container;
        c.presenter.container = container;
        c.presenter.listener = c.refreshTask = c.new InteractionForwarder(listener);
        c.presenter.ad = c.renderedAd;
        c.presenter.interval = System.currentTimeMillis();
        c.presenter.handler.post(new CreateViewTask(c.presenter, c.renderedAd));
    }

    public void destroy() {
        if (controller != null) {
            controller.handler.removeCallbacks(controller.refreshRunnable);
            controller.presenter.release();
        }
    }

    public interface BannerLoadListener {
        void onAdLoadFailed(int errorCode, String errorMsg);

        void onBannerAdLoadSuccess();
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdDismiss();

        void onAdShow();

        void onRenderFail(int errorCode, String errorMsg);

        void onRenderSuccess();
    }
}
