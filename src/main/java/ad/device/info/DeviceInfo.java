/*
 * Collects device and environment facts for the rest of the program: hashed IMEI and WLAN MAC,
 * screen size, locale and region, and package version codes; it also launches apps and starts APK
 * installs. The identifier getters check a volatile static field first, then a SharedPrefs store
 * created lazily by getPrefs, and only then query the system, writing any value found back to the
 * store so later processes skip the system call. Version-code lookups go through getPackageInfo2,
 * which turns any package manager exception into null. Many methods catch exceptions, log them and
 * return null, false or a partial value instead of throwing.
 */
package ad.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import app.ads.util.Logger;
import app.ads.util.Md5Util;
import app.ads.util.SharedPrefs;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public final class DeviceInfo {

    public static String defaultValue = "";

    /**
     * In-memory caches shared by all callers; volatile so a value set on one thread is visible to
     * others, though two threads may still both compute it on a first call.
     */
    public static volatile String cachedImei;
    /**
     * Holds the MD5 of the MAC, while cachedImei above holds the raw IMEI.
     */
    public static volatile String hashedMac;
    public static volatile SharedPrefs prefs;
    /**
     * Zero means the screen has not been measured yet; see getScreenMinSize.
     */
    public static volatile int screenMinSize;
    public static volatile int maxScreenSize;
    public static volatile int cachedVersion;


    /**
     * Gets the imei of android.
     *
     * @param context the application context.
     *
     * @return hashed imei, or null if unavailable
     */
    public static String getImei(Context context) {
        // Lookup order is memory, then the "imei" pref, then TelephonyManager; the raw ID, not its
        // hash, is what gets cached and stored, and the MD5 is recomputed on every return.
        if (TextUtils.isEmpty(cachedImei)) {
            SharedPrefs sharedPrefs = getPrefs();
            cachedImei = sharedPrefs.prefs.getString("imei", null);
            if (TextUtils.isEmpty(cachedImei)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Any exception here, such as a SecurityException when the phone-state
                    // permission is missing, is logged and leaves cachedImei empty, so the next
                    // call queries again.
                    cachedImei = tm.getDeviceId();
                    if (!TextUtils.isEmpty(cachedImei)) {
                        String imei = cachedImei;
                        SharedPreferences.Editor editor = sharedPrefs.prefs.edit();
                        editor.putString("imei", imei);
                        editor.apply();
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("a",
                            "Get android id exception", e
                    );
                }
            }
        }
        String imei=cachedImei;
        if (!TextUtils.isEmpty(imei)) {
            return Md5Util.md5(imei);
        }
        // Reached when neither the prefs nor the system yielded an IMEI.
        return null;
    }
    /**
     * Gets the wlan mac address of android.
     *
     * @param context the application context.
     *
     * @return hashed mac address
     */
    public static String getWlanMac(Context context) {
        // Unlike getImei, the value cached and stored here is already hashed, so the raw MAC never
        // reaches the prefs.
        if (TextUtils.isEmpty(hashedMac)) {
            hashedMac = getPrefs().prefs.getString("wlan_mac", null);
            if (TextUtils.isEmpty(hashedMac)) {
                String mac = null;
                try {
                    // Below API 23 the MAC comes from the WifiManager connection info; from 23 on
                    // it is read from the network interface list instead.
                    if (Build.VERSION.SDK_INT < 23) {
                        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        mac = wm.getConnectionInfo().getMacAddress();
                    } else {
                        mac = getWlanMacAddress();
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("a",
                            "Get the mac exception", e
                    );
                }

                // When no MAC was found nothing is stored and hashedMac keeps whatever the pref
                // lookup gave, so the method returns null or empty and retries on the next call.
                if (!TextUtils.isEmpty(mac)) {
                    hashedMac = Md5Util.md5(mac);
                    SharedPreferences.Editor editor = getPrefs().prefs.edit();
                    editor.putString("wlan_mac", hashedMac);
                    editor.apply();
                }
            }
        }
        Logger.info("a",
                "hashedMac: " + hashedMac);
        return hashedMac;
    }

    /**
     * Gets the version code of the given package.
     *
     * @param context the application context.
     *
     * @return version code, -1 if not installed, -2 if disabled
     */
    public static int getAppVersionCode(Context context, String packageName) {
        // Any failure inside getPackageInfo2, including a package that is not installed, maps to
        // -1.
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        if (packageInfo == null) {
            return -1;
        }
        // Checked before versionCode is read, so a disabled app reports -2 even though its version
        // is known.
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    /**
     * Gets the context of application.
     *
     * @param context the application context.
     *
     * @return context
     */
    public static Context getAppContext(Context context) {
        // Falls back to the given context when it is null or has no application context, so a null
        // input returns null.
        return (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
    }

    /**
     * Wraps getPackageInfo so that every exception, not only name-not-found, becomes a null
     * return; flags are passed straight through.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks that the calling thread is the UI application's main thread.
     *
     * @return Returns true if on the UI thread and false otherwise.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Gets the version code of the calling app's own package.
     *
     * @param context the application context.
     *
     * @return version code
     */
    public static int getOwnVersionCode(Context context) {
        return getAppVersionCode(context, context.getPackageName());
    }

    /**
     * Gets the system name.
     *
     * @return android or xiaomi
     */
    public static String getRomName() {
        Logger.debugArgs("a",
                  new Object[]{"ro.miui.ui.version.name = ", SystemProperties.get("ro.miui.ui.version.name")});
        Logger.debugArgs("a",
                new Object[]{"ro.miui.ui.version.code = ", SystemProperties.get("ro.miui.ui.version.code")});
        // Either property being non-null selects the second name; "android" is returned only when
        // both lookups give null.
        return SystemProperties.get("ro.miui.ui.version.name") == null && SystemProperties.get("ro.miui.ui.version.code") == null ? "android" : "xiaomi";
    }

    public static boolean startAppByPackage(Context context, String packageName) {
        try {
            // A null launch intent means the package is absent or has no launcher activity; that
            // case and any exception both yield false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("a", "startAppWithPackageName exception", e);
        }
        return false;
    }

    public static String getLocale() {
        // Uses Locale.toString, so the result looks like en_US, or just en when no country is set.
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }
    public static void installApk(Context context, final String path) {
        try {
            Logger.debug("a","installApkIntently.");
            // Asks the system installer to open the APK; how the data URI is built depends on the
            // API level.
            Intent intent = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= 24) {
                // new task plus read permission on the content uri
                intent.setFlags(268435457);
                try {
                    // From API 24 a file URI handed to another app is rejected, so a content URI
                    // is made through FileProvider; the authority is the package name plus
                    // ".fileprovider" and must match the provider this app declares.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } catch (Exception e) {
                    Logger.errorWithThrowable("a",
                            "Unable to get content uri", e
                    );
                    // Without a URI there is nothing to install, so the method returns without
                    // starting an activity.
                    return;
                }
            } else {
                // Below API 24 a plain file URI is still accepted by the installer.
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                intent.setFlags(268435456);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debugWithThrowable("a","installApkIntently.", e );
        }
    }
    public static String getRegion() {
        // Order of sources: this system property, then on API 24 and up the country of the first
        // entry in the default LocaleList, then the country of the default Locale.
        String region = SystemProperties.get("ro.miui.region", "");

        try {
            if (TextUtils.isEmpty(region)) {
                if (Build.VERSION.SDK_INT >= 24) {
                    // LocaleList is reached by reflection, and each result is type-checked before
                    // the cast, so an unexpected value leaves region empty and the Locale fallback
                    // below supplies it.
                    Class localeListClass = Class.forName("android.os.LocaleList");
                    Object localeList = localeListClass.getMethod("getDefault", new Class[0]).invoke(null, new Object[0]);
                    Method sizeMethod = localeList.getClass().getMethod("size", new Class[0]);
                    Object sizeObject = sizeMethod.invoke(localeList, new Object[0]);
                    if (sizeObject instanceof Integer && ((Integer) sizeObject).intValue() > 0) {
                        Method localeMethod = localeList.getClass().getMethod("get", new Class[]{Integer.TYPE});
                        Object locale = localeMethod.invoke(localeList, new Object[]{Integer.valueOf(0)});
                        Method countryMethod = locale.getClass().getMethod("getCountry", new Class[0]);
                        Object countryObject = countryMethod.invoke(locale, new Object[0]);
                        if (countryObject instanceof String) {
                            region = (String) countryObject;
                        }
                    }
                }

                if (TextUtils.isEmpty(region)) {
                    region = Locale.getDefault().getCountry();
                }
            }
        } catch (Exception e) {
            // An exception skips the Locale fallback, so the result is whatever region held at
            // that point, possibly the empty property value.
            Logger.errorWithThrowable("a", "getRegion e : " , e);
        }

        return region;
    }

    /**
     * Get the min size of the device screen.
     * <p/>
     * e.g. if the resolution of Mi3 is 1080*1920, this method will return 1080.
     */
    public static int getScreenMinSize(Context context) {
        // Zero is the unmeasured sentinel, so the display is measured once per process; taking the
        // minimum of the real metrics makes the result the same in portrait and landscape.
        if (screenMinSize == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            screenMinSize = Math.min(metrics.heightPixels, metrics.widthPixels);
        }
        return screenMinSize;
    }

    /**
     * Get the mac address of the wlan0 interface, used on android M and later.
     */
    public static String getWlanMacAddress() {
        try {
            String wlan0 = "wlan0";
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Only the interface named wlan0 is considered; if it is absent or has no hardware
                // address the method returns null.
                if (networkInterface != null && TextUtils.equals(wlan0, networkInterface.getName())) {
                    byte address[] = networkInterface.getHardwareAddress();
                    if (address != null && address.length > 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : address) {
                            // For a Byte, %02X prints the unsigned value, so bytes 0x0A and 0xFF
                            // give "0A:FF:", and the trailing colon is removed below to leave
                            // "0A:FF".
                            buf.append(String.format("%02X:", b));
                        }
                        int length = buf.length();
                        if (length > 0) {
                            buf.deleteCharAt(length - 1);
                        }
                        return buf.toString();
                    }
                }
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("a",
                    "Get the mac address on android M failed.", e
            );
        }
        return null;
    }

    public static SharedPrefs getPrefs() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built object, and the second check inside the lock stops two threads from each creating
        // a store.
        if (prefs == null) {
            synchronized (DeviceInfo.class) {
                if (prefs == null) {
                    prefs = new SharedPrefs("_m_rec");
                }
            }
        }
        return prefs;
    }

}
