/*
 * Opens the private SharedPreferences file named by namespace. Construction throws until
 * GlobalContext.appContext is set.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的配置存储
 */
public class SharedPrefs {
    public SharedPreferences prefs;

    public SharedPrefs(String namespace) {
        GlobalContext.checkInit();
        prefs = GlobalContext.appContext.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }
}
