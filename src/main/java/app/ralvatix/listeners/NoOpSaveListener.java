/*
 * Save callback for PaintSaver that ignores success and failure. The constructor takes the
 * activity but does not store it.
 */
package app.ralvatix.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity;

import app.paint.save.PaintSaver;

/**
 * No-op save listener for TimingPaintActivity.
 */
public class NoOpSaveListener implements PaintSaver.SaveCallback {

    public NoOpSaveListener(TimingPaintActivity activity) {
    }

    @Override
    public void onSaveSucceeded(String savePath) {
        // No operation
    }

    @Override
    public void onSaveFailed() {
        // No operation
    }
}
