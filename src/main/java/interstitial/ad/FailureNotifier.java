/*
 * Wraps an ErrorInfo as a Runnable, so download and result-handling code can send load failures
 * through the loader's failure path on the UI thread via ThreadUtils.runOnUiThread.
 */
package interstitial.ad;

import app.core.error.ErrorInfo;

/**
 * Task that notifies the failure of ad loading.
 */
public class FailureNotifier implements Runnable {
    public final AdResourceLoader loader;
    public final ErrorInfo error;
    
    public FailureNotifier(AdResourceLoader loader, ErrorInfo errorInfo) {
        this.loader = loader;
        this.error = errorInfo;
    }

    @Override
    public void run() {
        AdResourceLoader.notifyLoadFailed(loader, this.error);
    }
}
