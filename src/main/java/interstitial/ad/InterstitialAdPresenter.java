/*
 * Holds the state of one shown interstitial and builds its UI. inflateView creates the AdDialog
 * once, picks a layout from the ad's template type, inflates it, and hands binding to a UI-thread
 * task: LayoutSetupTask for video ads or ImageBindTask for image ads. The listeners and tasks in
 * this package read and write its public fields directly, so activity, ad and interactionListener
 * must be set before inflateView runs. Clicks and views are reported through the feedback
 * reporter, and release undoes playback, the dialog, pending callbacks and any fullscreen flag
 * this code added.
 */
package interstitial.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import ad.track.event.AdEventType;
import app.ad.AdEventReporter;
import app.ad.launcher.AdClickHandler;
import app.ads.model.AdData;
import app.ads.util.GlobalContext;
import app.ads.util.ThreadUtils;
import app.core.error.ErrorCode;
import app.web.popup.AdDialog;
import app.ads.util.ResourceLookup;

/**
 * Presenter class responsible for rendering ad views and controlling dialog/video players.
 */
public class InterstitialAdPresenter {
    public AdClickHandler feedbackCache;
    public AdDialog dialog;
    public Activity activity;
    public View view;
    public AdData ad;
    public AdEventReporter feedbackStore;
    public EventRecordRelativeLayout eventLayout;
    public View placeholderView;
    public InterstitialAd.InterstitialAdInteractionListener interactionListener;
    public Context context;
    /**
     * A main-looper handler for delayed UI work such as revealing the close button; release
     * removes all of its pending callbacks.
     */
    public Handler handler;
    public InterstitialVideoView videoView;
    /**
     * Decides which lifecycle callback, pause or resume, drives the video view; release resets it
     * to false.
     */
    public boolean paused = false;
    /**
     * LayoutSetupTask sets this only when it turned fullscreen on itself, so release clears that
     * window flag only in that case.
     */
    public boolean fullscreenFlagSet = false;

    public InterstitialAdPresenter() {
        // The global context must be initialised first; the reporter and click handler both get
        // the application context, not an activity.
        GlobalContext.checkInit();
        this.context = GlobalContext.appContext;
        this.feedbackStore = new AdEventReporter<>(this.context, "mimosdk_adfeedback");
        this.feedbackCache = new AdClickHandler<>(this.context, this.feedbackStore);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static void handleClick(InterstitialAdPresenter presenter) {
        presenter.feedbackCache.handleClick(presenter.ad, null);
        presenter.trackEvent(AdEventType.CLICK);
        // Image ads close their dialog on click, while video ads stay on screen; the dialog must
        // already exist, which inflateView ensures.
        if (presenter.dialog.isShowing() && !presenter.ad.isVideo()) {
            presenter.dialog.dismiss();
            presenter.dialog.removeAllViews();
        }
        if (presenter.interactionListener != null) {
            presenter.interactionListener.onAdClick();
        }
    }

    public final void trackEvent(AdEventType eventType) {
        // Only clicks carry view event info, so eventLayout must have been bound by ImageBindTask
        // or LayoutSetupTask before a click is tracked.
        if (eventType == AdEventType.CLICK) {
            this.feedbackStore.reportAction(eventType, this.ad, this.eventLayout.getViewEventInfo());
        } else {
            this.feedbackStore.reportAction(eventType, this.ad, null);
        }
    }

    public final void inflateView() {
        int layoutId = 0;
        // The dialog is built once and reused by later inflateView calls, and outside taps do not
        // dismiss it.
        if (this.dialog == null) {
            this.dialog = new AdDialog(this.activity);
            this.dialog.setHeight(-1);
            this.dialog.setWidth(-1);
            this.dialog.setOutsideDismiss(false);
            this.dialog.setOnWindowListener(new WindowShowListener(this));
        }

        String templateType = this.ad.getTemplateType();
        if (!TextUtils.isEmpty(templateType)) {
            // For example, "screenVerticalB" selects the vertical layout without a title, while
            // the C and D types, horizontal or vertical, all share the video layout.
            switch (templateType) {
                case "screenHorizontalA":
                    layoutId = ResourceLookup.getLayoutId("mimo_interstitial_view_horizontal");
                    break;
                case "screenHorizontalB":
                    layoutId = ResourceLookup.getLayoutId("mimo_interstitial_view_horizontal_no_title");
                    break;
                case "screenVerticalA":
                    layoutId = ResourceLookup.getLayoutId("mimo_interstitial_view_vertical");
                    break;
                case "screenVerticalB":
                    layoutId = ResourceLookup.getLayoutId("mimo_interstitial_view_vertical_no_title");
                    break;
                case "screenVerticalC":
                case "screenVerticalD":
                case "screenHorizontalC":
                case "screenHorizontalD":
                    layoutId = ResourceLookup.getLayoutId("mimo_interstitial_video");
                    break;
            }
        }

        // An id that is still zero, from a missing or unrecognised template type, falls back to
        // the horizontal image layout.
        if (layoutId == 0) {
            layoutId = ResourceLookup.getLayoutId("mimo_interstitial_view_horizontal");
        }

        this.view = LayoutInflater.from(this.context).inflate(layoutId, null);
        if (this.ad.isVideo()) {
            ThreadUtils.runOnUiThread(new LayoutSetupTask(this));
        } else {
            String imagePath = this.ad.sourceText;
            // An image ad with no cached file path cannot be drawn, so the app gets onRenderFail
            // with error 3001 instead of binding.
            if (!TextUtils.isEmpty(imagePath)) {
                ThreadUtils.runOnUiThread(new ImageBindTask(this, imagePath));
                // The close button appears 2000 ms after binding is queued; posting it on the
                // handler lets release cancel it.
                this.handler.postDelayed(new CloseButtonShowTask(this), 2000L);
            } else {
                this.notifyRenderFail();
            }
        }

        this.view.findViewById(ResourceLookup.getId("mimo_interstitial_ad_image_layout")).setOnClickListener(new ImageClickListener(this));
        // Only image layouts get a close listener here.
        if (!this.ad.isVideo()) {
            this.view.findViewById(ResourceLookup.getId("mimo_interstitial_close_img")).setOnClickListener(new CloseClickListener(this));
        }
    }

    public final void notifyRenderFail() {
        if (this.interactionListener != null) {
            ErrorCode errorCode = ErrorCode.ERROR_3001;
            this.interactionListener.onRenderFail(errorCode.code, errorCode.message);
        }
    }

    /**
     * The fullscreen flag is cleared before the activity reference is dropped, because that step
     * needs the activity's window; purging the handler cancels a pending close-button reveal.
     */
    public void release() {
        this.paused = false;
        if (this.videoView != null) {
            this.videoView.c();
        }

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if (this.feedbackCache != null) {
            this.feedbackCache.destroy();
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        if (this.fullscreenFlagSet && this.activity != null) {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.activity = null;
    }
}
