/*
 * Routes reads and writes for one named preference file through a content provider, so processes
 * other than the main one reach the same data. Each put or get packs the file name, the key and a
 * value or default into a Bundle, then calls the provider at providerUri with a method-name
 * string. The getters return the default when the reply is null or lacks the key. The prefs field
 * opens the same file directly for in-process use, as SharedPrefs does in the main process.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import app.ads.BaseApplication;

public class PrefsClient{

    public Context context;
    /**
     * A direct handle to the file in MODE_PRIVATE. The put and get methods in this class do not
     * read it; they go through the provider.
     */
    public SharedPreferences prefs;
    public String fileName;

    /**
     * Builds a new client on every call despite the class lock. Reuse per file name comes from the
     * cache in SharedPrefs.getPrefs.
     */
    public static synchronized  PrefsClient create(Context c, String fileName){
            return new PrefsClient(c, fileName);
    }

    public PrefsClient(Context context, String fileName) {
        this.fileName = fileName;
        this.context = context;
        this.prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
    public void putInt(String key, int def){
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putInt("EXTRA_VALUE", def);
        // The provider must recognise the method string and the EXTRA_ keys. The reply Bundle is
        // not read, so the caller gets no confirmation of the write.
        context.getContentResolver().call(providerUri(), "METHOD_PUT_INT", null, bundle);
    }

    /**
     * The authority is the package name plus ".alderix_preference", so it matches the provider
     * only inside this app.
     */
    public static Uri providerUri(){
        // Reads BaseApplication.instance, so this throws NullPointerException until that field is
        // set.
        return new Uri.Builder().scheme("content")
                .authority(BaseApplication.instance.getPackageName()+".alderix_preference")
                .build();
    }

    public void putString(String key, String def){
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putString("EXTRA_VALUE", def);
        context.getContentResolver().call(providerUri(), "METHOD_PUT_STRING", null, bundle);
    }

    public void putBoolean(String key, Boolean def){
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        // putBoolean unboxes def, so a null Boolean throws NullPointerException before the
        // provider is called.
        bundle.putBoolean("EXTRA_VALUE", def);
        context.getContentResolver().call(providerUri(), "METHOD_PUT_BOOLEAN", null, bundle);
    }

    public int getInt(String key, int defaultValue){
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putInt("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle resultBundle = context.getContentResolver()
            .call(providerUri(), "METHOD_GET_INT", null, bundle);
        // The reply is looked up under the caller's own key, not an EXTRA_ name, so the provider
        // must answer with that key. Example: getInt("level", 3) returns 3 when the reply has no
        // "level" entry.
        if(resultBundle==null || !resultBundle.containsKey(key)){
            return defaultValue;
        }
        return resultBundle.getInt(key);
    }

    public void putLong(String key, Long def){
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        // A null Long throws NullPointerException on unboxing here.
        bundle.putLong("EXTRA_VALUE", def);
        context.getContentResolver().call(providerUri(), "METHOD_PUT_LONG", null, bundle);
    }

    public boolean getBoolean(String key, Boolean defaultValue) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        // The default is sent to the provider as well as used locally for the fallback. A null
        // default throws on unboxing.
        bundle.putBoolean("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle resultBundle = context.getContentResolver()
            .call(providerUri(), "METHOD_GET_BOOLEAN", null, bundle);
        if(resultBundle==null || !resultBundle.containsKey(key)){
            return defaultValue;
        }
        return resultBundle.getBoolean(key);
    }

    public Long getLong(String key, Long defaultValue) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        // A null default throws here on unboxing, so callers must pass a value even though the
        // type is boxed.
        bundle.putLong("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle resultBundle = context.getContentResolver()
                .call(providerUri(), "METHOD_GET_LONG", null, bundle);
        if(resultBundle==null || !resultBundle.containsKey(key)){
            return defaultValue;
        }
        return resultBundle.getLong(key);
    }
}
