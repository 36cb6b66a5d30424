/*
 * A text view the user drags with a finger. Touch moves store the new bounds in currentLayout and
 * request a redraw, and onDraw applies those bounds with layout(). All zeros in currentLayout
 * means the view has not been dragged and keeps its normal placement.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class DraggedTextView extends AppCompatTextView {
    /**  Left, top, right and bottom of the dragged position */
    public int[] currentLayout;
    public int lastX = 0;
    public int lastY = 0;

    public DraggedTextView(Context context) {
        super(context);
        currentLayout = new int[4];
    }

    public DraggedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentLayout = new int[4];
    }

    public int[] getCurrentLayout() {
        return currentLayout;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplying the bounds on every draw puts the view back at the dragged position whenever
        // a layout pass has placed it elsewhere.
        if(currentLayout[0]!=0||currentLayout[1]!=0||currentLayout[2]!=0||currentLayout[3]!=0){
            layout(currentLayout[0], currentLayout[1], currentLayout[2], currentLayout[3]);
        }
    }
    /**
     * Moves the text view along with the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = eventX;
                lastY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to the view, so the offset is how far the finger
                // has moved from the down point inside it. For example, down at x 10 and a move to
                // x 15 shift the left edge by 5.
                int offsetX = eventX - lastX;
                int offsetY = eventY - lastY;
                int curLeft = this.getLeft();
                int curTop = this.getTop();
                if(offsetX!=0||offsetY!=0) {//redraw only when moved
                    currentLayout[0] = curLeft + offsetX;
                    currentLayout[1] = curTop + offsetY;
                    currentLayout[2] = getWidth() + currentLayout[0];
                    currentLayout[3] = getHeight() + currentLayout[1];
                    postInvalidate();
                }
                // This sets lastX and lastY back to their previous values, keeping the anchor at
                // the down point. Because the view follows the finger, later events measure from
                // that point again.
                lastX = eventX - offsetX;
                lastY = eventY - offsetY;
                break;
        }
        return true;
    }

}
