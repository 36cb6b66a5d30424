/*
 * Wraps a uCrop UCropView with a placeholder image and a rotate button, set up for square crops.
 * The constructor inflates the layout and binds the crop view; bindCropView and applyCropDefaults
 * style the overlay grid and set a 1:1 ratio capped at 1080x1080. resetCropView replaces the
 * UCropView and rebinds it, so callers must reread cropView, cropImageView and overlayView
 * afterwards. dispatchTouchEvent hides the placeholder on any touch and fades the grid overlay in
 * on press and out on release.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.cameraedit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;


import fly.coloraxy.art.paint.pixel.R;

import app.ads.BaseApplication;
import app.camera.album.AlbumAnimationListener;
import app.camera.album.AlbumClickListener;

public class CEEditAlbumView extends FrameLayout {
    /**
     * Returned from dispatchTouchEvent once the children have already handled the event.
     */
    public boolean consumeTouch;
    public UCropView cropView;
    public OverlayView overlayView;
    public GestureCropImageView cropImageView;
    public ImageView placeholderView;
    public int loadState;
    /**
     * Set back to 0 by resetCropView whenever a new picture is loaded.
     */
    public int rotateAngle;
    public int jpegQuality = 90;

    public CEEditAlbumView(Context context) {
        this(context, null);
    }

    public CEEditAlbumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CEEditAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.edit_album_view, this, true);

        cropView = rootView.findViewById(R.id.crop_view);
        bindCropView();

        ImageView mAlbumView = rootView.findViewById(R.id.rotate_view);
        mAlbumView.setOnClickListener(new AlbumClickListener(this));

        placeholderView = rootView.findViewById(R.id.placeholder);
    }

    /** Takes the crop and overlay views of cropView and applies the square-crop settings. */
    public final void bindCropView() {
        cropImageView = cropView.getCropImageView();
        cropImageView.setPadding(0, 0, 0, 0);

        overlayView = cropView.getOverlayView();
        overlayView.setCropGridColor(ContextCompat.getColor(getContext(), R.color.common_white_col));
        // Half a dp, truncated by the int cast: at density 3 this gives 1 px, at density 1.5 it
        // gives 0.
        overlayView.setCropGridStrokeWidth(
            (int) (0.5f * BaseApplication.instance.getResources().getDisplayMetrics().density));
        overlayView.setCropFrameStrokeWidth(
            (int) (0.5f * BaseApplication.instance.getResources().getDisplayMetrics().density));
        overlayView.setPadding(0, 0, 0, 0);
        // The overlay starts hidden; fadeOutOverlay also sets it to GONE again at the end of each
        // fade.
        overlayView.setVisibility(GONE);

        applyCropDefaults();
    }

    /**
     * Fades the grid from full to zero alpha over 1.5 s, then sets it to GONE once the animation
     * ends.
     */
    public final void fadeOutOverlay() {
        ObjectAnimator animator = ObjectAnimator
            .ofFloat(overlayView, "alpha", 1f, 0f);
        animator.setDuration(1500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                overlayView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Square 1:1 target with a result of at most 1080x1080 px. The image is kept covering the crop
     * bounds, pinch zoom is enabled and gesture rotation is disabled.
     */
    public final void applyCropDefaults() {
        cropImageView.setTargetAspectRatio(1.0f);
        cropImageView.setMaxResultImageSizeX(1080);
        cropImageView.setMaxResultImageSizeY(1080);
        cropImageView.setImageToWrapCropBounds(true);
        cropImageView.setRotateEnabled(false);
        cropImageView.setScaleEnabled(true);
    }

    public final void resetCropView() {
        // Replace the crop view with a fresh one, so no zoom or rotation of the last picture
        // carries over.
        ViewGroup parent = (ViewGroup) cropView.getParent();
        // Index and layout params are read before removal, so the new view lands in the same slot
        // with the same size.
        int index = parent.indexOfChild(cropView);
        UCropView freshView = new UCropView(cropView.getContext(), null);
        // Keeps the id so that lookups by R.id.crop_view still find the replacement.
        freshView.setId(cropView.getId());
        parent.removeView(cropView);
        parent.addView(freshView, index, cropView.getLayoutParams());
        cropView = freshView;
        // Rebinding points cropImageView and overlayView at the new view's children; the old
        // references belong to the removed view.
        bindCropView();
        rotateAngle = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch on this view hides the placeholder that loadImage showed.
        if (placeholderView.getVisibility() != View.GONE) {
            placeholderView.setVisibility(View.GONE);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press fades the grid overlay in over 1.5 s; AlbumAnimationListener is handed
                // this view.
                ObjectAnimator animator = ObjectAnimator
                    .ofFloat(overlayView, "alpha", 0f, 1.0f);
                animator.setDuration(1500);
                animator.addListener(new AlbumAnimationListener(this));
                animator.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fadeOutOverlay();
                break;
            default:
                break;
        }
        // Children, including the crop view, always receive the event; their result is discarded
        // in favour of consumeTouch.
        super.dispatchTouchEvent(event);
        return consumeTouch;
    }
}
