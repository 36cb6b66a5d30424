/*
 * A WebView that applies fixed settings at construction: no cache, a wide viewport fitted to the
 * screen, DOM storage and file access on, zoom off, mixed content refused and text autosizing. The
 * constructors chain from one argument to three, so the software layer set in the last one reaches
 * every instance. applySettings runs once for each constructor the chain passes through.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class FCWebView extends WebView {
    /**
     * Swallows the errors thrown when no WebView provider can be loaded.
     */
    @Override
    public void setOverScrollMode(int mode) {
        // Only errors whose stack trace names a missing WebView package or provider are printed
        // and swallowed. Any other throwable is rethrown. The base View constructor calls this
        // method, so such a failure can surface here while the view is still being built.
        try {
            super.setOverScrollMode(mode);
        }catch (Throwable t){
            if(Log.getStackTraceString(t).contains("android.content.pm.PackageManager$NameNotFoundException")
                    ||Log.getStackTraceString(t).contains("java.lang.RuntimeException: Cannot load WebView")
                    ||Log.getStackTraceString(t).contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")){
                t.printStackTrace();
            }else{
                throw t;
            }
        }
    }

    public FCWebView(Context context) {
        // On API 21 and 22, the context is replaced by one created from an empty Configuration.
        // Each constructor in the chain repeats this check on the context it receives.
        this((Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22)?context.createConfigurationContext(new Configuration()):context, (AttributeSet)null);
        applySettings();
    }

    public FCWebView(Context context, AttributeSet attrs) {
        this((Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22)?context.createConfigurationContext(new Configuration()):context, attrs, 0);
        applySettings();
    }

    public FCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22)?context.createConfigurationContext(new Configuration()):context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        applySettings();
    }

    public final void applySettings() {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }
}
