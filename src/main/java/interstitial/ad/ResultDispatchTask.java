/*
 * Runs on a background executor after an ad request succeeds and makes the first returned ad the
 * loader's current ad. When the listener's class name matches one of two mediation adapter names,
 * it first passes the ad's DSP weight array to the listener by reflection. Each needed resource is
 * looked up in the downloader's cache: cached paths are written onto the ad and their flags set,
 * and missing ones are downloaded. Resources the ad does not need count as cached, and an empty or
 * null list reports error 2001.
 */
package interstitial.ad;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import app.ads.model.AdData;
import app.ads.util.Logger;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;
import app.ads.util.ThreadUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Runnable task to handle the loaded ad data.
 */
public class ResultDispatchTask implements Runnable {
    public final AdResourceLoader loader;
    public final List adList;

    public ResultDispatchTask(AdResourceLoader loader, List adList) {
        this.loader = loader;
        this.adList = adList;
    }

    @Override
    public void run() {
        // Only the first ad in the list is used.
        if (adList != null && adList.size() != 0) {
            AdData firstAd = (AdData) adList.get(0);
            if (firstAd.getDspWeightJson() == null) {
                Logger.debug("e", "callBackDataToMediation:  jsonArray is null");
            } else {
                try {
                    // Only mediation adapters receive the DSP weights, set through reflection
                    if (loader.listener.getClass().toString().contains("MiMoAdFullScreenInterstitialAdapter")
                            || loader.listener.getClass().toString().contains("MiMoAdInterstitialAdapter")) {
                        // The listener method is looked up by name at run time, so if the class or
                        // setDspWeight is absent, the exception is logged and loading continues.
                        Method method = Class.forName("com.xiaomi.ad.mediation.mimo.MediationInterstitialAdLoadListener")
                                .getMethod("setDspWeight", JSONArray.class);
                        method.setAccessible(true);
                        method.invoke(loader.listener, firstAd.getDspWeightJson());
                    }
                } catch (Exception e) {
                    Logger.debugWithThrowable("e", "callBackDataToMediation:", e);
                }
            }
            // From here on, download callbacks match finished URLs against this ad.
            loader.currentAd = (AdData) adList.get(0);
            String materialUrl = loader.currentAd.getMaterialUrl();
            // An ad without main material has nothing to show; it fails as a failed download would.
            if (TextUtils.isEmpty(materialUrl)) {
                ThreadUtils.runOnUiThread(new FailureNotifier(loader, new ErrorInfo(ErrorCode.ERROR_3000)));
                return;
            }
            // A non-empty cache path means the file is already present, so the main flag is set
            // with no download.
            String cachePath = loader.resourceManager.getFilePath(materialUrl);
            if (!TextUtils.isEmpty(cachePath)) {
                Logger.debugArgs("e", "Resource is cached: ", materialUrl);
                loader.currentAd.sourceText = cachePath;
                loader.mainCached = true;
            } else {
                Logger.debugArgs("e", "Start download resource: ", materialUrl);
                loader.startDownload(materialUrl);
            }
            // Video ads need the video file and, when an icon URL is given, the icon; an ad with
            // no icon URL counts the icon as cached.
            if (loader.currentAd.isVideo()) {
                String videoUrl = loader.currentAd.videoUrl;
                String videoPath = loader.resourceManager.getFilePath(videoUrl);
                if (!TextUtils.isEmpty(videoPath)) {
                    Logger.debugArgs("e", "Resource is cached: ", videoUrl);
                    loader.currentAd.secondaryName = videoPath;
                    loader.secondCached = true;
                } else {
                    Logger.debugArgs("e", "Start download resource: ", videoUrl);
                    loader.startDownload(videoUrl);
                }
                String iconUrl = loader.currentAd.iconUrl;
                if (!TextUtils.isEmpty(iconUrl)) {
                    String iconPath = loader.resourceManager.getFilePath(iconUrl);
                    if (TextUtils.isEmpty(iconPath)) {
                        Logger.debugArgs("e", "Start download resource: ", iconUrl);
                        loader.startDownload(iconUrl);
                    } else {
                        Logger.debugArgs("e", "Resource is cached: ", iconUrl);
                        loader.currentAd.secondaryId = iconPath;
                        loader.thirdCached = true;
                    }
                } else {
                    loader.thirdCached = true;
                }
            } else {
                // Image ads need only the main material, so the video and icon flags are set up
                // front.
                loader.thirdCached = true;
                loader.secondCached = true;
            }
            // Needed when every resource was already cached, since no download callback will then
            // fire; while downloads are pending this does nothing, and the callback repeats the
            // check later.
            loader.tryNotifySuccess();
        } else {
            ErrorCode code = ErrorCode.ERROR_2001;
            InterstitialAd.InterstitialAdLoadListener listener = loader.listener;
            if (listener != null) {
                // This failure reaches the listener on the executor thread, unlike the
                // runOnUiThread failures above.
                listener.onAdLoadFailed(code.code, code.message);
            }
        }
    }
}
