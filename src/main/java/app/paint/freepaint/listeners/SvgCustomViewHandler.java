/*
 * Serves as the SVG paint view's callback object; it declares no methods of its own and only keeps
 * a reference to the owning activity.
 */
package app.paint.freepaint.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintCustomView;

public class SvgCustomViewHandler implements FreeSvgPaintCustomView.SvgCustomViewCallback {

    public final FreeSvgPaintActivity activity;

    public SvgCustomViewHandler(FreeSvgPaintActivity owner) {
        this.activity = owner;
    }
}
