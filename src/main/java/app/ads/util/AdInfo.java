package app.ads.util;

import android.content.Context;

import ad.device.info.DeviceInfo;

/**
 * Which identifiers the ad request carries for this app and device.
 */
public final class AdInfo {

    /**
     * Events are tracked under the default id type, not the GUID one.
     */
    public static boolean isGuidMode() {
        return false;
    }

    /**
     * This app has no business code of its own.
     */
    public static String getBusinessCode() {
        return "";
    }

    /**
     * The Google advertising id can be read only where Google Play services is installed.
     */
    public static boolean isGoogleAdIdAvailable() {
        // Checked before appContext is read.
        GlobalContext.checkInit();
        return DeviceInfo.getPackageInfo2(GlobalContext.appContext, "com.google.android.gms", 0) != null;
    }

    /**
     * Personalised ads are always on here; the context is not read.
     */
    public static boolean isPersonalizedAdEnabled(Context context) {
        return true;
    }

    /**
     * The anonymous id of MIUI's analytics service, absent outside MIUI.
     */
    public static String getAaid(Context context) {
        return "";
    }
}
