/*
 * parse walks the XML once with a pull parser, keeping a stack of inherited transform and fill for
 * each svg and g element. Each drawable shape becomes an SvgPathData with its path, its composed
 * transform and a colour. Gradients are reduced to their first and last stop colours and matched
 * to shapes after the whole document is read. createBitmap, renderToCacheFile and the video frames
 * all draw through draw, which paints on black so uncovered space shows as outline. parse also
 * collects each distinct colour as #RRGGBB and the union of the shape bounds.
 */
package app.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ads.BaseApplication;
import app.color.art.studio.core.modules.util.common.AppUtils;
import app.data.model.SelectionState;
import app.svg.model.SvgData;
import app.svg.model.SvgPathData;

/**
 * Reads the pictures (SVG files in assets or on disk) into {@link SvgData} and draws them.
 * Shapes: path, rect, circle, ellipse, polygon, polyline; fills: colours and gradients (by their
 * stop colours); transforms of groups and shapes.
 */
public class SvgRenderer {

    /**
     * Applied to the canvas in draw, it turns on antialiasing and bitmap filtering for every paint
     * drawn there.
     */
    public static final PaintFlagsDrawFilter antiAliasFilter =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** Longest side of a rendered preview, in pixels. */
    public static final int PREVIEW_SIZE = 480;

    /**
     * Parses an "assets://Folder/name.svg", "file://..." or plain file path; null when it can't be
     * read.
     */
    public static SvgResult parseSvg(Context context, String path) {
        // try-with-resources closes the stream. Any failure, from opening the file to a malformed
        // document, gives null after a stack trace.
        try (InputStream in = open(context, path)) {
            return new SvgResult(parse(in));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The picture as line art to paint on: every shape white on black, scaled by scale. The state
     * is marked selected once the bitmap is drawn.
     */
    public static Bitmap createBitmap(Context context, String path, float scale, SelectionState state) {
        SvgResult result = parseSvg(context, path);
        if (result == null) {
            return null;
        }
        SvgData data = result.data;
        // Sizes are rounded and clamped to at least 1 px, because Bitmap.createBitmap rejects a
        // zero size. For example, a 600x450 picture at scale 0.5 gives 300x225.
        int width = Math.max(1, Math.round(data.width * scale));
        int height = Math.max(1, Math.round(data.height * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        draw(new Canvas(bitmap), data, matrix);
        state.selected = true;
        return bitmap;
    }

    /**
     * Renders the finished picture as the jpg preview at getSvgPreviewPath(base name); returns
     * that path, or null when the picture can't be read.
     */
    public static String renderToCacheFile(String path) {
        SvgResult result = parseSvg(BaseApplication.instance, path);
        if (result == null) {
            return null;
        }
        SvgData data = result.data;
        // For example, a 1000x750 picture gives scale 0.48 and a 480x360 jpg.
        float scale = PREVIEW_SIZE / Math.max(data.width, data.height);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(data.width * scale)),
                Math.max(1, Math.round(data.height * scale)), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Every shape is set to its original colour, so the preview shows the finished picture.
        for (SvgPathData shape : data.paths) {
            shape.fillColor = shape.originalColor;
        }
        draw(new Canvas(bitmap), data, matrix);
        String target = AppUtils.getSvgPreviewPath(AppUtils.getFileBaseName(path));
        // One temp file per thread: the banner and the grid may render the same picture at once.
        File tempFile = new File(target + "." + Thread.currentThread().getId() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycled after both success and failure; the bitmap is not used after this point.
            bitmap.recycle();
        }
        // The jpg replaces the target only after a complete write; a failed rename answers null.
        return tempFile.renameTo(new File(target)) ? target : null;
    }

    /**
     * Draws the shapes on black, so the gaps between them read as lines: painted shapes in their
     * fill (and gradient), unpainted ones white.
     */
    public static void draw(Canvas canvas, SvgData data, Matrix matrix) {
        // Filled before the matrix is applied, so the black covers the whole canvas, not only the
        // picture's area.
        canvas.drawColor(Color.BLACK);
        // The outer save and restore keep matrix out of the caller's canvas state; each inner pair
        // undoes one shape's own transform.
        canvas.save();
        canvas.concat(matrix);
        canvas.setDrawFilter(antiAliasFilter);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        RectF bounds = new RectF();
        for (SvgPathData shape : data.paths) {
            canvas.save();
            if (shape.transform != null) {
                canvas.concat(shape.transform);
            }
            // The single Paint is reused, so its shader is cleared for each shape; otherwise one
            // shape's gradient would carry onto the shapes after it.
            paint.setShader(null);
            // fillColor 0 means unpainted and draws white. A gradient applies only to a painted
            // shape that has gradientColors.
            paint.setColor(shape.fillColor != 0 ? shape.fillColor : Color.WHITE);
            if (shape.fillColor != 0 && shape.gradientColors != null) {
                shape.path.computeBounds(bounds, true);
                // The bounds are in the shape's own coordinates, matching the canvas after its
                // transform. With null positions, the colours spread evenly from top-left to
                // bottom-right.
                paint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                        shape.gradientColors, null, Shader.TileMode.CLAMP));
            }
            canvas.drawPath(shape.path, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    static InputStream open(Context context, String path) throws Exception {
        if (path.startsWith("assets://")) {
            return context.getAssets().open(path.substring("assets://".length()));
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new FileInputStream(path);
    }

    /** Inherited state of an element: its transform so far and its fill. */
    private static class Style {
        final Matrix matrix;
        final String fill;

        Style(Matrix matrix, String fill) {
            this.matrix = matrix;
            this.fill = fill;
        }
    }

    static SvgData parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        SvgData data = new SvgData();
        Map<String, int[]> gradients = new HashMap<>();
        Map<SvgPathData, String> gradientFills = new HashMap<>();
        Deque<Style> styles = new ArrayDeque<>();
        // A base style under everything: the identity matrix and a black fill, used where nothing
        // sets a fill.
        styles.push(new Style(new Matrix(), "#000000"));
        // gradientId and stops track the gradient element that is open. stops holds only its first
        // and newest stop colour.
        String gradientId = null;
        int[] stops = null;
        // The union of every kept shape's bounds after its transform, used for data.bounds and as
        // the fallback size.
        RectF shapeBounds = new RectF();
        boolean boundsSet = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            if (event == XmlPullParser.END_TAG) {
                // Each svg and g start tag pushes exactly one style, so their end tags pop exactly
                // one.
                if ("g".equals(tag) || "svg".equals(tag)) {
                    styles.pop();
                } else if (tag.endsWith("Gradient") && gradientId != null && stops != null) {
                    gradients.put(gradientId, stops);
                    gradientId = null;
                }
                // End tags of other elements need nothing. Text and other events go on to the next
                // check and are skipped there.
                continue;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // width and height are read first, but a viewBox overrides both and sets the origin.
            // For example, "0 0 200 100" gives a 200x100 picture whatever width says, and the
            // translate pushed below moves that origin to (0,0).
            if ("svg".equals(tag)) {
                data.width = number(parser.getAttributeValue(null, "width"));
                data.height = number(parser.getAttributeValue(null, "height"));
                String viewBox = parser.getAttributeValue(null, "viewBox");
                if (viewBox != null) {
                    float[] box = numbers(viewBox);
                    data.viewX = box[0];
                    data.viewY = box[1];
                    data.width = box[2];
                    data.height = box[3];
                }
                Matrix matrix = new Matrix();
                matrix.setTranslate(-data.viewX, -data.viewY);
                styles.push(new Style(matrix, "#000000"));
            } else if ("g".equals(tag)) {
                Style parent = styles.peek();
                // A group composes its transform onto the parent's and keeps the parent's fill
                // unless it sets its own.
                styles.push(new Style(transform(parent.matrix, parser), fill(parser, parent.fill)));
            } else if (tag.endsWith("Gradient")) {
                // Covers linear and radial gradients alike, since any tag ending in "Gradient"
                // matches; stops start over for the new gradient.
                gradientId = parser.getAttributeValue(null, "id");
                stops = null;
            } else if ("stop".equals(tag) && gradientId != null) {
                String color = parser.getAttributeValue(null, "stop-color");
                if (color == null) {
                    color = styleValue(parser.getAttributeValue(null, "style"), "stop-color");
                }
                int value = color(color);
                // Keeps the first stop and the newest. After red, green and blue stops the pair is
                // red, blue; a single stop gives the same colour twice.
                stops = stops == null ? new int[]{value, value} : new int[]{stops[0], value};
            } else {
                // Any other tag is tried as a shape. Tags that are not shapes give null and are
                // skipped.
                Path path = shape(tag, parser);
                Style parent = styles.peek();
                String fill = fill(parser, parent.fill);
                // A fill of none, whether set on the shape or inherited, drops the shape entirely.
                if (path == null || "none".equals(fill)) {
                    continue;
                }
                SvgPathData shape = new SvgPathData();
                String id = parser.getAttributeValue(null, "id");
                // An unnamed shape is called "p" plus its index in data.paths, so an unnamed shape
                // kept third is p2.
                shape.id = TextUtils.isEmpty(id) ? "p" + data.paths.size() : id;
                shape.path = path;
                Matrix matrix = transform(parent.matrix, parser);
                // The full transform from the root: the viewBox translate, the groups and the
                // shape's own transform. It is null when it is the identity, and draw then skips
                // the concat.
                shape.transform = matrix.isIdentity() ? null : matrix;
                // url(#id) fills are resolved after the document ends, because the gradient may be
                // defined later in the file. For example, url(#g1) records g1.
                if (fill.startsWith("url(#")) {
                    gradientFills.put(shape, fill.substring(5, fill.indexOf(')')));
                } else {
                    shape.originalColor = color(fill);
                }
                RectF rect = new RectF();
                path.computeBounds(rect, true);
                // Bounds are measured after the transform, so a shape inside a translated group is
                // measured where it is drawn.
                matrix.mapRect(rect);
                if (boundsSet) {
                    shapeBounds.union(rect);
                } else {
                    shapeBounds.set(rect);
                    boundsSet = true;
                }
                data.paths.add(shape);
            }
        }
        // Each gradient-filled shape takes the gradient's first stop as its original colour and is
        // flagged hasGradient. An unknown gradient id gives black and no flag.
        for (Map.Entry<SvgPathData, String> entry : gradientFills.entrySet()) {
            int[] colors = gradients.get(entry.getValue());
            SvgPathData shape = entry.getKey();
            shape.originalColor = colors == null ? Color.BLACK : colors[0];
            shape.hasGradient = colors != null;
        }
        // Alpha is dropped from the name, so 0xFF33AA00 gives #33AA00. data.colors lists each name
        // once, in the order shapes first use it.
        for (SvgPathData shape : data.paths) {
            shape.colorName = String.format(Locale.US, "#%06X", shape.originalColor & 0xFFFFFF);
            if (!data.colors.contains(shape.colorName)) {
                data.colors.add(shape.colorName);
            }
        }
        // Without a positive size, the right and bottom edges of the shapes' union stand in for
        // it, measured from the origin.
        data.bounds.set(shapeBounds);
        if (data.width <= 0 || data.height <= 0) {
            data.width = shapeBounds.right;
            data.height = shapeBounds.bottom;
        }
        return data;
    }

    /**
     * Builds the path in the element's own coordinates; the caller applies transforms. Any missing
     * numeric attribute reads as 0.
     */
    private static Path shape(String tag, XmlPullParser parser) {
        switch (tag) {
            case "path": {
                String d = parser.getAttributeValue(null, "d");
                return TextUtils.isEmpty(d) ? null : PathParser.createPathFromPathData(d);
            }
            case "rect": {
                Path path = new Path();
                float x = number(parser.getAttributeValue(null, "x"));
                float y = number(parser.getAttributeValue(null, "y"));
                float rx = number(parser.getAttributeValue(null, "rx"));
                // ry defaults to rx when absent, so rx=4 alone rounds each corner 4 by 4.
                float ry = parser.getAttributeValue(null, "ry") == null ? rx : number(parser.getAttributeValue(null, "ry"));
                // A missing width or height gives a rect of zero size on that side.
                RectF rect = new RectF(x, y, x + number(parser.getAttributeValue(null, "width")),
                        y + number(parser.getAttributeValue(null, "height")));
                path.addRoundRect(rect, rx, ry, Path.Direction.CW);
                return path;
            }
            case "circle":
            case "ellipse": {
                Path path = new Path();
                float cx = number(parser.getAttributeValue(null, "cx"));
                float cy = number(parser.getAttributeValue(null, "cy"));
                float r = number(parser.getAttributeValue(null, "r"));
                // A circle uses r for both radii; an ellipse uses its own rx and ry.
                float rx = "circle".equals(tag) ? r : number(parser.getAttributeValue(null, "rx"));
                float ry = "circle".equals(tag) ? r : number(parser.getAttributeValue(null, "ry"));
                path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
                return path;
            }
            case "polygon":
            case "polyline": {
                float[] points = numbers(parser.getAttributeValue(null, "points"));
                // Fewer than two points cannot make a line, so there is no shape.
                if (points.length < 4) {
                    return null;
                }
                Path path = new Path();
                path.moveTo(points[0], points[1]);
                // An odd trailing number is ignored, and a polyline is closed just like a polygon.
                for (int i = 2; i + 1 < points.length; i += 2) {
                    path.lineTo(points[i], points[i + 1]);
                }
                path.close();
                return path;
            }
            default:
                return null;
        }
    }

    /**
     * The style attribute's fill wins over the fill attribute. With neither present, the inherited
     * fill is kept.
     */
    private static String fill(XmlPullParser parser, String inherited) {
        String fill = styleValue(parser.getAttributeValue(null, "style"), "fill");
        if (fill == null) {
            fill = parser.getAttributeValue(null, "fill");
        }
        return fill == null ? inherited : fill.trim();
    }

    /**
     * Splits on ";" and returns the trimmed value of the first part whose trimmed name matches.
     * For example, "fill: #fff; stroke:none" with name fill gives "#fff". A part with no colon, or
     * a colon at position 0, is skipped.
     */
    private static String styleValue(String style, String name) {
        if (style == null) {
            return null;
        }
        for (String part : style.split(";")) {
            int colon = part.indexOf(':');
            if (colon > 0 && part.substring(0, colon).trim().equals(name)) {
                return part.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static int color(String value) {
        if (value == null) {
            return Color.BLACK;
        }
        value = value.trim();
        // Three-digit shorthand is expanded by doubling each digit, so #3a7 becomes #33aa77.
        if (value.length() == 4 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
        }
        try {
            // Alpha is forced to opaque. Colour names that Color.parseColor knows also work;
            // anything else, such as rgb(...), gives black.
            return Color.parseColor(value) | 0xFF000000;
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /** The parent's matrix followed by the element's own transform attribute. */
    private static Matrix transform(Matrix parent, XmlPullParser parser) {
        Matrix matrix = new Matrix(parent);
        String value = parser.getAttributeValue(null, "transform");
        if (value == null) {
            return matrix;
        }
        // Splitting on ")" gives one function per part: "translate(10,20) scale(2)" becomes
        // "translate(10,20" and "scale(2". Commas between functions are removed from the name.
        for (String part : value.split("\\)")) {
            int open = part.indexOf('(');
            if (open < 0) {
                continue;
            }
            String name = part.substring(0, open).replace(",", "").trim();
            float[] v = numbers(part.substring(open + 1));
            Matrix own = new Matrix();
            if ("matrix".equals(name) && v.length == 6) {
                // SVG's matrix(a,b,c,d,e,f) is stored column by column, while Android's row-major
                // 3x3 wants a c e / b d f / 0 0 1.
                own.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
            } else if ("translate".equals(name) && v.length > 0) {
                own.setTranslate(v[0], v.length > 1 ? v[1] : 0);
            } else if ("scale".equals(name) && v.length > 0) {
                own.setScale(v[0], v.length > 1 ? v[1] : v[0]);
            } else if ("rotate".equals(name) && v.length > 0) {
                // Degrees; the centre is used only when both cx and cy are given.
                own.setRotate(v[0], v.length > 2 ? v[1] : 0, v.length > 2 ? v[2] : 0);
            }
            // preConcat puts each function inside the ones before it, so the list applies as in
            // SVG. translate(10,0) scale(2) maps x=1 to 12. An unknown function name adds the
            // identity.
            matrix.preConcat(own);
        }
        return matrix;
    }

    private static float number(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Trailing lowercase units or % are stripped, so 12px gives 12 and 50% gives 50. The
            // percentage is not resolved against anything.
            return Float.parseFloat(value.replaceAll("[a-z%]+$", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float[] numbers(String value) {
        // Splits on any run of spaces and commas after trimming whitespace, so " 1, 2 3" gives [1,
        // 2, 3]. An empty string gives a single 0.
        String[] parts = value.trim().split("[\\s,]+");
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = number(parts[i]);
        }
        return result;
    }
}
