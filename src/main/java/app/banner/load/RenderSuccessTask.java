/*
 * Posted to the UI thread once an ad's material is ready, to tell the app's load listener that the
 * banner ad has loaded.
 */
package app.banner.load;

public class RenderSuccessTask implements Runnable {
    public final BannerController controller;

    public RenderSuccessTask(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.listener.onBannerAdLoadSuccess();
    }
}
