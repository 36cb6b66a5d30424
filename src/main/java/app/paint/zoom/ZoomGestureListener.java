/*
 * Turns single and double taps into actions on an ImageBinder. A confirmed single tap inside the
 * displayed image rect goes to the photo-tap listener as fractions of the image's width and
 * height. Otherwise the view-tap listener gets the raw touch point. A double tap steps the zoom up
 * to medium, then to maximum, then back to minimum, centred on the touch point.
 */
package app.paint.zoom;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomGestureListener implements GestureDetector.OnDoubleTapListener {

    public ImageBinder zoomView;

    public ZoomGestureListener(ImageBinder zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (zoomView == null) {
            return false;
        } else {
            ImageView imageView = zoomView.getImageView();
            if (zoomView.getOnPhotoTapListener() != null) {
                RectF displayRect = zoomView.getDisplayRect();
                if (null != displayRect) {
                    final float x = e.getX(), y = e.getY();

                    // Report the tap relative to the displayed image
                    if (displayRect.contains(x, y)) {
                        // Example: for a rect running from left 100 to right 500 and a tap at x
                        // 300, xResponse is (300 - 100) / 400 = 0.5.
                        float xResponse = (x - displayRect.left) / displayRect.width();
                        float yResponse = (y - displayRect.top) / displayRect.height();
                        zoomView.getOnPhotoTapListener().onPhotoTap(imageView, xResponse, yResponse);
                        return true;
                    }
                }
            }

            // Reached when no photo listener is set, the rect is null, or the tap falls outside
            // the image. The event is reported as not consumed even after the view-tap listener
            // runs.
            ImageBinder.OnViewTapListener i = zoomView.getOnViewTapListener();
            if (i != null) {
                i.onViewTap(imageView, e.getX(), e.getY());
            }

            return false;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (zoomView == null) {
            return false;
        } else {
            // An ArrayIndexOutOfBoundsException raised while rescaling is swallowed, and the
            // double tap still counts as handled.
            try {
                float scale = zoomView.getScale();
                float x = e.getX();
                float y = e.getY();

                // Cycle through medium, maximum and minimum scale
                if (scale < zoomView.getMediumScale()) {
                    zoomView.setScale(zoomView.getMediumScale(), x, y, true);
                } else if (scale >= zoomView.getMediumScale() && scale < zoomView.getMaximumScale()) {
                    zoomView.setScale(zoomView.getMaximumScale(), x, y, true);
                } else {
                    zoomView.setScale(zoomView.getMinimumScale(), x, y, true);
                }
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            return true;
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

}
