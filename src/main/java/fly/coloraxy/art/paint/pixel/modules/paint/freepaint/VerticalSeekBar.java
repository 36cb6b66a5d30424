/*
 * A seekbar that is used vertically, with a rotation angle of 90 or 270 degrees. At runtime it
 * draws, measures and handles touches like a plain seekbar, and an angle change asks a
 * VerticalSeekBarWrapper parent to lay it out again. In the layout editor it rotates its own
 * canvas, swaps width and height, and turns touch Y positions into progress. D-pad up and down
 * move the thumb in the direction that matches the angle, and progress set from keys or touch goes
 * through setProgressInternal, which calls ProgressBar's non-public setProgress(int, boolean) by
 * reflection and falls back to the public one.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.freepaint;

import common.lib.shared.tools.FileUtils;
import fly.coloraxy.art.paint.pixel.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.view.ViewCompat;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Seekbar which is vertical on default.
 *
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Marks a drag in progress in the editor touch path, from ACTION_DOWN until up or cancel.
     */
    public boolean isTouching;

    /**
     * Only 90 or 270 is ever stored; the default is 90.
     */
    public int rotationAngle = 90;

    /**
     * Looked up lazily and cached; it stays null if the lookup fails, and then the lookup is tried
     * again on every call.
     */
    public Method progressMethod;

    public VerticalSeekBar(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    /**
     * Get {@link VerticalSeekBarWrapper} for providing proper parent measure behaviour.
     *
     * @return The relative {@link VerticalSeekBarWrapper} if any.
     */
    private VerticalSeekBarWrapper getWrapper() {
        ViewParent parent = getParent();
        if (parent instanceof VerticalSeekBarWrapper) {
            return (VerticalSeekBarWrapper) parent;
        }
        return null;
    }

    /**
     * Initialise attributes and state.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyleAttr, defStyleRes);
            // Reads attribute index 0 with a default of 0; any value other than 90 or 270,
            // including that default, keeps the current angle of 90.
            final int rotationAngle = a.getInteger(0, 0);
            if (rotationAngle == 90 || rotationAngle == 270) {
                this.rotationAngle = rotationAngle;
            }
            a.recycle();
        }
    }

    /**
     * Get the rotation angle of the receiver.
     *
     * @return The rotation angle of the receiver. Can be either 90 or 270.
     */
    public int getRotationAngle() {
        return rotationAngle;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Rotates the canvas only in the editor; at runtime the drawing is left to the plain
        // seekbar.
        if (!isRuntimeMode()) {
            switch(rotationAngle) {
                case 90: {
                    canvas.rotate(90);
                    // After the 90-degree turn the content would lie outside the view, and
                    // shifting by the width brings it back into bounds.
                    canvas.translate(0, -super.getWidth());
                    break;
                }

                case 270: {
                    canvas.rotate(-90);
                    // After the -90-degree turn, shifting by the height brings the content back
                    // into bounds.
                    canvas.translate(-super.getHeight(), 0);
                    break;
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        int progress;
        boolean handled;
        switch (keyCode) {
            // At 90 degrees down raises progress and up lowers it; at 270 degrees it is the other
            // way round.
            case KeyEvent.KEYCODE_DPAD_UP: {
                handled = true;
                progress = -1;
                if (rotationAngle == 270) {
                    progress = 1;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                handled = true;
                progress = -1;
                if (rotationAngle == 90) {
                    progress = 1;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Left and right return false without reaching the superclass, so the horizontal
                // seekbar's own arrow handling never moves the thumb.
                return false;
            }
            default: {
                progress = 0;
                handled = false;
                break;
            }
        }
        if (handled) {
            // We progress here.
            progress *= getKeyProgressIncrement();
            progress += getProgress();
            if (progress >= 0 && progress <= getMax()) {
                setProgressInternal(progress, true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We must swap dimensions for our measurement.
        if (isRuntimeMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The specs are passed swapped and the measured result is swapped back; if the bar
            // takes the full specs, a 48x300 slot is measured as 300x48 and reported as 48x300.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            final ViewGroup.LayoutParams lparams = getLayoutParams();
            // In the editor, an explicit non-negative layout height is used directly as the
            // measured height.
            if (isInEditMode() && lparams != null && lparams.height >= 0) {
                setMeasuredDimension(super.getMeasuredHeight(), lparams.height);
            } else {
                setMeasuredDimension(super.getMeasuredHeight(), super.getMeasuredWidth());
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isRuntimeMode()) {
            super.onSizeChanged(w, h, oldw, oldh);
        } else {
            // In the editor the superclass gets the sizes swapped, matching the swapped
            // measurement.
            super.onSizeChanged(h, w, oldh, oldw);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRuntimeMode()) {
            // When the superclass handles the gesture, the parent is told not to intercept from
            // down until up or cancel, so a scrolling parent does not take over the drag.
            boolean value = super.onTouchEvent(event);
            if (value)
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setParentDisallowIntercept(true);
                        break;

                    // ACTION_UP falls through to the ACTION_CANCEL handling.
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_CANCEL:
                        setParentDisallowIntercept(false);
                        break;
                }
            return value;
        }

        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setPressed(true);
                isTouching = true;
                updateProgressFromTouch(event);
                setParentDisallowIntercept(true);
                invalidate();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isTouching) {
                    updateProgressFromTouch(event);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // An up with no tracked down still moves the thumb once, by setting isTouching
                // only around the update and then releasing the parent.
                if (isTouching) {
                    updateProgressFromTouch(event);
                    isTouching = false;
                    setPressed(false);
                } else {
                    isTouching = true;
                    updateProgressFromTouch(event);
                    isTouching = false;
                    setParentDisallowIntercept(false);
                }
                invalidate();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (isTouching) {
                    isTouching = false;
                    setPressed(false);
                }
                invalidate();
                break;
            }
        }
        // Every event is consumed in the editor path, including those that change nothing.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // In the editor, each progress change calls onSizeChanged again with the current size,
        // which passes the swapped dimensions to the superclass.
        if (!isRuntimeMode()) {
            onSizeChanged(super.getWidth(), super.getHeight(), 0, 0);
        }
    }

    /**
     * Sets the rotation angle of the receiver.
     *
     * @param rotationAngle Can be either 90 or 270.
     */
    public void setRotationAngle(int rotationAngle) {
        final boolean isValid = (rotationAngle == 90 || rotationAngle == 270);
        if (!isValid) {
            // Only 90 and 270 are accepted; any other angle throws.
            throw new IllegalArgumentException(FileUtils.concat("Invalid angle specified :",rotationAngle));
        }
        if (this.rotationAngle == rotationAngle) {
            return;
        }
        this.rotationAngle = rotationAngle;
        // At runtime the change is relayed to a VerticalSeekBarWrapper parent using that parent's
        // own size; with any other parent nothing is laid out again.
        if (isRuntimeMode()) {
            final VerticalSeekBarWrapper wrapper = getWrapper();
            if (wrapper != null) {
                wrapper.layoutSeekBar(wrapper.getWidth(), wrapper.getHeight());
            }
        } else {
            this.requestLayout();
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    /**
     * Sets the progression according to the position of the touch.
     *
     * @param event {@link MotionEvent}.
     */
    public final void updateProgressFromTouch(MotionEvent event) {
        final int paddingLeft = super.getPaddingLeft();
        final int paddingRight = super.getPaddingRight();
        // The track length is the height minus the left and right paddings, because the bar runs
        // vertically.
        final int width = getHeight() - paddingLeft - paddingRight;

        int available = (int) event.getY();
        float scale;
        float progress = 0;

        // At 90 degrees progress is measured down from the top padding, and at 270 degrees up from
        // the bottom. With a height of 340 and paddings of 20, the track is 300, and a touch at
        // y=170 gives 150 either way, so 150/300 with max 100 gives 50.
        switch (rotationAngle) {
            case 90: {
                available -= paddingLeft;
                progress = available;
                break;
            }

            case 270: {
                available = getHeight() - paddingLeft - available;
                progress = available;
                break;
            }
        }
        // The fraction is clamped to 0..1, and a zero-length track gives 0; a touch at y=10 at 90
        // degrees gives -10 and therefore 0.
        if (progress < 0) {
            scale = 0;
        } else if (width == 0) {
            scale = 0;
        } else {
            float max = width;
            if (progress > max) {
                scale = 1;
            } else {
                scale = progress / width;
            }
        }

        int gap = getMax();
        // The value is truncated toward zero, so a fraction of 0.999 with max 100 gives 99.
        int val = (int) (scale * gap);
        setProgressInternal(val, true);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Does nothing when the view has no parent.
     */
    public final void setParentDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Gets whether if the view is within a graphical editor.
     *
     * @return <code>true</code> if not within a graphical editor, otherwise <code>false</code>.
     */
    public boolean isRuntimeMode() {
        return !this.isInEditMode();
    }

    /**
     * The reflective call passes fromUser through to ProgressBar's non-public setProgress(int,
     * boolean); errors from the invoke are ignored, and if the method cannot be found the
     * superclass setProgress is used without the fromUser flag.
     */
    public final synchronized void setProgressInternal(int progress, boolean fromUser) {
        if (progressMethod == null) {
            try {
                Method progressMethod = ProgressBar.class
                        .getDeclaredMethod("setProgress", new Class<?>[]{int.class,
                                boolean.class});
                // Needed because the looked-up method is not public.
                progressMethod.setAccessible(true);
                this.progressMethod = progressMethod;
            } catch (NoSuchMethodException e) {
            }
        }
        if (progressMethod != null) {
            // ignore its return value
            try {
                progressMethod.invoke(this, progress, fromUser);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        } else {
            super.setProgress(progress);
        }

        // Runs after every progress change, which in the editor refreshes the swapped size just as
        // setProgress does.
        onSizeChanged(super.getWidth(), super.getHeight(), 0, 0);
    }

}
