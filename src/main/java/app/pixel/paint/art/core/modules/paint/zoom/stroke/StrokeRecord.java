package app.pixel.paint.art.core.modules.paint.zoom.stroke;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One brush or erase stroke on the free-paint canvas, kept for undo and redo.
 */
public class StrokeRecord {
    public final Path path;
    /**
     * Held by reference: changing path or paint afterwards changes the recorded stroke too.
     */
    public final Paint paint;

    public StrokeRecord(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }
}
