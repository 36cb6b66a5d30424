/*
 * Progress callback for PaintExitHelper that ignores progress and finish. The constructor takes
 * the activity but does not store it.
 */
package app.ralvatix.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity;

import app.svg.PaintExitHelper;

/**
 * No-op progress listener for TimingPaintActivity.
 */
public class NoOpProgressListener implements PaintExitHelper.ProgressCallback {

    public NoOpProgressListener(TimingPaintActivity activity) {
    }

    @Override
    public void onProgress(int progress) {
        // No operation
    }

    @Override
    public void onFinish() {
        // No operation
    }
}
