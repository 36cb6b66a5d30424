/*
 * Connects the ad request to the loader. A successful ad list is processed by ResultDispatchTask
 * on the shared cached executor, off the calling thread. A request error goes straight to the
 * loader's listener on whatever thread delivered it.
 */
package interstitial.ad;

import app.ads.request.RequestListener;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorInfo;
import app.ads.model.AdData;

import java.util.List;

/**
 * Intermediate request callback that dispatches the result to the executor task.
 */
public class LoadCallbackDispatcher implements RequestListener {
    public final AdResourceLoader adLoader;

    public LoadCallbackDispatcher(AdResourceLoader loader) {
        this.adLoader = loader;
    }

    @Override
    public void onSuccess(List<AdData> adList) {
        ThreadUtils.cachedExecutor.submit(new ResultDispatchTask(adLoader, adList));
    }

    @Override
    public void onError(ErrorInfo error) {
        AdResourceLoader.notifyLoadFailed(adLoader, error);
    }
}
