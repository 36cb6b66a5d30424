package app.paint.zoom;

/**
 * Marker interface with no methods.
 */
public interface ZoomStateListener {

}
