/*
 * Sets up the title bar and web view in onCreate and loads the url extra when it is non-empty;
 * back presses walk the page history before leaving, and the web view is destroyed with the
 * activity.
 */
package fly.coloraxy.art.paint.pixel.framework.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebViewClient;
import android.widget.TextView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.view.FCWebView;

/**
 * A web page (extra "url") inside the app, under a bar with its title (extra "title").
 */
public class FCWebViewActivity extends BaseActivity {

    public FCWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_lay);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.webview_title_tv)).setText(TextUtils.isEmpty(title) ? "" : title);
        findViewById(R.id.webview_back_iv).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps links loading inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the web view's resources when the screen goes.
            webView.destroy();
        }
        super.onDestroy();
    }
}
