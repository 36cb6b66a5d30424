/*
 * Tracks one reward-video load. ResourceDispatchTask sets currentAd and the ready flags,
 * downloadResource starts any missing file, and the inner DownloadCallback updates the flags as
 * downloads end. notifyIfReady is the only place that reports success. Download failures for the
 * ad's resources are posted as LoadErrorTask.
 */
package app.ad.rewardvideo;

import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import download.cache.ResourceCacheManager;
import download.cache.ResourceDownloader;
import app.ads.model.AdData;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;

/**
 * desc: Reward video ad controller
 */

public class RewardVideoController {
    public AdData currentAd;
    public DownloadCallback resourceCallback;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    public Intent intent;

    /**
     * One flag each for the image, the icon and the video; all three must be true before success
     * is reported.
     */
    public boolean imageReady = false;
    public boolean endCardReady = false;
    public boolean videoReady = false;
    /**
     * Ensures LoadSuccessTask is posted at most once for this controller.
     */
    public boolean reported = false;

    public ResourceDownloader downloader;

    public RewardVideoController() {
        // Uses a shared downloader instance, so its listeners may hear about downloads this
        // controller did not start.
        downloader = ResourceCacheManager.instance;
    }

    public static void notifyLoadFailed(RewardVideoController rewardVideoController, ErrorInfo errorInfo) {
        RewardVideoAd.RewardVideoLoadListener rewardVideoLoadListener = rewardVideoController.loadListener;
        if (rewardVideoLoadListener != null) {
            rewardVideoLoadListener.onAdLoadFailed(errorInfo.code, errorInfo.message);
        }
    }

    public final void notifyIfReady() {
        if (imageReady && endCardReady && videoReady) {
            if (!reported) {
                reported = true;
                ThreadUtils.runOnUiThread(new LoadSuccessTask(RewardVideoController.this));
            }
            // Once everything is ready, the callback is no longer needed, so it is unregistered
            // and cleared.
            downloader.removeListener(resourceCallback);
            resourceCallback = null;
        }
    }

    public final void downloadResource(String url) {
        // One callback is registered lazily and shared by all downloads of this load; later calls
        // only start the download.
        if (resourceCallback == null) {
            resourceCallback = new DownloadCallback();
            downloader.addListener(resourceCallback);
        }
        downloader.download(url);
    }

    /**
     * Resource download callback;
     */
    public class DownloadCallback implements ResourceDownloader.DownloadListener {

        @Override
        public void onSuccess(String url) {
            Logger.debugArgs("f", "Resource download successful: ", url);
            // A URL that matches none of the ad's resources changes no flag but still triggers a
            // readiness check.
            if (currentAd != null) {
                if (TextUtils.equals(url, currentAd.getMaterialUrl())) {
                    imageReady = true;
                    currentAd.sourceText = downloader.getFilePath(url);
                } else if (TextUtils.equals(url, currentAd.iconUrl)) {
                    endCardReady = true;
                    currentAd.secondaryId = downloader.getFilePath(url);
                } else if (TextUtils.equals(url, currentAd.videoUrl)) {
                    videoReady = true;
                    currentAd.secondaryName = downloader.getFilePath(url);
                }
            }
            notifyIfReady();
        }

        @Override
        public void onFailed(String url) {
            Logger.error("f", "Resource download failed: " + url);
            // Failures for URLs outside the current ad are ignored, because the shared downloader
            // may report other downloads.
            if (currentAd != null && (TextUtils.equals(url, currentAd.getMaterialUrl())
                    || TextUtils.equals(url, currentAd.videoUrl) || TextUtils.equals(url, currentAd.iconUrl))) {
                ThreadUtils.runOnUiThread(new LoadErrorTask(RewardVideoController.this, new ErrorInfo(ErrorCode.ERROR_3000)));
                downloader.removeListener(this);
                // Clearing the field lets a later downloadResource register a fresh callback.
                resourceCallback = null;
            }
        }
    }
}
