/*
 * Progress callback whose progress and finish handlers are empty. The activity passed in is
 * discarded, so every report is simply dropped.
 */
package app.paint.number;

import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;

import app.svg.PaintExitHelper;

public class NoopNumberPaintListener implements PaintExitHelper.ProgressCallback {

    public NoopNumberPaintListener(NumberPaintActivity activity) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish() {
    }
}
