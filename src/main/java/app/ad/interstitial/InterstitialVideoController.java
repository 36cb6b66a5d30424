/*
 * Drives the on-screen controls of an interstitial video ad. The video view calls the callback
 * methods on playback events, and this class updates the countdown text and the volume button in
 * response. It also sets the presenter's paused flag and forwards start, resume, pause and end
 * events to the interaction listener, reaching the presenter through videoListener. Each progress
 * callback stores playPosition, which decides when the countdown shows the skip label and when
 * tapping it skips. countdownView, volumeView and adConfig are used without null checks, so they
 * must be assigned before the callbacks that use them run.
 */
package app.ad.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.track.event.AdEventType;
import app.ads.model.AdData;
import app.ad.AdEventReporter;
import interstitial.ad.InterstitialAdPresenter;
import app.web.BackAwarePopupWindow;
import app.ads.util.ResourceLookup;

public class InterstitialVideoController implements View.OnClickListener, com.miui.zeus.mimo.sdk.video.a.f_2 {

    public AdEventReporter feedbackReporter;

    public InterstitialVideoView videoView;
    public InterstitialVideoView.a videoListener;
    public Context context;

    public View rootView;
    public ImageView volumeView;
    public ImageView logoView;
    public TextView countdownView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionView;
    public TextView tagView;

    public AdData adConfig;
    public long playPosition;

    public InterstitialVideoController(Context context, InterstitialVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
        // Reports feedback events, here only the SKIP sent from onClick.
        feedbackReporter = new AdEventReporter<>(context, "mimosdk_adfeedback");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceLookup.getId("mimo_interstitial_iv_volume_button")) {
            setMuted(!videoView.i);
        } else if (id == ResourceLookup.getId("mimo_interstitial_tv_count_down") && playPosition > 5000) {
            // A countdown tap skips only once more than 5000 ms have played, so at exactly 5000
            // the skip label shows but a tap does nothing. SKIP is reported after skipAd has
            // already run.
            skipAd();
            feedbackReporter.reportAction(AdEventType.SKIP, adConfig, null);
        }
    }

    @Override
    public void a() {
        // Both a() and b() end the ad through the same skipAd path as a countdown tap.
        skipAd();
    }

    @Override
    public void a(boolean mute) {
        videoView.setMute(mute);
        volumeView.setSelected(!mute);
    }

    @Override
    public void b() {
        skipAd();
    }

    @Override
    public void c() {
        // Resetting to 0 blocks countdown taps from skipping until progress passes 5000 ms again.
        playPosition = 0;
        if (videoListener == null) {
            return;
        }
        ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.paused = true;
        // The cast requires videoListener to be an
        // InterstitialVideoHelper.InterstitialVideoListener, otherwise it throws
        // ClassCastException. The event is sent only if an interaction listener is set.
        InterstitialAd.InterstitialAdInteractionListener interactionListener = ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.interactionListener;
        if (interactionListener != null) {
            interactionListener.onVideoStart();
        }
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {
        if (videoListener == null) {
            return;
        }
        ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.paused = true;
        InterstitialAd.InterstitialAdInteractionListener interactionListener = ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.interactionListener;
        if (interactionListener != null) {
            interactionListener.onVideoResume();
        }
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {
        // Unlike setMuted, this checks for null, so it is harmless if the volume button was never
        // bound.
        if (volumeView != null) {
            volumeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void h() {
        if (videoListener == null) {
            return;
        }
        ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.paused = false;
        InterstitialAd.InterstitialAdInteractionListener interactionListener = ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.interactionListener;
        if (interactionListener != null) {
            interactionListener.onVideoPause();
        }
    }

    @Override
    public void a(int currentPosition, int duration) {
        playPosition = currentPosition;
        // The remaining time is clamped at 0, then rounded to whole seconds. For example, duration
        // 15000 and position 6400 leave 8600 ms, which gives 8.6 and then 9.
        long durationSeconds = Math.round((double) Math.round((duration - currentPosition <= 0 ? 0 : (duration - currentPosition)) / 1000.0));
        String countText = String.valueOf(durationSeconds);
        // From 5000 ms the skip label is appended, giving text such as "9 | 跳过".
        if (currentPosition >= 5000) {
            countText += " | 跳过";
        }
        countdownView.setText(countText);
    }

    public void setMuted(boolean mute) {
        videoView.setMute(mute);
        // Selected means sound on, so the button is the inverse of the mute flag.
        volumeView.setSelected(!mute);
    }

    public final void skipAd() {
        if (videoListener != null) {
            ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.paused = false;
            // The popup's listener is cleared before teardown, so it no longer receives the
            // dialog's events.
            BackAwarePopupWindow dialog = ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.dialog.popupWindow;
            if (dialog != null) {
                dialog.listener = null;
            }
            InterstitialAd.InterstitialAdInteractionListener interactionListener = ((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter.interactionListener;
            if (interactionListener != null) {
                interactionListener.onVideoEnd();
            }
        }
        // The listener is told the video ended before the view is torn down.
        videoView.c();
        videoView.A.setVisibility(View.GONE);
        videoView.A.removeAllViews();
        videoView.E.setVisibility(View.VISIBLE);
        // adConfig must be non-null here. A null sdkAdDetail means no auto-handling.
        boolean isH5Template = adConfig.sdkAdDetail != null && adConfig.sdkAdDetail.rewardVideoH5AutoSkip;
        if (isH5Template && videoListener != null) {
            // With rewardVideoH5AutoSkip set, ending the video goes straight into the presenter's
            // click handling.
            InterstitialAdPresenter.handleClick(((InterstitialVideoHelper.InterstitialVideoListener) videoListener).outer.presenter);
        }
    }
}
