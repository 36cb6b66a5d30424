package app.ad.rewardvideo;

import java.util.List;

import app.ads.request.RequestListener;
import app.ads.model.AdData;
import app.ads.util.ThreadPool;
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
        // Resource checks and downloads run on ThreadPool.executor rather than inside this
        // callback.
        ThreadPool.executor.submit(new ResourceDispatchTask(controller, resultList));
    }

    @Override
    public void onError(ErrorInfo error) {
        RewardVideoController.notifyLoadFailed(controller, error);
    }
}
