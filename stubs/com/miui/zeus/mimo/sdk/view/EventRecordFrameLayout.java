// Stand-in for the MiMo ad SDK's touch-recording frame layout (not served by any registry).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ad.TouchPosition;

/**
 * Records where the last touch went down and up, for click reports.
 */
public class EventRecordFrameLayout extends FrameLayout {
    public final TouchPosition touch = new TouchPosition();

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        EventRecordRelativeLayout.record(this, touch, event);
        return super.dispatchTouchEvent(event);
    }

    public TouchPosition getViewEventInfo() {
        return touch;
    }
}
