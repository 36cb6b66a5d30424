/*
 * Receives the result of an ad request for a SplashAdManager and routes it. An empty result
 * reports a load failure. A first ad whose material is already cached is shown at once. Otherwise
 * a download starts, and its callback later shows the ad or reports failure. Request errors go
 * through the manager's notifyLoadFailed.
 */
package ads.splash;

import android.text.TextUtils;

import app.ads.model.AdData;
import app.ads.request.RequestListener;
import app.ads.util.Logger;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;

import java.util.List;

/**
 * Listener for ad data
 */
public class LoadResultCallback implements RequestListener {

    public final SplashAdManager manager;

    public LoadResultCallback(SplashAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<AdData> ads) {
        Logger.debug("c", "onLoad() onSuccess()");
        // Null and empty lists both count as no ad; the failure goes straight to the manager's
        // listener, if set, and nothing is shown.
        if (ads == null || ads.size() == 0) {
            ErrorCode error = ErrorCode.ERROR_2001;
            int errCode = error.code;
            String errMsg = error.message;
            Logger.error("c", "notifyLoadFailed error.code=" + errCode + ",error.msg=" + errMsg);
            if (manager.adListener != null) {
                manager.adListener.onAdLoadFailed(errCode, errMsg);
            }
            return;
        }

        // Only the first ad is used; further entries are ignored.
        AdData ad = ads.get(0);
        String materialUrl = ad.getMaterialUrl();
        String resourcePath = manager.downloader.getFilePath(materialUrl);
        // A non-empty path means the material file is already local; the path is stored in
        // sourceText, which ShowAdTask decodes as the background image.
        if (!TextUtils.isEmpty(resourcePath)) { // Resource cached
            Logger.debugArgs("c", new Object[]{"Resource is cached: ", materialUrl});
            ad.sourceText = resourcePath;
            manager.showAd(ad);
        } else { // Resource is not available (Start download)
            Logger.debugArgs("c", new Object[]{"Start download resource: ", materialUrl});
            // The callback is kept in pendingDownload and registered before download is called; it
            // unregisters itself and clears pendingDownload once its own URL finishes.
            manager.pendingDownload = manager.new ResourceDownloadCallback(ad, null);
            manager.downloader.addListener(manager.pendingDownload);
            manager.downloader.download(materialUrl);
        }
    }

    @Override
    public void onError(ErrorInfo error) {
        Logger.error("c", "loadAndShow onFailure errorCode=" + error.code);
        manager.notifyLoadFailed(error);
    }
}
