/*
 * Wraps android.util.Log so that every call is dropped unless the public LOG_ENABLE flag, false by
 * default, is set. One-argument methods log under TAG_NI, and two-argument methods log under the
 * given tag.
 */
package fly.color.libopencv.utils;

import android.util.Log;

public class FCLibLogUtils {

    public static final String TAG_NI = "tag_ni";
    public static final String TAG_CAMERA = "tag_camera";
    public static final String TAG_ADS = "tag_ads";

    /**
     * The flag is read on every call, so changing it takes effect for later calls.
     */
    public static boolean LOG_ENABLE = false;
    public static final int DEFAULT_STACK_NUM = 3;

    public static void d(String msg) {
        if (LOG_ENABLE) {
            Log.d(FCLibLogUtils.TAG_NI, msg);
        }
    }

    public static void e(String msg) {
        if (LOG_ENABLE) {
            Log.e(FCLibLogUtils.TAG_NI, msg);
        }
    }

    public static void i(String msg) {
        if (LOG_ENABLE) {
            Log.i(FCLibLogUtils.TAG_NI, msg);
        }
    }

    public static void w(String msg) {
        if (LOG_ENABLE) {
            // This logs at info level, the same as i.
            Log.i(FCLibLogUtils.TAG_NI, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.w(TAG, msg);
        }
    }

    public static void e(Exception e) {
        if (LOG_ENABLE) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            // Frame 0 is this method, so index 1 names its caller. The exception's frames follow,
            // one per line, but its message is not included.
            StringBuilder sb = new StringBuilder(new Throwable().getStackTrace()[1].toString());

            sb.append("\n");
            for (StackTraceElement t : stackTrace) {
                sb.append(t.toString()).append("\n");
            }
            Log.e(TAG_NI, sb.toString());
        }
    }
}
