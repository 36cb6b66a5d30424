/*
 * A self-rescheduling Runnable that decides when a view has stayed visible long enough to count as
 * an impression. Each run checks visibility. While the view is visible, the task keeps the start
 * of the current visible stretch and reposts itself after a tenth of TimeUtils.oneSecondMs. While
 * it is hidden, the task clears the stretch and reposts. The caller must post it once. After the
 * listener fires, finished turns later runs into no-ops.
 */
package app.web;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.util.Logger;
import app.ads.util.TimeUtils;

public class ImpressionMonitorTask implements Runnable {
    public static final String TAG = ImpressionMonitorTask.class.getSimpleName();

    public boolean finished;
    public Handler handler;
    public ImpressionListener listener;
    public View view;

    /**
     * Half of TimeUtils.oneSecondMs: how long the view must stay visible without a break.
     */
    public final int VISIBLE_DURATION = TimeUtils.oneSecondMs / 2;

    /**
     * Zero means no visible stretch is in progress.
     */
    public long visibleStartMillis = 0L;

    public ImpressionMonitorTask(@NonNull Handler handler, @NonNull View view, @NonNull ImpressionListener listener) {
        finished = false;
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        if (finished) {
            return;
        }
        Logger.info(TAG, "execute MonitorImpressTask");

        // Returns without reposting, so monitoring stops.
        if (view == null) {
            visibleStartMillis = 0L;
            return;
        }

        // counts as visible when attached, shown and at least half of its height is on screen
        boolean visible = false;
        if (view != null && view.getWindowVisibility() == View.VISIBLE && view.isAttachedToWindow()) {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                // Only height coverage counts; width just has to be positive. Example: with
                // measuredHeight 400 and a visible rect from 210 to 400, 190 < 200, so the view is
                // not visible.
                if (measuredHeight > 0 && measuredWidth > 0 && ((float) (rect.bottom - rect.top)) >= ((float) measuredHeight * 0.5f)) {
                    visible = true;
                }
            }
        }

        if (visible) {
            long currentMillis = System.currentTimeMillis();
            if (visibleStartMillis == 0L) {
                visibleStartMillis = currentMillis;
            }
            if (TimeUtils.isExpired(visibleStartMillis, VISIBLE_DURATION)) {
                // Removes any pending repost of this task before the listener fires, so it fires
                // only once.
                handler.removeCallbacks(this);
                finished = true;
                listener.onImpressed();
                return;
            } else {
                handler.postDelayed(this, TimeUtils.oneSecondMs / 10);
                return;
            }
        } else {
            handler.postDelayed(this, TimeUtils.oneSecondMs / 10);
            // Any frame below the threshold restarts the visible-time count.
            visibleStartMillis = 0L;
            finished = false;
            return;
        }
    }

    public interface ImpressionListener {
        void onImpressed();
    }
}
