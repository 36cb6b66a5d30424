package app.paint.zoom;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pinch zoom, pan and double-tap zoom over a paint view (PhotoView's attacher).
 */
public class ImageBinder extends PhotoViewAttacher {

    public ImageBinder(ImageView view, boolean zoomable) {
        super(view, zoomable);
        setOnDoubleTapListener(new ZoomGestureListener(this));
    }

    /**
     * For a view that draws itself through its fit matrix base and then extra (the SVG views):
     * pinch, drag and double tap move extra, so that the view shows what the helper shows.
     */
    public ImageBinder(ImageView view, Matrix base, Matrix extra) {
        this(view, true);
        setOnMatrixChangeListener(rect -> {
            base.invert(extra);
            extra.postConcat(getDrawMatrix());
            view.invalidate();
        });
    }

    /** Shows the bitmap in the view and makes it zoomable. */
    public ImageBinder(ImageView view, Bitmap bitmap) {
        this(prepare(view, bitmap), true);
    }

    private static ImageView prepare(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        return view;
    }

    /** Back to the unzoomed picture. */
    public void reset() {
        setScale(getMinimumScale(), false);
    }

    /** Gestures work on a picture of this size that the view draws itself (an empty drawable). */
    public void fit(float width, float height) {
        GradientDrawable size = new GradientDrawable();
        size.setSize((int) width, (int) height);
        getImageView().setImageDrawable(size);
        update();
    }

    /** Shows the picture through the given matrix, a zoom the gestures go on from. */
    public void zoomTo(Matrix matrix) {
        reset();
        Matrix zoom = new Matrix();
        getDrawMatrix().invert(zoom);
        zoom.postConcat(matrix);
        setDisplayMatrix(zoom);
        // kept within the picture's edges, as a drag keeps it
        onDrag(0, 0);
    }

    /**
     * The paint view sees every touch first (taps, strokes); what it does not take zooms and pans.
     * Always consumed here, so the view's onTouchEvent is not called a second time.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!v.onTouchEvent(ev)) {
            super.onTouch(v, ev);
        }
        return true;
    }

    public void refresh() {
        update();
    }

    public void release() {
        cleanup();
    }
}
