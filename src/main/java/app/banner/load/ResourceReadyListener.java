/*
 * Waits for the material download of a refreshed ad. When the finished URL matches, it passes the
 * ad to setPendingAd so the presenter can switch to it. A failed download is only logged, so the
 * current banner stays as it is.
 */
package app.banner.load;

import android.text.TextUtils;

import download.cache.ResourceDownloader;
import app.ads.model.AdData;
import app.ads.util.Logger;

public class ResourceReadyListener implements ResourceDownloader.DownloadListener {
    public final BannerController controller;
    public final String resourceUrl;
    public final AdData ad;

    public ResourceReadyListener(BannerController controller, String resourceUrl, AdData ad) {
        this.controller = controller;
        this.resourceUrl = resourceUrl;
        this.ad = ad;
    }

    @Override
    public void onSuccess(String url) {
        if (TextUtils.equals(resourceUrl, url)) {
            controller.setPendingAd(ad);
        }
    }

    @Override
    public void onFailed(String url) {
        Logger.debugArgs("g", "handleUpdateResource onResourceDownloadFailed ", url);
    }
}
