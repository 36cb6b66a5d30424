/*
 * Receives a picked color for the SVG paint screen, syncs the color picker to it, makes it the
 * current color and shows near colors derived from it.
 */
package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.model.ResultCallback;

public class SvgColorListener implements ResultCallback<Integer> {

    public final FreeSvgPaintActivity activity;

    public SvgColorListener(FreeSvgPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onResult(Integer color) {
        activity.colorPicker.setColor(color);
        int colorInt = color;
        activity.changeColor(colorInt);
        FreeSvgPaintActivity.showNearColors(activity, colorInt);
    }
}
