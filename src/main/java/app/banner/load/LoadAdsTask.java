/*
 * Runs on the cached executor with the result of the first banner request and decides how the load
 * ends. Only the first ad is used. A null or empty list fails with ERROR_2001, and a missing
 * material URL fails with ERROR_3000 on the UI thread. A cached file completes the load at once;
 * otherwise a ResourceDownloadCallback is registered and the download started, and that callback
 * decides the outcome.
 */
package app.banner.load;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.BannerAd;

import app.ads.model.AdData;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;

import java.util.List;

public class LoadAdsTask implements Runnable {
    public final BannerController controller;
    public final List ads;

    @Override
    public void run() {
        if (ads == null || ads.size() == 0) {
            ErrorCode error = ErrorCode.ERROR_2001;
            BannerAd.BannerLoadListener listener = controller.listener;
            if (listener != null) {
                listener.onAdLoadFailed(error.code, error.message);
            }
            return;
        }
        AdData ad = (AdData) ads.get(0);
        String resourceUrl = ad.getMaterialUrl();
        // An ad without main material has nothing to show; it fails as a failed download would.
        if (TextUtils.isEmpty(resourceUrl)) {
            ThreadUtils.runOnUiThread(new LoadFailedTask(controller, new ErrorInfo(ErrorCode.ERROR_3000)));
            return;
        }
        String path = controller.resourceLoader.getFilePath(resourceUrl);
        if (!TextUtils.isEmpty(path)) {
            Logger.debugArgs("g", "Resource is cached: ", resourceUrl);
            ad.sourceText = path;
            // renderedAd is set before the success task is posted, so the ad is ready when the app
            // hears of the load.
            controller.renderedAd = ad;
            ThreadUtils.runOnUiThread(new RenderSuccessTask(controller));
        } else {
            Logger.debugArgs("g", "Start download resource: ", resourceUrl);
            // The callback is stored on the controller and registered with the loader; it removes
            // itself and clears downloadCallback when the download for this URL ends.
            BannerController.ResourceDownloadCallback callback = controller.downloadCallback =
                    controller.new ResourceDownloadCallback(ad, null);
            controller.resourceLoader.addListener(callback);
            controller.resourceLoader.download(resourceUrl);
        }
    }

    public LoadAdsTask(BannerController controller, List ads) {
        this.controller = controller;
        this.ads = ads;
    }
}
