/*
 * Every lookup resolves a name against the application's own package through its Resources, so
 * GlobalContext has to be initialised first; checkInit runs before each lookup. An unknown name
 * answers 0.
 */
package app.ads.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Looks up the SDK's resources by name in the app's package.
 */
public final class ResourceLookup {

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getIdentifier(String name, String type) {
        GlobalContext.checkInit();
        return GlobalContext.appContext.getResources().getIdentifier(name, type, GlobalContext.appContext.getPackageName());
    }

    /**
     * Decoders given these options produce 32-bit ARGB bitmaps.
     */
    public static BitmapFactory.Options getBitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }
}
