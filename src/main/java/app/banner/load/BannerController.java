/*
 * Coordinates a banner ad's load and its timed replacement. For a first load, the first ad's
 * material URL either resolves to a cached file path or is downloaded; renderedAd is then set and
 * the app's load listener is told on the UI thread, with ResourceDownloadCallback handling the
 * download outcome. After the first impression arrives through InteractionForwarder,
 * RefreshRunnable reposts itself on the handler every refreshInterval and requests one new ad per
 * run while refreshCount lasts. Each new ad passes through loadResource and setPendingAd to the
 * presenter, which builds a switch view. renderedAd, pendingAd, refreshCount and downloadCallback
 * are shared by these inner classes and tasks.
 */
package app.banner.load;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;

import app.ad.AdEventReporter;
import download.cache.ResourceCacheManager;
import download.cache.ResourceDownloader;
import app.ads.request2.RequestManager;
import app.ads.model.AdData;
import app.ads.model.AdRequestInfo;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;

public class BannerController {
    public Context context;
    public ViewGroup container;
    /**
     * Latest refreshed ad handed to the presenter; InteractionForwarder.onRenderSuccess promotes
     * it to renderedAd.
     */
    public AdData pendingAd;
    /**
     * Ad whose material is ready; on the first impression its carouselLimit and refreshInterval
     * seed the refresh cycle.
     */
    public AdData renderedAd;
    public BannerPresenter presenter;
    public BannerAd.BannerLoadListener listener;
    /**
     * Callback for a first-load download still in progress; it is reset to null once that download
     * succeeds or fails for its ad.
     */
    public ResourceDownloadCallback downloadCallback;
    public ResourceDownloader resourceLoader;
    public String adKey;
    public InteractionForwarder refreshTask;
    /**
     * Remaining refresh requests and the delay in milliseconds between them, both copied from
     * renderedAd on the first impression; RefreshRunnable stops when either is zero or negative.
     */
    public int refreshCount;
    public long refreshInterval;
    public Handler handler;
    public RefreshRunnable refreshRunnable;
    public AdEventReporter<AdData> feedbackCache;
    /**
     * Guards the one-time copy of the refresh settings; once cleared, it stays false for the life
     * of the controller.
     */
    public boolean firstShow = true;

    public BannerController() {
        GlobalContext.checkInit();
        this.context = GlobalContext.appContext;
        feedbackCache = new AdEventReporter<>(context, "mimosdk_adfeedback");
        // The presenter gets the same reporter instance, so the clicks, closes and views it
        // reports go through the controller's reporter.
        presenter = new BannerPresenter(context, feedbackCache);
        resourceLoader = ResourceCacheManager.instance;
        handler = GlobalContext.getBgHandler();
        refreshRunnable = new RefreshRunnable(null);
    }

    // Uses the cached material if present, otherwise downloads it before switching the banner.
    public static void loadResource(final BannerController controller, final AdData ad) {
        String resourceUrl = ad.getMaterialUrl();
        String path = controller.resourceLoader.getFilePath(resourceUrl);
        // A non-empty path means the file is cached, so sourceText points the ad at the local file
        // before it is handed on.
        if (!TextUtils.isEmpty(path)) {
            Logger.debugArgs("g", "Resource is cached: ", resourceUrl);
            ad.sourceText = path;
            controller.setPendingAd(ad);
        } else {
            Logger.debugArgs("g", "Start download resource: ", resourceUrl);
            // Two objects are created here: the ResourceDownloadCallback stored in
            // downloadCallback, and the ResourceReadyListener that is registered with the loader;
            // only the latter reacts to this download, calling setPendingAd when its URL finishes.
            controller.downloadCallback = controller.new ResourceDownloadCallback(ad, null);
            controller.resourceLoader.addListener(new ResourceReadyListener(controller, resourceUrl, ad));
            controller.resourceLoader.download(resourceUrl);
        }
    }

    public final void setPendingAd(AdData ad) {
        pendingAd = ad;
        BannerPresenter presenter = this.presenter;
        // The switch view is only built when the presenter already holds a container and a
        // bannerView; otherwise the ad is just kept in pendingAd.
        if (presenter.container != null && ad != null && presenter.bannerView != null) {
            // Posted to the presenter's main-looper handler so that the view is created on the UI
            // thread.
            presenter.handler.post(new CreateSwitchViewTask(presenter, ad));
        }
    }

    public static String getLogTag() {
        return "g";
    }

    /**
     * Passes the error's code and message to the app listener; does nothing when no listener is
     * set.
     */
    public static void notifyLoadFailed(BannerController controller, ErrorInfo error) {
        if (controller.listener != null) {
            controller.listener.onAdLoadFailed(error.code, error.message);
        }
    }

    /**
     * Completes a first load whose material had to be downloaded; it ignores events whose URL
     * differs from the ad's material URL, so only its own download ends the load.
     */
    public class ResourceDownloadCallback implements ResourceDownloader.DownloadListener {
        public AdData ad;

        public ResourceDownloadCallback(AdData ad, BannerLoadListener ignored) {
            this.ad = ad;
        }

        @Override
        public void onSuccess(String uri) {
            Logger.debugArgs("g", "Resource download successful: ", uri);
            if (ad == null || !TextUtils.equals(uri, ad.getMaterialUrl())) {
                return;
            }
            // The ad carries the local file path before it becomes renderedAd.
            ad.sourceText = resourceLoader.getFilePath(uri);
            renderedAd = ad;
            ThreadUtils.runOnUiThread(new RenderSuccessTask(BannerController.this));
            // Deregistering after handling stops this callback from firing again on a later
            // download of the same URL.
            resourceLoader.removeListener(this);
            downloadCallback = null;
        }

        @Override
        public void onFailed(String uri) {
            Logger.error("g", "Resource download failed: " + uri);
            if (ad == null || !TextUtils.equals(uri, ad.getMaterialUrl())) {
                return;
            }
            // A failed download is reported as ERROR_3000, the same code LoadAdsTask uses for an
            // ad with no material.
            ThreadUtils.runOnUiThread(new LoadFailedTask(BannerController.this, new ErrorInfo(ErrorCode.ERROR_3000)));
            resourceLoader.removeListener(this);
            downloadCallback = null;
        }
    }

    // Requests a replacement ad periodically while refreshes remain.
    public class RefreshRunnable implements Runnable {
        public RefreshRunnable(BannerLoadListener ignored) {
        }

        @Override
        public void run() {
            try {
                // Removing any queued copy first keeps a single pending run, so repeated triggers
                // don't stack parallel refresh chains.
                handler.removeCallbacks(this);
                // Example: with carouselLimit 3 and refreshInterval 30000, the runs at 30 s, 60 s
                // and 90 s each request an ad and lower refreshCount to 0; the run at 120 s
                // returns without reposting.
                if (refreshCount <= 0 || refreshInterval <= 0) {
                    return;
                }
                AdRequestInfo request = new AdRequestInfo();
                // Each refresh asks for one ad for the same adKey; UpdateAdListener handles the
                // result.
                request.adCount = 1;
                request.upId = adKey;
                request.listener = new UpdateAdListener(BannerController.this);
                ((RequestManager) RequestManager.getInstance()).startRequest(request);
                refreshCount--;
                handler.postDelayed(this, refreshInterval);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps the app's interaction listener and forwards every callback, adding controller
     * bookkeeping on show and on render success.
     */
    public class InteractionForwarder implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener listener;

        public InteractionForwarder(BannerAd.BannerInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdShow() {
            BannerAd.BannerInteractionListener listener = InteractionForwarder.this.listener;
            if (listener != null) {
                listener.onAdShow();
            }
            // The refresh cycle starts on the first impression only.
            if (firstShow) {
                firstShow = false;
                // The refresh settings come from the ad rendered at the first show; if renderedAd
                // is still null, the cycle never starts, because firstShow is already cleared.
                if (renderedAd != null) {
                    refreshCount = renderedAd.carouselLimit;
                    refreshInterval = renderedAd.refreshInterval;
                    if (renderedAd != null && refreshCount > 0 && refreshInterval > 0) {
                        handler.postDelayed(refreshRunnable, refreshInterval);
                    }
                }
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            if (listener != null) {
                listener.onAdDismiss();
            }
        }

        @Override
        public void onRenderSuccess() {
            // A refreshed ad that has rendered becomes the current ad, so later reads of
            // renderedAd see it.
            if (pendingAd != null) {
                renderedAd = pendingAd;
            }
            if (listener != null) {
                listener.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int code, String msg) {
            if (listener != null) {
                listener.onRenderFail(code, msg);
            }
        }
    }
}
