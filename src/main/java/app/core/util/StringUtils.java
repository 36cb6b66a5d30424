package app.core.util;

import common.lib.shared.tools.FileUtils;
import android.text.TextUtils;


/**
 * This class collects helpful methods for string processing.
 */
public final class StringUtils {

    /**
     * Check if a string is valid.
     *
     * @return true if valid and false otherwise.
     */
    public static boolean isValidString(String input) {
        // Both checks must pass; TextUtils.isEmpty rejects null and "", so FileUtils.fileExists is
        // never given either.
        return !TextUtils.isEmpty(input) && FileUtils.fileExists(input);
    }

}
