/*
 * Static logging front end over android.util.Log. A call passes only when the global level is at
 * or above the message's level, from 0 error to 4 verbose. The tag is built from the prefix, a
 * caller type and the current thread, and plain messages are written in 3000-character pieces.
 * Throwable variants instead write the message plus a stack trace with IP addresses masked.
 */
package app.ads.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

public class Logger {

    // mainThread id
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String tag = "zeus";

    /**
     * The default of 1 lets error and warn through. Raising it to 3 also enables info and debug.
     */
    public static int level = 1; // 0-error 1-warn 2-info 3-debug 4-verbose

    public static String buildTag(String type) {
        // The thread label is Main for the main thread, otherwise the thread name, or its numeric
        // id if the name is empty.
        String tag = mainThreadId == Thread.currentThread()
            .getId() ? "Main" : (TextUtils.isEmpty(Thread.currentThread()
            .getName()) ? String.valueOf(Thread.currentThread()
            .getId()) : Thread.currentThread()
            .getName());
        StringBuilder b = new StringBuilder();
        // Logger.tag is qualified because the local tag shadows the field. Type "b" on the main
        // thread gives zeus-b-[Main].
        b.append(Logger.tag)
            .append("-")
            .append(type)
            .append("-");
        if (!TextUtils.isEmpty(null)) {
            b.append((String) null)
                .append("-");
        }
        if (!TextUtils.isEmpty(null)) {
            b.append("[")
                .append((String) null)
                .append("]")
                .append("-");
        }
        b.append("[")
            .append(tag)
            .append("]");
        return b.toString();
    }

    public static String formatError(String msg, Throwable tr) {
        String stackTraceString = Log.getStackTraceString(tr);
        // Text shaped like an IP address in the trace is replaced before logging.
        stackTraceString = Patterns.IP_ADDRESS.matcher(stackTraceString)
            .replaceAll("*.*.*.*");
        return msg + "\n" + stackTraceString;
    }

    public static void debug(String tag, String msg) {
        if (Logger.level >= 3) {
            logChunked(buildTag(tag), msg, 3);
        }
    }

    public static void debugArgs(String tag, Object... msgArgs) {
        if (Logger.level < 3) {
            return;
        }
        // Null arguments are skipped, and the rest are concatenated without separators.
        if (msgArgs != null) {
            StringBuilder sb = new StringBuilder();
            for (Object o : msgArgs) {
                if (o != null) {
                    sb.append(o.toString());
                }
            }
            debug(buildTag(tag), sb.toString());
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (Logger.level >= 3) {
            Log.d(buildTag(tag), formatError(msg, tr));
        }
    }

    public static void error(String tag, String msg) {
        if (Logger.level >= 0) {
            logChunked(buildTag(tag), msg, 0);
        }
    }

    /**
     * Throwable variants call Log directly, so long traces are not split into pieces.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (Logger.level >= 0) {
            Log.e(buildTag(tag), formatError(msg, tr));
        }
    }

    public static void info(String tag, String msg) {
        if (Logger.level >= 2) {
            logChunked(buildTag(tag), msg, 2);
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (Logger.level >= 2) {
            Log.i(buildTag(tag), formatError(msg, tr));
        }
    }

    public static void warn(String tag, String msg) {
        if (Logger.level >= 1) {
            logChunked(buildTag(tag), msg, 1);
        }
    }

    public static void logChunked(String tag, String msg, int level) {
        // Null or empty messages are dropped.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // break up the message using a maximum chunk size
        final int chunkSize = 3000;
        final int len = msg.length();
        final int chunks = len / chunkSize;
        // Example: 6500 characters gives chunks = 2 and pieces 0-3000, 3000-6000 and 6000-6500. At
        // exactly 6000, the third pass has start equal to end and is skipped by the check below.
        for (int i = 0; i <= chunks; i++) {
            int max = chunkSize * (i + 1);
            if (max > len) {
                max = len;
            }
            if (chunkSize * i < max) {
                final String chunk = msg.substring(chunkSize * i, max);
                switch (level) {
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 4:
                        Log.v(tag, chunk);
                        break;
                    case 0:
                        Log.e(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    // Levels outside 0-4 log nothing.
                    default:
                        break;
                }
            }
        }
    }
}
