/*
 * Binds a video ad's inflated layout on the UI thread. It stores the event layout and video view
 * on the presenter, gives the video view the ad, and turns on fullscreen for the activity window
 * if it was off. It then attaches a media controller and, when the dialog has a popup window,
 * installs a back-press handler on it.
 */
package interstitial.ad;

import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import app.ad.interstitial.InterstitialVideoHelper;
import app.web.popup.PopupBackPressHandler;
import app.ads.util.ResourceLookup;

public class LayoutSetupTask implements Runnable {
    public final InterstitialAdPresenter presenter;

    public LayoutSetupTask(InterstitialAdPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void run() {
        presenter.eventLayout = (EventRecordRelativeLayout) presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_ad_image_layout"));
        presenter.videoView = (InterstitialVideoView)presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_videoview"));
        presenter.videoView.setAdInfo(presenter.ad);
        // Masking with FLAG_FULLSCREEN and comparing to it tests only that bit, so other window
        // flags set at the same time do not change the result.
        boolean fullScreen = (presenter.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (!fullScreen) {
            // Recording that the flag was added here lets release clear it later without touching
            // a window that was already fullscreen.
            presenter.fullscreenFlagSet = true;
            presenter.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        presenter.videoView.setInterstitialMediaController(new InterstitialVideoHelper.InterstitialVideoListener(this));

        if (presenter.dialog.popupWindow != null) {
            presenter.dialog.popupWindow.listener = new PopupBackPressHandler(presenter.dialog);
        }
    }
}
