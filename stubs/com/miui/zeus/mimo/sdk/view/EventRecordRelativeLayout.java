// Stand-in for the MiMo ad SDK's touch-recording relative layout (not served by any registry).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.ad.TouchPosition;

/**
 * Records where the last touch went down and up, for click reports.
 */
public class EventRecordRelativeLayout extends RelativeLayout {
    public final TouchPosition touch = new TouchPosition();

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        record(this, touch, event);
        return super.dispatchTouchEvent(event);
    }

    public TouchPosition getViewEventInfo() {
        return touch;
    }

    static void record(View view, TouchPosition touch, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touch.downX = (int) event.getRawX();
            touch.downY = (int) event.getRawY();
            touch.width = view.getWidth();
            touch.height = view.getHeight();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touch.upX = (int) event.getRawX();
            touch.upY = (int) event.getRawY();
        }
    }
}
