package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintCustomView;

/**
 * Fill-color listener for the normal paint view: runs the flood fill of a tapped area behind the
 * loading dialog; cancelling the dialog stops the fill.
 */
public final class NormalTouchHandler
        implements FreeNormalPaintCustomView.OnFillColorListener {

    private final FreeNormalPaintActivity activity;

    public NormalTouchHandler(FreeNormalPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFillColor(int x, int y) {
        FreeNormalPaintCustomView view = activity.paintView;
        activity.showLoadingDialog();
        activity.loadingDialog.setOnCancelListener(view::cancelFillTask);
        view.fillTask = new FreeNormalPaintCustomView.FillColorTask(activity, view, view.bitmap);
        view.fillTask.execute(x, y);
    }
}
