package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintCustomView;

/**
 * Brush callback for the normal paint view.
 */
public class NormalCustomViewHandler implements FreeNormalPaintCustomView.OnBrushListener {

    public final FreeNormalPaintActivity activity;

    public NormalCustomViewHandler(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onBrushDrawn() {
        // The stroke is already on the bitmap and in the undo stack; the screen shows no more.
    }
}
