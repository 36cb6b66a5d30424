package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintCustomView;

/**
 * Fill-color listener for the normal paint view; it keeps the activity but overrides no callback
 * methods.
 */
public final class NormalTouchHandler
        implements FreeNormalPaintCustomView.OnFillColorListener {

    private final FreeNormalPaintActivity activity;

    public NormalTouchHandler(FreeNormalPaintActivity activity) {
        this.activity = activity;
    }
}
