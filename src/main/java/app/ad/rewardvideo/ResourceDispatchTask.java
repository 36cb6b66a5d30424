/*
 * Prepares the first ad of a reward-video request result after the request callback hands it off.
 * An empty result is reported as ERROR_2001. Otherwise the listener learns the request succeeded,
 * and DSP weights may be passed on. Each resource is then taken from the downloader's cache or
 * queued for download, and the controller's ready flags record which are done. The final
 * notifyIfReady reports success at once if nothing had to be downloaded; otherwise the
 * controller's download callback completes the load.
 */
package app.ad.rewardvideo;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

import app.ads.model.AdData;
import app.ads.util.Logger;
import app.core.error.ErrorCode;

/**
 * Checks three resources of the first ad: image, icon and, for video ads, the video. Each is
 * marked ready if it is cached or absent; otherwise its download is started.
 */
public class ResourceDispatchTask implements Runnable {
    public final RewardVideoController controller;
    public final List resultList;

    public ResourceDispatchTask(RewardVideoController controller, List resultList) {
        this.controller = controller;
        this.resultList = resultList;
    }

    @Override
    public void run() {
        // Listener calls in this method run on whichever thread runs this task; they are not
        // posted to the UI thread as LoadSuccessTask and LoadErrorTask are.
        if (resultList == null || resultList.size() == 0) {
            ErrorCode error = ErrorCode.ERROR_2001;
            int code = error.code;
            String message = error.message;
            RewardVideoAd.RewardVideoLoadListener failListener = controller.loadListener;
            if (failListener != null) {
                failListener.onAdLoadFailed(code, message);
            }
            return;
        }

        RewardVideoAd.RewardVideoLoadListener rewardVideoLoadListener = controller.loadListener;
        if (rewardVideoLoadListener != null) {
            rewardVideoLoadListener.onAdRequestSuccess();
        }

        AdData mediationAd = (AdData) resultList.get(0);
        // A null weight array is only logged, and loading continues without it.
        if (mediationAd.getDspWeightJson() == null) {
            Logger.debug("f", "callBackDataToMediation:  jsonArray is null");
        } else {
            try {
                // Only a mediation adapter's listener receives the DSP weights
                if (controller.loadListener.getClass().toString().contains("MiMoAdRewardVideoAdapter")) {
                    // The listener's class name is matched as text and setDspWeight is looked up
                    // by reflection. Any exception, including a missing class or method, is caught
                    // and logged and does not stop the resource checks.
                    Method invokeSetMethodDspWeightJson = Class.forName("com.xiaomi.ad.mediation.mimo.MediationRewardVideoLoadListener")
                            .getMethod("setDspWeight", JSONArray.class);
                    invokeSetMethodDspWeightJson.setAccessible(true);
                    invokeSetMethodDspWeightJson.invoke(controller.loadListener, mediationAd.getDspWeightJson());
                }
            } catch (Exception e) {
                Logger.debugWithThrowable("f", "callBackDataToMediation:", e);
            }
        }

        AdData newAd = (AdData) resultList.get(0);
        // currentAd must be set before any download starts, because the download callback matches
        // finished URLs against it.
        controller.currentAd = newAd;
        // Check image resource
        String imageUrl = newAd.getMaterialUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String filePath = controller.downloader.getFilePath(imageUrl);
            // An empty path means the file is not in the cache.
            if (TextUtils.isEmpty(filePath)) {
                Logger.debugArgs("f", "Start download resource: ", imageUrl);
                controller.downloadResource(imageUrl);
            } else {
                Logger.debugArgs("f", "Resource is cached: ", imageUrl);
                // The download callback stores a finished image's path in the same field.
                newAd.sourceText = filePath;
                controller.imageReady = true;
            }
        } else {
            controller.imageReady = true;
        }
        // Check icon resource
        String iconUrl = newAd.iconUrl;
        if (!TextUtils.isEmpty(iconUrl)) {
            String iconFilePath = controller.downloader.getFilePath(iconUrl);
            if (TextUtils.isEmpty(iconFilePath)) {
                Logger.debugArgs("f", "Start download resource: ", iconUrl);
                controller.downloadResource(iconUrl);
            } else {
                Logger.debugArgs("f", "Resource is cached: ", iconUrl);
                // Icon readiness is tracked in endCardReady, and its cached path goes to
                // secondaryId.
                newAd.secondaryId = iconFilePath;
                controller.endCardReady = true;
            }
        } else {
            controller.endCardReady = true;
        }

        if (newAd.isVideo()) {
            String videoUrl = newAd.videoUrl;
            String videoPath = controller.downloader.getFilePath(videoUrl);
            if (TextUtils.isEmpty(videoPath)) {
                Logger.debugArgs("f", "Start download resource: ", videoUrl);
                controller.downloadResource(videoUrl);
            } else {
                Logger.debugArgs("f", "Resource is cached: ", videoUrl);
                newAd.secondaryName = videoPath;
                controller.videoReady = true;
            }
        } else {
            // Non-video ads have no video to wait for.
            controller.videoReady = true;
        }

        // Example: with the image and icon cached but the video still downloading, videoReady is
        // false, so nothing is reported here. Success then waits for DownloadCallback.onSuccess on
        // the video URL.
        controller.notifyIfReady();

    }
}
