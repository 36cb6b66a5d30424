// Stand-in for the MiMo ad SDK's landing-page activity (not served by any registry).
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import app.ad.DefaultAdActionBuilder;
import app.web.ActivityWebViewClient;
import app.web.WebDownloadListener;

/**
 * Shows an ad's landing page (extra "url") in a WebView; "config" names the event tracker and
 * "passBack" the data reported with its events.
 */
public class WebViewActivity extends Activity {
    public static final String TAG = "WebViewActivity";

    public DefaultAdActionBuilder actionBuilder;
    public String adInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        actionBuilder = new DefaultAdActionBuilder(this, intent.getStringExtra("config"));
        adInfo = intent.getStringExtra("passBack");
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra("url"));
    }

    /**
     * The activity that opens web links by default, or null when none does.
     */
    public static ActivityInfo findBrowserActivity(Context context, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo;
    }
}
