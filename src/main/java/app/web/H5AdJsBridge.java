/*
 * Exposes onClick and onClose to page JavaScript through a WebView interface; each call only
 * writes a debug log.
 */
package app.web;

import android.webkit.JavascriptInterface;

import app.ads.util.Logger;

public class H5AdJsBridge {
    @JavascriptInterface
    public void onClick() {
        Logger.debug("e", "H5 ad onClick");
    }

    @JavascriptInterface
    public void onClose() {
        Logger.debug("e", "H5 ad onClose");
    }
}
