/*
 * Receives a picked color, syncs the circle color picker to it, applies it as the active color and
 * refreshes the near-color suggestions from that value.
 */
package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

import app.model.ResultCallback;

public class NormalColorListener implements ResultCallback<Integer> {

    public final FreeNormalPaintActivity activity;

    public NormalColorListener(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onResult(Integer color) {
        activity.circleColorPicker.setColor(color);
        int colorInt = color;
        activity.applyColor(colorInt);
        FreeNormalPaintActivity.fillNearColors(activity, colorInt);
    }
}
