/*
 * Receives click and close calls from the ad page's script. Each call goes first to the renderer's
 * internal callback and then to the caller's interaction listener, and either may be null.
 */
package template.feedback;

import android.webkit.JavascriptInterface;

import com.miui.zeus.mimo.sdk.TemplateAd;

import app.ads.util.Logger;
import app.web.H5AdJsBridge;

public class H5Bridge extends H5AdJsBridge {
    private static final String TAG = "c";

    public TemplateAd.TemplateAdInteractionListener interactionListener;
    public TemplateRenderer.TemplateUiListener feedbackCallback;

    public H5Bridge(TemplateAd.TemplateAdInteractionListener interactionListener, TemplateRenderer.TemplateUiListener callback) {
        this.interactionListener = interactionListener;
        this.feedbackCallback = callback;
    }

    /**
     * WebView invokes these interface methods on its own background thread, not the UI thread.
     */
    @JavascriptInterface
    @Override
    public void onClick() {
        Logger.error(TAG, "H5 ad onClick");

        // 处理点击上报和数据缓存
        if (feedbackCallback != null) {
            feedbackCallback.onAdClick();
        }

        // 回调点击事件
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Close reaches the interaction listener as onAdDismissed.
     */
    @Override
    @JavascriptInterface
    public void onClose() {
        Logger.error(TAG, "H5 ad onClose");

        // 处理关闭操作
        if (feedbackCallback != null) {
            feedbackCallback.onAdClose();
        }

        // 回调关闭事件
        if (interactionListener != null) {
            interactionListener.onAdDismissed();
        }
    }
}
