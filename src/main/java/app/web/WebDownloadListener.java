/*
 * Sends WebView downloads to a browser app instead of downloading inside the WebView.
 */
package app.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.util.Logger;

public class WebDownloadListener implements DownloadListener {
    public final WebViewActivity activity;

    public WebDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Logger.debugArgs(WebViewActivity.TAG, new Object[]{"download find! url is ", url});
        try {
            // If WebViewActivity.findBrowserActivity returns null, the stock browser component
            // named below is used instead.
            ActivityInfo browserInfo = WebViewActivity.findBrowserActivity(activity, activity);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            String packageName = "com.android.browser";
            String className = "com.android.browser.BrowserActivity";
            if (browserInfo != null) {
                packageName = browserInfo.packageName;
                className = browserInfo.name;
            }
            intent.setClassName(packageName, className);
            // 268435456 equals Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as the chosen browser component not existing, is only logged and
            // the download is dropped.
            Logger.errorWithThrowable(WebViewActivity.TAG, "onDownloadStart e : ", e);
        }
    }
}
