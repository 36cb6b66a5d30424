package ad.device.info;

import android.content.Context;

/**
 * The MIUI device identifiers (UDID, OAID, VAID). Only MIUI's identifier service hands them out,
 * so elsewhere each is "".
 */
public final class DeviceIdProvider {
    public static final int udIdType = 0;
    public static final int oaIdType = 1;
    public static final int vaIdType = 2;

    /**
     * Any idType, udIdType, oaIdType or vaIdType alike, gives an empty string here.
     */
    public static String getDeviceId(Context context, int idType) {
        return "";
    }
}
