// Stand-in for the MiMo ad SDK's public template (H5) ad class (not served by any registry).
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.ads.model.AdRequestInfo;
import app.ads.request2.RequestManager;
import app.ads.util.ThreadUtils;
import template.feedback.AdState;
import template.feedback.RenderTask;
import template.feedback.TemplateLoadCallback;
import template.feedback.TemplateRenderer;

/**
 * An ad rendered from the H5 template it carries, in a WebView inside the app's container.
 */
public class TemplateAd {
    public AdState state;

    public void load(String upId, TemplateAdLoadListener listener) {
        state = new AdState();
        state.loadListener = listener;
        AdRequestInfo request = new AdRequestInfo();
        request.upId = upId;
        request.listener = new TemplateLoadCallback(state);
        ((RequestManager) RequestManager.getInstance()).startRequest(request);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        state.interactionListener = listener;
        TemplateRenderer renderer = state.renderer;
        renderer.container = container;
        renderer.adInfo = state.adInfo;
        renderer.interactionListener = listener;
        renderer.startTime = System.currentTimeMillis();
        ThreadUtils.runOnUiThread(new RenderTask(renderer, state.adInfo, listener));
    }

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
