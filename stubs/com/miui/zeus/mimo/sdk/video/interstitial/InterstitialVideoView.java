// Stand-in for the MiMo ad SDK's interstitial video view (not served by any registry).
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.video.AdVideoPlayer;

import app.ad.interstitial.InterstitialVideoController;
import app.ads.model.AdData;
import app.ads.util.ResourceLookup;

/**
 * Plays an interstitial ad's cached video in A; E, the ad's picture, takes its place when the
 * video is gone. The player's events go to the controller, which drives the layout's volume
 * button and count-down.
 */
public class InterstitialVideoView extends FrameLayout {
    public boolean i;
    public ViewGroup A;
    public ImageView E;
    public AdVideoPlayer player;
    public AdData ad;
    public InterstitialVideoController controller;

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        A = new FrameLayout(context);
        player = new AdVideoPlayer(context, null);
        A.addView(player);
        E = new ImageView(context);
        E.setVisibility(View.GONE);
        addView(A);
        addView(E);
    }

    public void setAdInfo(AdData ad) {
        this.ad = ad;
        E.setImageBitmap(BitmapFactory.decodeFile(ad.sourceText));
        player.setVideoPath(ad.secondaryName);
        player.start();
    }

    /**
     * Builds the controller over the layout this view sits in; the listener leads it to the
     * presenter.
     */
    public void setInterstitialMediaController(a listener) {
        View root = getRootView();
        final InterstitialVideoController c = new InterstitialVideoController(getContext(), this);
        c.videoListener = listener;
        c.adConfig = ad;
        c.rootView = root;
        c.volumeView = (ImageView) root.findViewById(ResourceLookup.getId("mimo_interstitial_iv_volume_button"));
        c.countdownView = (TextView) root.findViewById(ResourceLookup.getId("mimo_interstitial_tv_count_down"));
        c.volumeView.setOnClickListener(c);
        c.countdownView.setOnClickListener(c);
        c.setMuted(i);
        controller = c;
        player.listener = new AdVideoPlayer.VideoListener() {
            @Override
            public void onMuteChanged(boolean muted) {
                c.a(muted);
            }

            @Override
            public void onProgress(int curPos, int duration) {
                c.a(curPos, duration);
            }

            @Override
            public void onPlayStart() {
                c.c();
            }

            @Override
            public void onReplay() {
                c.d();
            }

            @Override
            public void onPlayPause() {
                c.h();
            }

            @Override
            public void onPlayResume() {
                c.e();
            }

            @Override
            public void onVideoClose() {
                c.a();
            }

            @Override
            public void hideMuteButton() {
                c.g();
            }

            @Override
            public void onPlayEnd() {
                c.b();
            }

            @Override
            public void onPlayError() {
                c.f();
            }
        };
    }

    public void setMute(boolean mute) {
        i = mute;
        player.setMute(mute);
    }

    /** Pauses. */
    public void a() {
        player.pause();
    }

    /** Resumes. */
    public void b() {
        player.start();
    }

    /** Stops for good. */
    public void c() {
        player.stopPlayback();
    }

    public interface a {
    }
}
