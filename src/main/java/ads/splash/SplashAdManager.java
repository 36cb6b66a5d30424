/*
 * Coordinates one splash ad. It holds the listener and container the caller sets, the shared
 * resource downloader, and a SplashAdView built at construction. LoadResultCallback and
 * ResourceDownloadCallback call into it. showAd copies the listener, container and ad onto the
 * view, so these must be set before it runs, and then posts ShowAdTask to the UI thread.
 */
package ads.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;

import app.ads.model.AdData;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;
import download.cache.ResourceCacheManager;
import download.cache.ResourceDownloader;

/**
 * Manager for splash ads
 */
public class SplashAdManager {

    /**
     * Created once per manager and reused; each showAd overwrites its listener, container and ad.
     */
    public SplashAdView adView;
    public ViewGroup container;
    public SplashAd.SplashAdListener adListener;

    public ResourceDownloader downloader;
    /**
     * The download callback in flight, or null when none is waiting.
     */
    public ResourceDownloadCallback pendingDownload;

    public SplashAdManager() {
        // GlobalContext must be initialised first, since its appContext builds the view.
        GlobalContext.checkInit();
        adView = new SplashAdView(GlobalContext.appContext);

        downloader = ResourceCacheManager.instance;
    }

    /**
     * 给出错误码和错误信息, 调用广告主失败回调
     */
    public final void notifyLoadFailed(ErrorInfo error) {
        Logger.error("c", "notifyLoadFailed error.code=" + error.code + ",error.msg=" + error.message);
        if (adListener != null) {
            adListener.onAdLoadFailed(error.code, error.message);
        }
    }

    public final void showAd(AdData ad) {
        if (adListener != null) {
            // onAdLoaded fires before the view is built, so a listener can receive loaded followed
            // by a load or render failure.
            adListener.onAdLoaded();
        }
        Logger.debug("f", "showAd");
        adView.showStartTime = System.currentTimeMillis();
        // Without a context nothing is rendered, and the failure goes through the view's
        // notifyLoadFailed.
        if (adView.context == null) {
            adView.notifyLoadFailed(ErrorCode.ERROR_9000);
        } else {
            adView.adListener = adListener;
            adView.container = container;
            adView.adInfo = ad;
            // Build and show the ad view on the main thread
            ThreadUtils.runOnUiThread(new ShowAdTask(adView));
        }
    }

    /**
     * Inner class so it can reach the manager's downloader, showAd and pendingDownload.
     */
    public class ResourceDownloadCallback implements ResourceDownloader.DownloadListener {

        public AdData ad;

        public ResourceDownloadCallback(AdData ad,
                ViewClearer viewClearer) {
            this.ad = ad;
        }

        @Override
        public void onSuccess(String resourceUrl) {
            Logger.debugArgs("c", new Object[]{"Resource download successful: ", resourceUrl});
            // Results for other URLs are ignored, and this listener stays registered until its own
            // URL reports.
            if (ad != null && TextUtils.equals(resourceUrl, ad.getMaterialUrl())) {
                ad.sourceText = downloader.getFilePath(resourceUrl);
                showAd(ad);

                // Clean up
                downloader.removeListener(this);
                pendingDownload = null;
            }
        }

        @Override
        public void onFailed(String resourceUrl) {
            Logger.error("c", "Resource download failed: " + resourceUrl);
            // A failed download of this ad's material reports ERROR_3000 and unregisters, just as
            // a success does.
            if (ad != null && TextUtils.equals(resourceUrl, ad.getMaterialUrl())) {
                ErrorInfo error = new ErrorInfo(ErrorCode.ERROR_3000);
                notifyLoadFailed(error);

                // Clean up
                downloader.removeListener(this);
                pendingDownload = null;
            }
        }
    }

}
