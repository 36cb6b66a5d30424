/*
 * Holds the state for showing one template ad: the container, the created view, the ad data and
 * the caller's interaction listener. RenderTask and CloseTask read and change these fields.
 * uiListener, installed on the view, turns a click into click handling plus a CLICK report and a
 * close into a CloseTask posted to the UI thread. The static notify methods log a diagnosis event
 * and then call the interaction listener.
 */
package template.feedback;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;

import app.ads.model.AdData;
import app.ad.launcher.AdClickHandler;
import app.ad.AdEventReporter;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorCode;
import ad.track.event.AdEventType;
import ad.track.event.EventTracker;

public class TemplateRenderer {
    private static final String TAG = "f";

    /**
     * Start time passed to each diagnosis log entry.
     */
    public long startTime;
    public Context context;
    public ViewGroup container;
    public com.miui.zeus.mimo.sdk.ad.template.b adView;
    public AdData adInfo;
    public AdClickHandler dataCache;
    public AdEventReporter feedbackStore;
    public TemplateAd.TemplateAdInteractionListener interactionListener;

    public static interface TemplateUiListener {

        /**
         * 模板广告点击回调
         */
        void onAdClick();

        /**
         * 关闭回调
         */
        void onAdClose();
    }

    public TemplateUiListener uiListener = new TemplateUiListener() {

        @Override
        public void onAdClick() {
            Logger.error(TAG, "onAdClick");
            // dataCache is set in the constructor, so unlike feedbackStore it is used without a
            // null check.
            dataCache.handleClick(adInfo, null);

            if (feedbackStore != null) {
                feedbackStore.reportAction(AdEventType.CLICK, adInfo, null);
            }
        }

        @Override
        public void onAdClose() {
            Logger.error(TAG, "onAdClose");
            // Posted to the UI thread because this can be reached from the page's script thread,
            // and view removal must happen on the UI thread.
            ThreadUtils.runOnUiThread(new CloseTask(TemplateRenderer.this));
        }
    };

    public TemplateRenderer() {
        // GlobalContext must be initialized before a renderer is built, since its app context is
        // used at once.
        GlobalContext.checkInit();
        this.context = GlobalContext.appContext;
        feedbackStore = new AdEventReporter<>(context, "mimosdk_adfeedback");
        dataCache = new AdClickHandler<>(context, feedbackStore);
    }

    public static void notifyRenderFailed(TemplateRenderer owner, ErrorCode error) {
        Logger.error(TAG, "notifyLoadFailed error.code=" + error.code + ",error.msg=" + error.message);
        // owner.adInfo must be set before this runs, because its upId is read unconditionally.
        EventTracker.logDiagnosis(owner.adInfo.upId, owner.adInfo, "LOAD", "create_view_fail", owner.startTime, "createViewFailed");
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdRenderFailed(error.code, error.message);
        }
    }

    public static void notifyViewCreated(TemplateRenderer owner) {
        Logger.error(TAG, "notifyViewCreated");
        if (owner.feedbackStore != null) {
            owner.feedbackStore.reportAction(AdEventType.VIEW, owner.adInfo, null);
        }
        // 日志上传
        EventTracker.logDiagnosis(owner.adInfo.upId, owner.adInfo, "LOAD", "load_success", owner.startTime, "");
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdShow();
        }
    }
}
