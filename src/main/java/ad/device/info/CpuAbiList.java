package ad.device.info;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ABIs this device supports, most preferred first.
 */
public final class CpuAbiList {

    /**
     * A mutable copy, so callers may change the list without touching Build.SUPPORTED_ABIS.
     */
    public static List<String> getAbiList(Context context) {
        return new ArrayList<>(Arrays.asList(Build.SUPPORTED_ABIS));
    }
}
