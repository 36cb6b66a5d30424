package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintCustomView;

/**
 * Brush callback for the normal paint view; it keeps the owning activity but overrides no callback
 * methods.
 */
public class NormalCustomViewHandler implements FreeNormalPaintCustomView.OnBrushListener {

    public final FreeNormalPaintActivity activity;

    public NormalCustomViewHandler(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }
}
