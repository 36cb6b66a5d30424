/*
 * Plays a video onto a SurfaceView with a MediaPlayer. Playback starts only once a source is set,
 * the player is prepared, and the surface exists. startIfReady records the request, and the
 * prepared and surface-created callbacks retry it. setDataSource resets the player, sets the
 * source, installs the listeners and prepares asynchronously. On completion the listener is
 * treated as a VideoInfoHelper, and its MainActivity is used to hide the video and either open the
 * policy screen or continue startup.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.base.common.shared.check.PolicyCheck;
import app.main.ui.VideoInfoHelper;
import app.main.ui.VideoRenderListener;
import app.core.base.common.shared.ui.main.start.StartupFlow;
import app.prefs.SharedPrefs;

import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;
import fly.coloraxy.art.paint.pixel.modules.policy.PolicyActivity;

import java.io.IOException;

public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public MediaPlayer mediaPlayer;
    public PlaybackListener listener;
    /**
     * Set by startIfReady once a source exists; cleared by resetPlayer and surfaceDestroyed.
     */
    public boolean playRequested;
    public boolean surfaceReady;
    /**
     * Set after a successful setDataSource; resetPlayer does not clear it.
     */
    public boolean sourceSet;
    public boolean prepared;

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Enlarges the view along one axis so it matches the video's aspect ratio. Example: a
     * 1000x1000 view with 1920x1080 video gives aspect 1.778 > 1, so the width becomes 1000*1.778
     * = 1778 and the height stays 1000. Portrait 1080x1920 video gives 0.5625, so the height
     * becomes 1000/0.5625 = 1777.
     */
    public static void fitToVideoAspect(SurfaceVideoView videoView, int videoWidth, int videoHeight) {
        float surfaceWidth = videoView.getWidth();
        float surfaceHeight = videoView.getHeight();

        // Zero sizes, as before the first layout, return here, which also avoids dividing by zero
        // below.
        if (videoWidth <= 0 || videoHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0)
            return;

        float videoAspect = videoWidth / (float)videoHeight;
        float viewAspect = surfaceWidth / surfaceHeight;

        // Exact float comparison; any tiny difference still goes on to resize.
        if(videoAspect == viewAspect)
            return;

        videoView.setPivotX(surfaceWidth / 2);
        videoView.setPivotY(surfaceHeight / 2);

        float xScale;
        float yScale;

        if(videoAspect > viewAspect){
            xScale = surfaceWidth * (surfaceHeight / (surfaceWidth / videoAspect));
            yScale = surfaceHeight;
        } else {
            xScale = surfaceWidth;
            yScale = surfaceHeight * (surfaceWidth / (videoAspect * surfaceHeight));
        }

        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // The casts truncate toward zero.
        params.width = (int) xScale;
        params.height = (int) yScale;
        videoView.setLayoutParams(params);
    }

    /**
     * An existing player is reset rather than replaced. Prepared and requested are cleared so a
     * pending start is not carried over to a new source.
     */
    public final void resetPlayer() {
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }

        prepared = false;
        playRequested = false;
    }

    public final void initSurface() {
        resetPlayer();
        // surfaceCreated attaches the player to the surface once it exists.
        getHolder().addCallback(this);
    }

    public SurfaceVideoView(Context context) {
        super(context);
        initSurface();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurface();
    }

    public final void setupPlayerListeners(){
        try {
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    fitToVideoAspect(SurfaceVideoView.this, width, height);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(listener != null){
                        // The listener must be a VideoInfoHelper for this cast to succeed.
                        VideoInfoHelper renderListener = (VideoInfoHelper) listener;
                        MainActivity mainActivity = renderListener.activity;
                        mainActivity.videoPlaying = false;
                        mainActivity.videoView.setVisibility(View.GONE);
                        // Show the policy screen until it is accepted and still valid
                        if(!(SharedPrefs.getDefaultBoolean("sp_key_policy_accept", false) && PolicyCheck.isValid())){
                            Activity host = renderListener.activity;
                            // The result returns to the host's onActivityResult under request code
                            // 1005.
                            host.startActivityForResult(new Intent(host, PolicyActivity.class), 1005);
                        } else {
                            MainActivity host = renderListener.activity;
                            // The pending-navigation flag is consumed once, before navigating.
                            if(host.pendingNavigation){
                                host.pendingNavigation = false;
                                host.navigateNext();
                            } else {
                                StartupFlow.start(host, false);
                            }
                        }
                    }
                }
            });

            mediaPlayer.prepareAsync();
            // onPrepared marks the player prepared and starts it only if a start was already
            // requested and the surface is ready.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if(playRequested){
                        if(surfaceReady)
                            startIfReady();
                    }
                    if(listener != null){
                        ImageView coverView = ((VideoInfoHelper) listener).coverView;
                        mp.setOnInfoListener(new VideoRenderListener(coverView));
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setDataSource(String path) {
        resetPlayer();

        try {
            // On IOException, sourceSet keeps its previous value and no listeners are installed.
            mediaPlayer.setDataSource(path);
            sourceSet = true;
            setupPlayerListeners();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setDataSource(AssetFileDescriptor afd){
        resetPlayer();

        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            sourceSet = true;
            setupPlayerListeners();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }


    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }


    /**
     * Without a source the call is dropped and not remembered. After that, the request is kept so
     * a later prepare or surface creation can complete it.
     */
    public void startIfReady(){
        if(!sourceSet) return;
        playRequested = true;
        if(!prepared) return;
        if(!surfaceReady) return;

        // The isPlaying check keeps repeated calls from restarting playback.
        if(!mediaPlayer.isPlaying()){
            mediaPlayer.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(mediaPlayer != null){
            // Nulling the field lets a later resetPlayer create a fresh player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setSurface(holder.getSurface());
        surfaceReady = true;
        // The retry goes through the host activity's videoView field, not directly through this
        // instance.
        if(listener != null){
            ((VideoInfoHelper) listener).activity.videoView.startIfReady();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the request means recreating the surface alone will not resume playback.
        surfaceReady = false;
        if(listener != null){
            SurfaceVideoView videoView = ((VideoInfoHelper) listener).activity.videoView;
            videoView.playRequested = false;
            videoView.mediaPlayer.pause();
        }
    }

    /**
     * Has no methods; the listener is used only through casts to VideoInfoHelper.
     */
    public interface PlaybackListener {
    }
}
