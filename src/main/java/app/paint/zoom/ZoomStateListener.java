package app.paint.zoom;

/**
 * Told about each tap in draw-line mode: whether it landed on the picture (the line area), where,
 * and the picture's size.
 */
public interface ZoomStateListener {
    void onLineDrawn(boolean lineArea, int x, int y, int width, int height);
}
