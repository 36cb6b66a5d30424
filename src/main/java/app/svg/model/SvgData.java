package app.svg.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed SVG picture: its size, its shapes in drawing order and its palette.
 */
public class SvgData {
    public float width;
    public float height;
    /** Origin of the viewBox. */
    public float viewX;
    public float viewY;
    /** Bounds of all shapes. */
    public final RectF bounds = new RectF();
    public List<SvgPathData> paths = new ArrayList<>();
    /** The distinct shape colours as "#RRGGBB", in order of first use. */
    public List<String> colors = new ArrayList<>();
    /** The saved paint record that went with this state (undo/redo snapshots). */
    public String colorRecord;

    /**
     * Returns the first shape with this id, or null when none has it. Every shape in paths needs a
     * non-null id, or this throws.
     */
    public SvgPathData findPathData(String id) {
        for (SvgPathData data : paths) {
            if (data.id.equals(id)) {
                return data;
            }
        }
        return null;
    }

    /** A copy whose shapes can be repainted without touching this one. */
    public SvgData copy() {
        SvgData copy = new SvgData();
        copy.width = width;
        copy.height = height;
        copy.viewX = viewX;
        copy.viewY = viewY;
        // bounds is final, so its values are copied rather than the object.
        copy.bounds.set(bounds);
        for (SvgPathData data : paths) {
            copy.paths.add(data.copy());
        }
        copy.colors = new ArrayList<>(colors);
        copy.colorRecord = colorRecord;
        return copy;
    }
}
