/*
 * Wraps a MediaPlayer that renders into a Surface made from this view's SurfaceTexture. open()
 * builds and prepares a player only when a path and a surface both exist and no player is alive,
 * so setVideoPath and onSurfaceTextureAvailable each try it and whichever comes second starts
 * preparation. start() records a request that the prepared callback honours, and release() drops
 * the player on surface loss, detach or resetPlayback. The caller's listeners are read when each
 * event fires, so they can be set before or after the path.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video file on a TextureView, so it can sit inside dialogs and scroll with them.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public MediaPlayer player;
    public String videoPath;
    public Surface surface;
    /**
     * Set only by the prepared callback and cleared by open and release; start() plays at once
     * only while it is true.
     */
    public boolean prepared;
    /**
     * Never cleared here, so after one start() every later preparation, including after
     * resetPlayback, begins playing by itself.
     */
    public boolean startRequested;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnInfoListener infoListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * While a player already exists open() returns at once, so a new path takes effect only after
     * resetPlayback or after the surface is recreated.
     */
    public void setVideoPath(String path) {
        videoPath = path;
        open();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /** Plays now when prepared, else as soon as the video is ready. */
    public void start() {
        startRequested = true;
        if (prepared && player != null) {
            player.start();
        }
    }

    /** Drops the player and prepares the video again from its start. */
    public void resetPlayback() {
        release();
        open();
    }

    void open() {
        if (videoPath == null || surface == null || player != null) {
            return;
        }
        prepared = false;
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            if (startRequested) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        // Returning false when no listener is set tells MediaPlayer the error was not handled, so
        // it then calls the completion callback.
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(mp, what, extra));
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(mp, what, extra));
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the TextureView release the SurfaceTexture; the player is dropped
        // first so it stops writing into the Surface before that Surface is released.
        release();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
