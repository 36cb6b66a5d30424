// Stand-in for the MiMo ad SDK's interstitial video view (not served by any registry).
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.AdVideoPlayer;

import app.ads.model.AdData;

/**
 * Plays an interstitial ad's cached video in A; E, the ad's picture, takes its place when the
 * video is gone.
 */
public class InterstitialVideoView extends FrameLayout {
    public boolean i;
    public ViewGroup A;
    public ImageView E;
    public AdVideoPlayer player;
    public a controller;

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
        E.setImageBitmap(BitmapFactory.decodeFile(ad.sourceText));
        player.setVideoPath(ad.secondaryName);
        player.start();
    }

    public void setInterstitialMediaController(a controller) {
        this.controller = controller;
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
