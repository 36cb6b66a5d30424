// Stand-in for the MiMo ad SDK's public native ad class (not served by any registry).
package com.miui.zeus.mimo.sdk;

import android.view.View;

import app.ad.nativead.ClickListener;
import app.ad.nativead.ExposureCallback;
import app.ad.nativead.NativeAdController;
import app.ad.nativead.NativeAdImpl;
import app.ad.nativead.NativeAdSession;
import app.ad.nativead.NativeLoadCallback;
import app.ads.model.AdRequestInfo;
import app.ads.request2.RequestManager;
import app.web.ImpressionMonitorTask;

/**
 * An ad whose data the app lays out itself; the SDK tracks the app's view for shows and clicks.
 */
public class NativeAd {
    public NativeAdSession session;

    public void load(String upId, NativeAdLoadListener listener) {
        session = new NativeAdSession();
        session.listener = listener;
        AdRequestInfo request = new AdRequestInfo();
        request.upId = upId;
        request.listener = new NativeLoadCallback(session);
        ((RequestManager) RequestManager.getInstance()).startRequest(request);
    }

    public void registerAdView(View adView, NativeAdInteractionListener listener) {
        NativeAdController c = session.controller;
        c.adView = adView;
        c.interactionListener = listener;
        adView.setOnClickListener(new ClickListener(c));
        c.exposureTracker = new ImpressionMonitorTask(c.mainHandler, adView, new ExposureCallback(c));
        c.mainHandler.post(c.exposureTracker);
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdImpl ad);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
