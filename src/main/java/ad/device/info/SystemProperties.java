/*
 * Both getters read through the hidden framework class on every call. The one-argument form passes
 * null as the default. An empty value and any reflection failure both give def.
 */
package ad.device.info;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties by reflection; an unset or unreadable key gives the default.
 */
public final class SystemProperties {

    public static String get(String key) {
        return get(key, null);
    }

    public static String get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return TextUtils.isEmpty(value) ? def : value;
        } catch (Exception e) {
            return def;
        }
    }
}
