/*
 * Static facade for app preferences that picks its access path by process. In the main process it
 * edits SharedPreferences directly; in other processes it goes through the PrefsClient provider
 * calls. getPrefs caches one PrefsClient per file name in a static map, and the Default methods
 * use the "sp_alderix" file. commit methods return the synchronous commit result in the main
 * process but true after any provider write; apply methods write asynchronously in the main
 * process. Writers return early on an empty key or file name, and the file-name readers return the
 * default on an empty file name.
 */
package app.prefs;

import android.os.Bundle;
import android.text.TextUtils;

import app.ads.BaseApplication;
import app.helper.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 整个APP的数据存储封装类，该类已封装好数据存储的多进程处理
 */
public class SharedPrefs {

    /**
     * Cache of clients keyed by file name, filled lazily by getPrefs and not cleared anywhere in
     * this class.
     */
    public static Map<String,PrefsClient> instances = new HashMap<>();
    /**
     * The main process of an Android app runs under the package name, while processes declared
     * with their own name report a different one and fall to the provider path.
     */
    public static boolean isMainProcess(){
        return TextUtils.equals(BaseApplication.getProcessName(),
                BaseApplication.instance.getPackageName());
    }
    public static PrefsClient aldeRixPrefs() {
        return getPrefs("sp_alderix");
    }

    /**
     * Main process: returns the result of commit, which finishes the disk write before returning.
     * Other processes: forwards to the provider and returns true whatever the provider did. An
     * empty key or file name, or no client, returns false.
     */
    public static boolean commitInt(String filename, String key, int value){
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(filename)){
            return false;
        }
        PrefsClient prefs = getPrefs(filename);
        if(prefs != null){
            if (isMainProcess()){
                return prefs.prefs.edit().putInt(key, value).commit();
            }
            prefs.putInt(key, value);
        }else {
            return false;
        }
        return true;
    }
    public static PrefsClient getPrefs(String filename){
        if (instances == null || !instances.keySet().contains(filename)){
            synchronized (SharedPrefs.class){
                // Returns null while BaseApplication.instance is unset. Callers treat that as a
                // failed write or read the default.
                if (BaseApplication.instance == null){
                    return null;
                }
                // On a miss, the client is built and stored under the class lock. The containsKey
                // test above runs outside that lock.
                PrefsClient prefsClient = PrefsClient.create(BaseApplication.instance, filename);
                instances.put(filename, prefsClient);
            }
        }
        return instances.get(filename);
    }
    /**
     * Writes into the "sp_alderix" file asynchronously; an empty key is ignored.
     */
    public static void applyDefaultInt(String key, int value) {
        // Needs BaseApplication.instance to be set: otherwise aldeRixPrefs returns null and the
        // next call throws NullPointerException.
        if(TextUtils.isEmpty(key)) return;
        if (isMainProcess()){
            aldeRixPrefs().prefs.edit().putInt(key, value).apply();
        } else {
            aldeRixPrefs().putInt(key, value);
        }
    }

    /**
     * A null value is passed through, and in SharedPreferences putString with null removes the
     * key. Like commitInt, only the main process reports the real result.
     */
    public static boolean commitString(String filename, String key, String value){
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(filename)){
            return false;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if (isMainProcess()){
                return prefs.prefs.edit().putString(key, value).commit();
            }
            prefs.putString(key, value);
        }else {
            return false;
        }
        return true;
    }

    /**
     * In the main process apply queues the disk write and returns at once. No result is reported
     * on either path.
     */
    public static void applyInt(String filename, String key, int value) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(filename)){
            return;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if (isMainProcess()){
                prefs.prefs.edit().putInt(key, value).apply();
            } else{
                prefs.putInt(key, value);
            }
        }
    }

    public static int getDefaultInt(String key, int defaultValue) {
        // The catch covers both paths, for example a ClassCastException when the stored value is
        // not an int. It prints the stack trace, logs a "Dev_App_Error" analytics event carrying
        // the key and returns the default.
        try {
            if (isMainProcess()){
                return aldeRixPrefs().prefs.getInt(key, defaultValue);
            }
            return aldeRixPrefs().getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logAnalyticsEvent("Dev_App_Error", 
                new String[]{"ErrorKey", key});
            return defaultValue;
        }
    }

    /**
     * Same contract as commitInt for long values: true after a provider write, the commit result
     * in the main process.
     */
    public static boolean commitLong(String filename, String key, long value){
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(filename)){
            return false;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if (isMainProcess()){
                return prefs.prefs.edit().putLong(key, value).commit();
            } else{
                prefs.putLong(key, value);
            }
        }else {
            return false;
        }
        return true;
    }
    public static void applyString(String filename, String key, String value) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(filename)){
            return;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if (isMainProcess()){
                prefs.prefs.edit().putString(key, value).apply();
            } else {
                prefs.putString(key, value);
            }
        }
    }


    /**
     * Same fallback and error logging as getDefaultInt, but for any file. An empty file name or an
     * unavailable client returns the default without touching storage.
     */
    public static int getInt(String filename, String key, int defaultValue) {
        try {
            if(TextUtils.isEmpty(filename)){
                return defaultValue;
            }
            PrefsClient prefs = getPrefs(filename);
            if (prefs != null) {
                if(isMainProcess()){
                    return prefs.prefs.getInt(key, defaultValue);
                }
                return prefs.getInt(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logAnalyticsEvent("Dev_App_Error",
                    new String[]{"ErrorKey", key});
        }
        return defaultValue;
    }

    public static void applyDefaultBoolean(String key, boolean value) {
        if(TextUtils.isEmpty(key)) return;
        if (isMainProcess()){
            aldeRixPrefs().prefs.edit().putBoolean(key, value).apply();
        } else{
            aldeRixPrefs().putBoolean(key, value);
        }
    }

    /**
     * Unlike getInt, this has no try, so a type mismatch or provider failure reaches the caller.
     */
    public static String getString(String filename, String key, String defaultValue) {
        if(TextUtils.isEmpty(filename)){
            return defaultValue;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if(isMainProcess()){
                return prefs.prefs.getString(key, defaultValue);
            }else{
                // other processes read through the preference content provider
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_FILE_NAME", prefs.fileName);
                bundle.putString("EXTRA_KEY", key);
                bundle.putString("EXTRA_DEFAULT_VALUE", defaultValue);
                Bundle resultBundle = prefs.context.getContentResolver()
                        .call(PrefsClient.providerUri(), "METHOD_GET_STRING", null, bundle);
                if(resultBundle==null || !resultBundle.containsKey(key)){
                    return defaultValue;
                }
                // A reply that holds the key with a null value returns null, not the default.
                return resultBundle.getString(key);
            }
        }
        return defaultValue;
    }

    /**
     * An empty key or file name, or no client, makes this a no-op.
     */
    public static void applyBoolean(String filename, String key, boolean value) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(filename)){
            return;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if (isMainProcess()){
                prefs.prefs.edit().putBoolean(key, value).apply();
            } else{
                prefs.putBoolean(key, value);
            }
        }
    }


    /**
     * Writes a long to "sp_alderix". Like applyDefaultInt, it needs BaseApplication.instance to be
     * set.
     */
    public static void applyDefaultLong(String key, long value) {
        if(TextUtils.isEmpty(key)) return;
        if (isMainProcess()){
            aldeRixPrefs().prefs.edit().putLong(key, value).apply();
        } else{
            aldeRixPrefs().putLong(key, value);
        }
    }
    public  static void applyLong(String filename, String key, long value) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(filename)){
            return;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if (isMainProcess()){
                prefs.prefs.edit().putLong(key, value).apply();
            } else{
                prefs.putLong(key, value);
            }
        }
    }

    /**
     * No empty-key check and no try, so a type mismatch or provider failure reaches the caller.
     */
    public static boolean getDefaultBoolean(String key, boolean defaultValue) {
        if(isMainProcess()){
            return aldeRixPrefs().prefs.getBoolean(key, defaultValue);
        }else {
            return aldeRixPrefs().getBoolean(key, defaultValue);
        }
    }


    public static boolean getBoolean(String filename, String key, boolean defaultValue) {
        if(TextUtils.isEmpty(filename)){
            return defaultValue;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if(isMainProcess()){
                return prefs.prefs.getBoolean(key, defaultValue);
            }else{
                return prefs.getBoolean(key, defaultValue);
            }
        }
        return defaultValue;
    }


    /**
     * The non-main path passes the default boxed to PrefsClient.getLong and unboxes the Long it
     * returns.
     */
    public static long getDefaultLong(String key, long defaultValue) {
        if(isMainProcess()){
            return aldeRixPrefs().prefs.getLong(key, defaultValue);
        }else{
            return aldeRixPrefs().getLong(key, defaultValue);
        }
    }
    /**
     * The long default is boxed for PrefsClient.getLong. That method returns either this default
     * or the provider's primitive long, so the unboxing on return cannot see null.
     */
    public static long getLong(String filename, String key, long defaultValue) {
        if(TextUtils.isEmpty(filename)){
            return defaultValue;
        }
        PrefsClient prefs = getPrefs(filename);
        if (prefs != null){
            if(isMainProcess()){
                return prefs.prefs.getLong(key, defaultValue);
            }else{
                return prefs.getLong(key, defaultValue);
            }
        }
        return defaultValue;
    }

    public static void removeKey(String fileName, String key) {
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(TextUtils.isEmpty(fileName)){
            return;
        }
        // Resolved before the process branch, so both paths share the null-client return.
        PrefsClient prefs = getPrefs(fileName);
        if (isMainProcess()){
            if(prefs==null){
                return;
            }
            // The contains check skips the edit when there is nothing to remove.
            if(prefs.prefs.contains(key)){
                prefs.prefs.edit().remove(key).apply();
            }
        } else{
            if(prefs!=null){
                // Sends only the file name and the key. Other processes do no existence check, and
                // the provider's reply is not read.
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_FILE_NAME", prefs.fileName);
                bundle.putString("EXTRA_KEY", key);
                prefs.context.getContentResolver()
                        .call(PrefsClient.providerUri(), "METHOD_REMOVE", null, bundle);
            }
        }
    }

}
