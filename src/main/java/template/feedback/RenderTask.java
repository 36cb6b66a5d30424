/*
 * Builds and shows a template ad view inside the renderer's container. It clears the container,
 * creates the view, checks for an H5 template, wires the listeners and a script bridge, loads the
 * HTML, adds the view and reports through TemplateRenderer.notifyViewCreated.
 */
package template.feedback;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.TemplateAd;

import app.ads.model.AdData;
import app.ads.util.Logger;
import app.core.error.ErrorCode;

public class RenderTask implements Runnable {
    private static final String TAG = "f";

    public final AdData adInfo;
    public final TemplateAd.TemplateAdInteractionListener listener;
    public final TemplateRenderer renderer;

    public RenderTask(TemplateRenderer owner, AdData adInfo, TemplateAd.TemplateAdInteractionListener listener) {
        this.renderer = owner;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // 清除所有的子视图
            renderer.container.removeAllViews();

            // 创建WebView
            renderer.adView = new com.miui.zeus.mimo.sdk.ad.template.b(renderer.context, null, 0);

            // 处理数据
            if (adInfo == null || TextUtils.isEmpty(adInfo.sdkAdDetail != null ? adInfo.sdkAdDetail.h5Template : null)) {
                // The view is already created and the container emptied by now, so this failure
                // leaves the container empty and reports ERROR_3008.
                Logger.error(TAG, "baseAdInfo或H5Template信息为空");
                TemplateRenderer.notifyRenderFailed(renderer, ErrorCode.ERROR_3008);
                return;
            }

            // H5广告交互
            renderer.adView.setTemplateAdInteractionListener(listener);

            // 反馈交互
            renderer.adView.setTemplateUIControllerAdListener(renderer.uiListener);

            // 交给WebView去处理页面展现
            com.miui.zeus.mimo.sdk.ad.template.b adView = renderer.adView;
            // The template is read again for loading; the bridge is built from the view's f and g
            // fields and stored in its b field.
            String h5Template = adInfo.sdkAdDetail != null ? adInfo.sdkAdDetail.h5Template : null;
            if (!TextUtils.isEmpty(h5Template)) {
                H5Bridge bridge = adView.b = new H5Bridge(adView.f, adView.g);
                // Registered under JSHandler before the HTML loads so the page's script can reach
                // the bridge.
                adView.a.addJavascriptInterface(bridge, "JSHandler");
                // Null base and history URLs; the template string is loaded as UTF-8 HTML.
                adView.a.loadDataWithBaseURL(null, h5Template, "text/html", "utf-8", null);
            }

            // 添加广告View
            renderer.container.addView(renderer.adView);

            // 通知View创建完成更新结果
            TemplateRenderer.notifyViewCreated(renderer);
        } catch (Exception e) {
            // Any exception is reported as ERROR_3001 to the renderer's own interactionListener,
            // not to this task's listener.
            Logger.errorWithThrowable(TAG, "exception:", e);
            if (renderer.interactionListener != null) {
                ErrorCode origin = ErrorCode.ERROR_3001;
                renderer.interactionListener.onAdRenderFailed(origin.code, origin.message);
            }
        }

    }
}
