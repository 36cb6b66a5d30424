/*
 * A WebViewClient for an ad landing page in WebViewActivity. It keeps http and https navigation
 * inside the WebView, sends other schemes to the system, and reports a launch failure when the
 * page fails to load. The two onReceivedError overloads are split by API level. The legacy one
 * acts only below 23, and the request-based one acts only from 23 up and only for main-frame
 * requests. Each main-page failure is therefore reported once, and subresource errors are not
 * reported. Reporting runs LaunchFailReporter on the shared cached executor, off the WebView
 * callback thread.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.util.Logger;
import app.ads.util.ThreadUtils;

public class ActivityWebViewClient extends WebViewClient {
    public final WebViewActivity activity;

    public ActivityWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        if (Build.VERSION.SDK_INT < 23) {
            Logger.error(WebViewActivity.TAG, String.format("onReceivedError failingUrl : %s, errorCode : %s", new Object[]{failingUrl, Integer.valueOf(errorCode)}));
            ThreadUtils.cachedExecutor.execute(new LaunchFailReporter(activity));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.debugArgs(WebViewActivity.TAG, new Object[]{"shouldOverrideUrlLoading : url ", url});
        // Any other scheme (for example "tel:") is opened through ACTION_VIEW. True is returned
        // even when no app handles it and the exception is only logged, so the WebView never tries
        // to load it itself.
        if (!(url.startsWith("http:") || url.startsWith("https:"))) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // 268435456 equals Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.errorWithThrowable(WebViewActivity.TAG, "shouldOverrideUrlLoading e : ", e);
            }
            return true;
        }
        // Returning false lets the WebView load web URLs normally.
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);

        if (Build.VERSION.SDK_INT >= 23 && webResourceRequest.isForMainFrame()) {
            Logger.error(WebViewActivity.TAG, String.format("onReceivedError failingUrl : %s, errorCode : %s", new Object[]{webResourceRequest.getUrl().toString(), Integer.valueOf(webResourceError.getErrorCode())}));
            ThreadUtils.cachedExecutor.execute(new LaunchFailReporter(activity));
        }
    }
}
