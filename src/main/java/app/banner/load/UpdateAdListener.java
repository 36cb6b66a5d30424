/*
 * Receives the result of a refresh request. Errors are only logged, so a failed refresh leaves the
 * shown banner and the refresh schedule as they are. A non-empty list is handled on the cached
 * executor. There its first ad goes through loadResource, which uses the cache or starts a
 * download, and then reaches setPendingAd.
 */
package app.banner.load;

import app.ads.request.RequestListener;
import app.ads.model.AdData;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorInfo;

import java.util.List;

public class UpdateAdListener implements RequestListener {

    public final BannerController controller;

    public UpdateAdListener(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(ErrorInfo error) {
        Logger.debugArgs("g", "updateLoadAd error ", error.code, " code ", error.code);
    }

    @Override
    public void onSuccess(final List<AdData> ads) {
        ThreadUtils.cachedExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty result is logged and dropped; the next scheduled refresh still
                // runs.
                if (ads == null || ads.size() == 0) {
                    Logger.debugArgs(BannerController.getLogTag(), "updateLoadAd no ad ");
                    return;
                }
                BannerController.loadResource(controller, ads.get(0));
            }
        });
    }
}
