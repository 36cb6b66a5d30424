/*
 * Consent is written through the static GdprManager before finish, so callers read the choice from
 * there; no result intent is set. The page is loaded into the WebView from the "url" extra given
 * by the caller.
 */
package fly.coloraxy.art.paint.pixel.modules.gdpr;

import app.gdpr.GdprManager;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

/**
 * Shows the policy page from the "url" extra; each button stores the consent choice and
 * finishes.
 */
public class FCGdprReadActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.gdpr_read_activity_lay);
        String url = intent.getStringExtra("url");
        ((WebView) findViewById(R.id.webView)).loadUrl(url);
        ((TextView) findViewById(R.id.tv_gdpr_continue)).setOnClickListener(view -> {
            // The choice is stored before finish, so it is already in place when the screen
            // closes.
            GdprManager.setGrantedConsent(true);
            finish();
        });
        ((TextView) findViewById(R.id.tv_gdpr_decline)).setOnClickListener(view -> {
            GdprManager.setGrantedConsent(false);
            finish();
        });
    }
}
