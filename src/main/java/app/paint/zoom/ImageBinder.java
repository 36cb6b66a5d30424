package app.paint.zoom;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pinch zoom, pan and double-tap zoom over a paint view (PhotoView's attacher).
 */
public class ImageBinder extends PhotoViewAttacher {

    /** The fit and the zoom matrix of a view that draws itself (the SVG views); else null. */
    public Matrix base, extra;

    public ImageBinder(ImageView view, boolean zoomable) {
        super(view, zoomable);
        setOnDoubleTapListener(new ZoomGestureListener(this));
    }

    /**
     * For a view that draws itself through its fit matrix base and then extra (the SVG views):
     * pinch, drag and double tap move extra, so that the view shows what the helper shows.
     */
    public ImageBinder(ImageView view, Matrix base, Matrix extra) {
        // The listener uses the matrices passed in; base must be invertible.
        this(view, true);
        this.base = base;
        this.extra = extra;
        setOnMatrixChangeListener(rect -> {
            // extra becomes the draw matrix after base's inverse, so base then extra shows the
            // picture exactly as the attacher's draw matrix would.
            base.invert(extra);
            extra.postConcat(getDrawMatrix());
            view.invalidate();
        });
    }

    /** Shows the bitmap in the view and makes it zoomable. */
    public ImageBinder(ImageView view, Bitmap bitmap) {
        // The bitmap is set before the attacher is built, so it measures that drawable from the
        // start.
        this(prepare(view, bitmap), true);
    }

    private static ImageView prepare(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        return view;
    }

    /** Back to the unzoomed picture. */
    public void reset() {
        // Without animation.
        setScale(getMinimumScale(), false);
    }

    /** Gestures work on a picture of this size that the view draws itself (an empty drawable). */
    public void fit(float width, float height) {
        GradientDrawable size = new GradientDrawable();
        // Truncated to whole pixels: 100.7 wide counts as 100.
        size.setSize((int) width, (int) height);
        getImageView().setImageDrawable(size);
        // Recomputes the fit for the new drawable size.
        update();
    }

    /** Shows the picture through the given matrix, a zoom the gestures go on from. */
    public void zoomTo(Matrix matrix) {
        // After the reset the draw matrix is the fit alone; its inverse followed by matrix makes
        // the picture show through matrix itself.
        reset();
        Matrix zoom = new Matrix();
        getDrawMatrix().invert(zoom);
        zoom.postConcat(matrix);
        setDisplayMatrix(zoom);
        // kept within the picture's edges, as a drag keeps it
        onDrag(0, 0);
    }

    /**
     * Tells a tap (a down and an up close together) from a drag: point keeps the down; on the
     * tap's up it becomes the tap's place in the picture, mapped back through base then extra.
     */
    public boolean isTap(MotionEvent event, float[] point) {
        // point must hold two values and outlive the gesture from down to up; moves and other
        // actions answer false.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            point[0] = event.getX();
            point[1] = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.hypot(event.getX() - point[0],
                event.getY() - point[1]) < ViewConfiguration.get(getImageView().getContext()).getScaledTouchSlop()) {
            // base then extra is what the view draws through; its inverse takes the touch back
            // into picture coordinates.
            Matrix shown = new Matrix(base);
            shown.postConcat(extra);
            shown.invert(shown);
            point[0] = event.getX();
            point[1] = event.getY();
            shown.mapPoints(point);
            return true;
        }
        return false;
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
