// Stand-in for the MiMo ad SDK's template (H5) ad view (not served by any registry).
package com.miui.zeus.mimo.sdk.ad.template;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;

import template.feedback.H5Bridge;
import template.feedback.TemplateRenderer;

/**
 * Holds the WebView a that renders the ad's H5 template; b is the page's "JSHandler" bridge, which
 * tells f (the app) and g (the SDK) of clicks and closes.
 */
public class b extends FrameLayout {
    public WebView a;
    public H5Bridge b;
    public TemplateAd.TemplateAdInteractionListener f;
    public TemplateRenderer.TemplateUiListener g;

    public b(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        a = new WebView(context);
        a.getSettings().setJavaScriptEnabled(true);
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTemplateAdInteractionListener(TemplateAd.TemplateAdInteractionListener listener) {
        f = listener;
    }

    public void setTemplateUIControllerAdListener(TemplateRenderer.TemplateUiListener listener) {
        g = listener;
    }
}
