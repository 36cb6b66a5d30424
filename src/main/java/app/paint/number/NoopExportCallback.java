/*
 * Save callback that ignores both outcomes. The activity passed in is not kept, so a save reported
 * to it changes nothing on screen.
 */
package app.paint.number;

import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;

import app.paint.save.PaintSaver;

public class NoopExportCallback implements PaintSaver.SaveCallback {

    public NoopExportCallback(NumberPaintActivity activity) {
    }

    @Override
    public void onSaveSucceeded(String filePath) {
    }

    @Override
    public void onSaveFailed() {
    }
}
