package common.lib.shared.tools;

import android.content.Context;
import android.graphics.Paint;

import java.io.File;
import java.util.List;

/**
 * String, path and paint helpers shared by the app's screens.
 */
public class FileUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * Joins the parts' string forms; a null part adds nothing.
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static Paint newPaint(boolean antiAlias) {
        Paint paint = new Paint();
        paint.setAntiAlias(antiAlias);
        return paint;
    }

    /**
     * A null path gives false instead of throwing.
     */
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Appends the string resource to the builder, adds the result to the list and returns a new
     * builder that starts with the separator.
     */
    public static StringBuilder appendString(Context context, int resId, StringBuilder builder, List<String> list, String separator) {
        builder.append(context.getString(resId));
        list.add(builder.toString());
        return new StringBuilder(separator);
    }
}
