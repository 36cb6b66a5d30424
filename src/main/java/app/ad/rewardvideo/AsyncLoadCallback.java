package app.ad.rewardvideo;

import java.util.List;

import app.ads.request.RequestListener;
import app.ads.model.AdData;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorInfo;

/**
 * desc: Async reward video load listener
 */

public class AsyncLoadCallback implements RequestListener {

    /**
     * Hands successful results off the callback thread to the shared thread pool.
     */
    public final RewardVideoController controller;

    public AsyncLoadCallback(RewardVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(List<AdData> resultList) {
        // Resource checks and downloads run on ThreadUtils.cachedExecutor rather than inside this
        // callback.
        ThreadUtils.cachedExecutor.submit(new ResourceDispatchTask(controller, resultList));
    }

    @Override
    public void onError(ErrorInfo error) {
        RewardVideoController.notifyLoadFailed(controller, error);
    }
}
