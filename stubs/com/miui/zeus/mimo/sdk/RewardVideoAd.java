// Stand-in for the MiMo ad SDK's public reward video ad class (not served by any registry).
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.view.RewardVideoActivity;

import app.ads.util.GlobalContext;
import app.ad.rewardvideo.AsyncLoadCallback;
import app.ad.rewardvideo.RewardVideoController;
import app.ads.model.AdRequestInfo;
import app.ads.request2.RequestManager;

/**
 * A reward video: loads one ad with its picture, icon and video into the cache, then plays it.
 */
public class RewardVideoAd {
    public RewardVideoController controller;
    public RewardVideoInteractionListener interactionListener;

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        if (GlobalContext.appContext == null) {
            // The SDK was not started (the app starts it once its permissions are granted).
            listener.onAdLoadFailed(-1, "MimoSdk not initialized");
            return;
        }
        controller = new RewardVideoController();
        controller.loadListener = listener;
        AdRequestInfo request = new AdRequestInfo();
        request.upId = upId;
        request.listener = new AsyncLoadCallback(controller);
        ((RequestManager) RequestManager.getInstance()).startRequest(request);
    }

    /**
     * Plays the loaded ad on its own screen, which reports to the listener.
     */
    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        interactionListener = listener;
        RewardVideoActivity.showing = this;
        controller.intent = new Intent(activity, RewardVideoActivity.class);
        activity.startActivity(controller.intent);
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();
    }
}
