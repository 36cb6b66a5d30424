/*
 * Stream helpers: closing resources while logging failures, and reading a stream fully into a byte
 * array.
 */
package app.core.util;

import app.ads.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {

    /**
     * Close closeable resource without checked exception
     */
    public static void closeQuietly(Closeable resource) {
        // A null resource is silently ignored, so callers can pass fields that may never have been
        // opened.
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, FMT_CLOSE_EXCEPTION, e);
        }
    }

    /**
     * Reads the whole stream into memory and closes it.
     *
     * @param stream given stream.
     * @return read bytes, or null on failure.
     */
    public static byte[] readBytes(InputStream stream) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;

        try {
            // Reads in 8 KB chunks until read returns -1. A read that returns 0 also ends the
            // loop.
            while ((len = stream.read(buffer, 0, BUFFER_SIZE)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            return outputStream.toByteArray();

        } catch (Exception e) {

            Logger.errorWithThrowable(TAG, FMT_READ_EXCEPTION, e);
            // Any failure, including a null stream, is logged and yields null rather than partial
            // data.
            return null;

        } finally {

            // The input stream is closed even on success, so callers must not use it afterwards.
            closeQuietly(stream);
            closeQuietly(outputStream);
        }

    }

    private static final int BUFFER_SIZE = 1024 * 8;
    private static final String TAG = "b";
    private static final String FMT_CLOSE_EXCEPTION = "closeSafely Exception:";
    private static final String FMT_READ_EXCEPTION = "readInputStream Exception:";

}
