/*
 * Wraps a load failure so it can be posted to the UI thread; running it calls the controller's
 * failure notification with the stored error.
 */
package app.ad.rewardvideo;

import app.core.error.ErrorInfo;

public class LoadErrorTask implements Runnable {
    public final RewardVideoController controller;
    public final ErrorInfo error;

    public LoadErrorTask(RewardVideoController controller, ErrorInfo error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        RewardVideoController.notifyLoadFailed(controller, error);
    }
}
