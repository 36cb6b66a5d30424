/*
 * Posted to the UI thread by the controller once every resource is ready; it calls onAdLoadSuccess
 * if a load listener is still set.
 */
package app.ad.rewardvideo;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class LoadSuccessTask implements Runnable {
    public final RewardVideoController controller;

    public LoadSuccessTask(RewardVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        RewardVideoAd.RewardVideoLoadListener listener = controller.loadListener;
        if (listener != null) {
            listener.onAdLoadSuccess();
        }
    }
}
