/*
 * Resolves and creates storage directories. One is a download folder under a root chosen by
 * Android version, emulated storage and write permission; the other is a named subfolder of
 * internal files storage.
 */
package app.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;

public final class FileDirs {

    public static String getSdRootDir(Context context) {
        String dir = "";
        try {
            // Shared external root is used only before scoped storage (Android 10), when storage is
            // emulated and write permission is granted; otherwise the app's external dir, falling
            // back to internal files.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Environment.isExternalStorageEmulated()
                && context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                    Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                // getExternalFilesDir returns null when external storage is unavailable, hence the
                // fallback to internal files.
                File ownDir = context.getExternalFilesDir(null);
                if (ownDir == null) {
                    ownDir = context.getFilesDir();
                }
                dir = ownDir.getPath();
            }
            File sdRootDir = new File(dir);
            if (!sdRootDir.exists()) {
                sdRootDir.mkdirs();
            }
        } catch (Exception e) {
            // Failures while choosing or creating the root are only logged, and the download
            // subfolder is still created below whatever dir holds.
            Logger.errorWithThrowable("d", "GetSdRootDir" + " exception", e);
        }

        // Example: on Android 9 with the permission granted, the result is the external storage
        // root plus /mimoDownload.
        File mrootDir = new File(dir, "mimoDownload");
        if (!mrootDir.exists()) {
            mrootDir.mkdirs();
        }
        return mrootDir.getAbsolutePath();
    }

    /**
     * Creates the folder if absent and returns its absolute path; subDirName "cache" gives the
     * internal files dir plus /cache.
     */
    public static String getFilesSubDir(Context context, String subDirName) {
        File dir = new File(context.getFilesDir(), subDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
