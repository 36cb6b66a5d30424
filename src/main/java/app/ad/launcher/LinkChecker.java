package app.ad.launcher;

import android.content.Context;

/**
 * Verifies a deep link against the ad's validation info before it is opened. The format of that
 * info is not known here, so no link counts as verified and the caller opens it itself.
 */
public class LinkChecker {
    public final Context context;

    public LinkChecker(Context context) {
        this.context = context;
    }

    public boolean check(String signInfo, String packageName, String deeplink) {
        return false;
    }
}
