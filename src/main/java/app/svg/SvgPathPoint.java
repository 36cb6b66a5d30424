package app.svg;

/**
 * A saved free-paint fill: the tap point (x, y) on a canvas whose centre was (cx, cy), and the
 * colour it filled with.
 */
public class SvgPathPoint {
    /**
     * The first fill's cx also sets the line art's scale when the fills are replayed into video.
     */
    public final float cx;
    public final float cy;
    public final float x;
    public final float y;
    public final int color;

    public SvgPathPoint(float cx, float cy, float x, float y, int color) {
        this.cx = cx;
        this.cy = cy;
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
