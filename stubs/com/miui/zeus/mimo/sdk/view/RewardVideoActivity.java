// Stand-in for the MiMo ad SDK's reward video player screen (not served by any registry).
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.video.AdVideoPlayer;

import ad.track.event.AdEventType;
import app.ad.AdEventReporter;
import app.ad.launcher.AdClickHandler;
import app.ads.model.AdData;
import app.ads.util.ResourceLookup;
import app.reward.controls.RewardVideoControls;

/**
 * Plays the loaded reward video full screen (mute button and countdown by RewardVideoControls).
 * The ad's button opens its target; the close button shows once the video has ended.
 */
public class RewardVideoActivity extends Activity {
    /** The ad RewardVideoAd.showAd hands to the screen it starts. */
    public static RewardVideoAd showing;

    public RewardVideoAd ad;
    public AdData adData;
    public AdVideoPlayer player;
    public RewardVideoControls controls;
    public AdEventReporter<AdData> reporter;
    public AdClickHandler<AdData> clickHandler;
    public View closeButton;
    public boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        adData = ad.controller.currentAd;
        reporter = new AdEventReporter<>(this, "mimosdk_adfeedback");
        clickHandler = new AdClickHandler<>(this, reporter);
        setContentView(ResourceLookup.getLayoutId("mimo_reward_activity"));
        player = findViewById(ResourceLookup.getId("mimo_reward_video_player"));
        controls = new RewardVideoControls(this, player) {
            @Override
            public void onPlayStart() {
                ad.interactionListener.onAdPresent();
                reporter.reportAction(AdEventType.VIEW, adData, null);
                ad.interactionListener.onVideoStart();
            }

            @Override
            public void onPlayPause() {
                ad.interactionListener.onVideoPause();
            }

            @Override
            public void onPlayEnd() {
                ended = true;
                reporter.reportAction(AdEventType.VIDEO_FINISH, adData, null);
                closeButton.setVisibility(View.VISIBLE);
                ad.interactionListener.onVideoComplete();
            }

            @Override
            public void onPlayError() {
                reporter.reportAction(AdEventType.VIDEO_FAIL, adData, null);
                ad.interactionListener.onAdFailed("reward video could not be played");
                finish();
            }
        };
        controls.container = findViewById(ResourceLookup.getId("mimo_reward_root"));
        controls.muteButton = findViewById(ResourceLookup.getId("mimo_reward_iv_volume_button"));
        controls.muteButton.setOnClickListener(controls);
        controls.countdownText = findViewById(ResourceLookup.getId("mimo_reward_tv_count_down"));
        controls.setMuted(false);
        TextView button = findViewById(ResourceLookup.getId("mimo_reward_download_btn"));
        button.setText(adData.buttonName);
        button.setOnClickListener(v -> {
            reporter.reportAction(AdEventType.CLICK, adData, null);
            clickHandler.handleClick(adData, null);
            ad.interactionListener.onAdClick();
        });
        closeButton = findViewById(ResourceLookup.getId("mimo_reward_close"));
        closeButton.setOnClickListener(v -> {
            reporter.reportAction(AdEventType.CLOSE, adData, null);
            ad.interactionListener.onAdDismissed();
            finish();
        });
        player.listener = controls;
        player.setVideoPath(adData.secondaryName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ended) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onBackPressed() {
        if (ended) {
            closeButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.stopPlayback();
        clickHandler.destroy();
    }
}
