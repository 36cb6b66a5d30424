package interstitial.ad;

/**
 * Task that notifies the success of ad loading.
 */
public class SuccessNotifier implements Runnable {
    public final AdResourceLoader loader;

    public SuccessNotifier(AdResourceLoader loader) {
        this.loader = loader;
    }

    /**
     * Runs on the UI thread; assumes the listener is non-null, unlike the failure path.
     */
    @Override
    public void run() {
        loader.listener.onAdLoadSuccess();
    }
}
