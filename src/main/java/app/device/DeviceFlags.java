package app.device;

import ad.device.info.SystemProperties;

/**
 * Build flavour of the device: international MIUI builds name a "_global" mod device.
 */
public final class DeviceFlags {
    /**
     * Read once at class load; an unset property gives "" and so false.
     */
    public static final boolean isInter = SystemProperties.get("ro.product.mod_device", "").endsWith("_global");
}
