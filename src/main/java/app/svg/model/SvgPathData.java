package app.svg.model;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One filled shape of an SVG picture, and its paint state.
 */
public class SvgPathData {
    /** Stable id of the shape (the element's id, else its position), under which progress is saved. */
    public String id;
    public Path path;
    /** The element's own transform combined with its groups'; null when there is none. */
    public Matrix transform;
    /** The colour the picture gives the shape. */
    public int originalColor;
    /** originalColor as "#RRGGBB", the number-paint palette entry. */
    public String colorName;
    public boolean hasGradient;
    /** The colour the user painted; 0 while unpainted. */
    public int fillColor;
    public int[] gradientColors;
    public boolean colorChanged;
    public boolean drawn;
    /** True while the shape's colour is the one chosen in the palette. */
    public boolean selected;

    /**
     * Only paint state is copied: path and transform are the same objects in both, so neither
     * should be changed in place once copies exist.
     */
    public SvgPathData copy() {
        SvgPathData copy = new SvgPathData();
        copy.id = id;
        copy.path = path;
        copy.transform = transform;
        copy.originalColor = originalColor;
        copy.colorName = colorName;
        copy.hasGradient = hasGradient;
        copy.fillColor = fillColor;
        // Cloned so that repainting the copy's gradient leaves this shape's colours unchanged.
        copy.gradientColors = gradientColors == null ? null : gradientColors.clone();
        copy.colorChanged = colorChanged;
        copy.drawn = drawn;
        copy.selected = selected;
        return copy;
    }
}
