package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;

import app.color.ColorChangeListener;

/**
 * Sends a picked color to the SVG screen's picker, brush and near-color list.
 */
public class SvgColorListener implements ColorChangeListener {

    public final FreeSvgPaintActivity activity;

    public SvgColorListener(FreeSvgPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onColorChanged(Object color) {
        // The color arrives as an Object and must be an Integer, otherwise the cast throws.
        activity.circleColorPicker.setColor((Integer) color);
        int colorInt = (Integer) color;
        activity.applyColor(colorInt);
        FreeSvgPaintActivity.fillNearColors(activity, colorInt);
    }
}
