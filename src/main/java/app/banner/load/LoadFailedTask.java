/*
 * Carries a load failure to the UI thread, where the controller's notifyLoadFailed passes it to
 * the app listener if one is set.
 */
package app.banner.load;

import app.core.error.ErrorInfo;

public class LoadFailedTask implements Runnable {
    public final BannerController controller;
    public final ErrorInfo error;

    public LoadFailedTask(BannerController controller, ErrorInfo error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        BannerController.notifyLoadFailed(controller, error);
    }
}
