/*
 * Receives the result of a banner's first ad request. Errors go straight to the controller's
 * failure path on the calling thread, while an ad list goes to LoadAdsTask on the cached executor.
 */
package app.banner.load;

import app.ads.request.RequestListener;
import app.ads.model.AdData;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorInfo;

import java.util.List;

public class BannerLoadListener implements RequestListener {
    public final BannerController controller;

    @Override
    public void onError(ErrorInfo error) {
        BannerController.notifyLoadFailed(controller, error);
    }

    @Override
    public void onSuccess(List<AdData> ads) {
        ThreadUtils.cachedExecutor.submit(new LoadAdsTask(controller, ads));
    }

    public BannerLoadListener(BannerController controller) {
        this.controller = controller;
    }

}
