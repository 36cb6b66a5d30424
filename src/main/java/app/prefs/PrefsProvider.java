/*
 * Every request arrives through call. Its extras name the preference file (EXTRA_FILE_NAME) and
 * the key (EXTRA_KEY), and the method string picks one of four typed puts, a remove, or one of
 * four typed gets. Puts and removes write with apply, so they return before the data reaches disk,
 * and they answer an empty Bundle. Gets answer a Bundle with the stored value, or with
 * EXTRA_DEFAULT_VALUE when the key is absent. The table methods carry no data and answer null or
 * 0.
 */
package app.prefs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Serves the main process's preference files to the app's other processes (PrefsClient):
 * put/get/remove of one key of a named file; a get answers under the key's own name.
 */
public class PrefsProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Without extras there is no file or key to act on, so the answer is null, the same as for
        // an unknown method.
        if (extras == null) {
            return null;
        }
        String key = extras.getString("EXTRA_KEY");
        // Mode 0 is MODE_PRIVATE. The file is opened before the method is checked, even when the
        // method turns out to be unknown.
        SharedPreferences prefs = getContext().getSharedPreferences(extras.getString("EXTRA_FILE_NAME"), 0);
        Bundle result = new Bundle();
        switch (method) {
            case "METHOD_PUT_INT":
                prefs.edit().putInt(key, extras.getInt("EXTRA_VALUE")).apply();
                break;
            case "METHOD_PUT_STRING":
                prefs.edit().putString(key, extras.getString("EXTRA_VALUE")).apply();
                break;
            case "METHOD_PUT_BOOLEAN":
                prefs.edit().putBoolean(key, extras.getBoolean("EXTRA_VALUE")).apply();
                break;
            case "METHOD_PUT_LONG":
                prefs.edit().putLong(key, extras.getLong("EXTRA_VALUE")).apply();
                break;
            case "METHOD_REMOVE":
                prefs.edit().remove(key).apply();
                break;
            case "METHOD_GET_INT":
                // A missing default extra reads as 0, false or null, through Bundle's typed
                // getters.
                result.putInt(key, prefs.getInt(key, extras.getInt("EXTRA_DEFAULT_VALUE")));
                break;
            case "METHOD_GET_STRING":
                result.putString(key, prefs.getString(key, extras.getString("EXTRA_DEFAULT_VALUE")));
                break;
            case "METHOD_GET_BOOLEAN":
                result.putBoolean(key, prefs.getBoolean(key, extras.getBoolean("EXTRA_DEFAULT_VALUE")));
                break;
            case "METHOD_GET_LONG":
                result.putLong(key, prefs.getLong(key, extras.getLong("EXTRA_DEFAULT_VALUE")));
                break;
            // An unknown method answers null, while a finished put or remove answers an empty
            // Bundle.
            default:
                return null;
        }
        return result;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
