/*
 * A progress callback whose progress and finish hooks do nothing; the activity passed to its
 * constructor is not kept.
 */
package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.svg.PaintExitHelper;

public class SvgEmptyProgressListener implements PaintExitHelper.ProgressCallback {

    public SvgEmptyProgressListener(FreeSvgPaintActivity owner) {
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onFinish() {
    }
}
