package app.svg;

import app.svg.model.SvgData;

/**
 * What SvgRenderer.parseSvg read from a file.
 */
public class SvgResult {
    /**
     * Holds the SvgData object it was given, not a copy.
     */
    public final SvgData data;

    public SvgResult(SvgData data) {
        this.data = data;
    }
}
