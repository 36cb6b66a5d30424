package app.paint.zoom;

import android.graphics.Bitmap;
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

    /** Multiplies the zoom by factor around the point. */
    public void scaleAt(float factor, float x, float y) {
        float scale = Math.max(getMinimumScale(), Math.min(getMaximumScale(), getScale() * factor));
        setScale(scale, x, y, false);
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
