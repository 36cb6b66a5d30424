/*
 * Drives the download stage of an interstitial load. The current ad's main material, video and
 * icon each map to a cached flag, and the load succeeds once all three flags are set. While
 * downloads are pending, one DownloadCallback is registered with the shared resource downloader;
 * it writes each finished file's cache path onto the ad and re-checks the flags. A failed
 * main-material download reports error 3000 and unregisters the callback, while other failed
 * downloads are only logged.
 */
package interstitial.ad;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import app.ads.model.AdData;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;
import download.cache.ResourceCacheManager;
import download.cache.ResourceDownloader;

/**
 * Loader controller for managing the request and resource download flow of interstitial ads.
 */
public class AdResourceLoader {
    public AdData currentAd;
    public DownloadCallback downloadCallback;
    public InterstitialAd.InterstitialAdLoadListener listener;
    public InterstitialAdPresenter presenter;
    public ResourceDownloader resourceManager = ResourceCacheManager.instance;
    /**
     * Set when the main material is cached; ResultDispatchTask sets the second and third flags
     * directly for ads that need no video or icon.
     */
    public boolean mainCached = false;
    public boolean secondCached = false;
    public boolean thirdCached = false;

    public AdResourceLoader() {
        this.presenter = new InterstitialAdPresenter();
    }

    /**
     * Static so Runnable tasks can report failure through a loader; with no listener set, the
     * error is dropped.
     */
    public static void notifyLoadFailed(AdResourceLoader loader, ErrorInfo error) {
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(error.code, error.message);
        }
    }

    //Completes loading and clears callbacks
    public final void tryNotifySuccess() {
        if (mainCached && secondCached && thirdCached) {
            ThreadUtils.runOnUiThread(new SuccessNotifier(this));
            // The callback is removed before its field is cleared, so a later startDownload
            // registers a fresh one bound to whatever ad is then current.
            resourceManager.removeListener(downloadCallback);
            downloadCallback = null;
        }
    }

    public final void startDownload(String url) {
        // One callback is registered lazily and shared by every download of the current ad, so
        // three URLs add one listener; it captures currentAd at this moment.
        if (downloadCallback == null) {
            downloadCallback = new DownloadCallback(currentAd, null);
            resourceManager.addListener(downloadCallback);
        }
        resourceManager.download(url);
    }

    // Callback for updating status on download success/failure
    public class DownloadCallback implements ResourceDownloader.DownloadListener {
        public AdData ad;
        public DownloadCallback(AdData ad, LoadCallbackDispatcher dispatcher) {
            this.ad = ad;
        }

        @Override
        public void onSuccess(String url) {
            Logger.debugArgs("e", "Resource download successful: ", url);
            if (ad != null) {
                // URLs are tested in the order main, video, icon, so a URL equal to several fields
                // marks only the first; an unmatched URL just triggers the re-check.
                if (TextUtils.equals(url, ad.getMaterialUrl())) {
                    mainCached = true;
                    ad.sourceText = resourceManager.getFilePath(url);
                } else if (TextUtils.equals(url, ad.videoUrl)) {
                    secondCached = true;
                    currentAd.secondaryName = resourceManager.getFilePath(url);
                } else if (TextUtils.equals(url, currentAd.iconUrl)) {
                    thirdCached = true;
                    currentAd.secondaryId = resourceManager.getFilePath(url);
                }
            }
            AdResourceLoader.this.tryNotifySuccess();
        }

        @Override
        public void onFailed(String url) {
            Logger.error("e", "Resource download failed: " + url);
            // Only the main material is required to fail the load; a failed video or icon leaves
            // its flag unset, so tryNotifySuccess does not fire for it.
            if (ad != null && TextUtils.equals(url, ad.getMaterialUrl())) {
                ThreadUtils.runOnUiThread(new FailureNotifier(AdResourceLoader.this, new ErrorInfo(ErrorCode.ERROR_3000)));
                resourceManager.removeListener(this);
                AdResourceLoader.this.downloadCallback = null;
            }
        }
    }
}
