package app.ad.launcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens an ad's deep link only in the app the ad names: the link counts as verified when that
 * installed package has an activity for it, and is then launched there. The validation info's
 * format is not known here, so it is not read. When this answers false the caller opens the link
 * itself.
 */
public class LinkChecker {
    public final Context context;

    public LinkChecker(Context context) {
        this.context = context;
    }

    public boolean check(String signInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            // A malformed link throws here and answers false.
            Intent intent = Intent.parseUri(deeplink, 0);
            // Component and selector from the link are cleared, so setPackage alone decides where
            // it opens and the link can't name another app.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setPackage(packageName);
            // Needed when context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
