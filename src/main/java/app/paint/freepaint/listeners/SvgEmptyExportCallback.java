/*
 * A save callback that does nothing on success or failure and ignores the activity passed to its
 * constructor.
 */
package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.paint.save.PaintSaver;

public class SvgEmptyExportCallback implements PaintSaver.SaveCallback {

    public SvgEmptyExportCallback(FreeSvgPaintActivity owner) {
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
    }

    @Override
    public void onSaveFailed() {
    }
}
