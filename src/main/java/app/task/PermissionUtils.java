/*
 * Checks and requests runtime permissions, doing every check against the application context.
 * Storage counts as granted only when both read and write are granted.
 */
package app.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.BaseApplication;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * Requested together in one dialog by requestStoragePermissions.
     */
    public static String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    static {
        new ArrayList<>();
    }

    /**
     * Returns true only when both are already granted; otherwise starts the system request with
     * request code 1 and returns false, and the answer arrives later in the activity's
     * onRequestPermissionsResult.
     */
    public static boolean requestStoragePermissions(Activity activity) {
        int write = ContextCompat.checkSelfPermission(BaseApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(BaseApplication.appContext, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (write != PackageManager.PERMISSION_GRANTED || read != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            return false;
        } else {
            return true;
        }
    }

    public static boolean hasStoragePermissions() {
        int write = ContextCompat.checkSelfPermission(BaseApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(BaseApplication.appContext, Manifest.permission.READ_EXTERNAL_STORAGE);

        return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * All three must be granted for true. READ_PHONE_STATE is checked only from API 23, where it
     * became a runtime permission; INTERNET is a normal permission, granted at install when
     * declared in the manifest.
     */
    public static boolean hasRequiredPermissions() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(BaseApplication.appContext,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }

        if (ContextCompat.checkSelfPermission(BaseApplication.appContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        }
        if (ContextCompat.checkSelfPermission(BaseApplication.appContext,
                Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        }

        return hasPermission;
    }
}
