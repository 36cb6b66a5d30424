/*
 * Picks a cache directory for camera temp files: the external cache when storage is mounted and it
 * is available, otherwise the internal cache. The path is returned with a trailing separator, or
 * null when neither exists.
 */
package app.camera.edit.storage;

import android.os.Environment;

import app.ads.BaseApplication;

import java.io.File;

public class CameraStorage {
    public static String getTempDirectory() {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = BaseApplication.instance.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = BaseApplication.instance.getCacheDir();
        }
        return cacheDir != null ? cacheDir.getPath() + File.separator : null;
    }
}
