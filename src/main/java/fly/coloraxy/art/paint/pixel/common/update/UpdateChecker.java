package fly.coloraxy.art.paint.pixel.common.update;

/**
 * Tells the app that it runs a newer version than the one it ran last time.
 */
public class UpdateChecker {

    public static UpdateChecker instance;

    /** Called once, off the main thread, on the first start after an update. */
    public static void onVersionUpdated() {
        // Runs on the caller's thread, which per the contract above is not the main thread.
        app.color.art.studio.core.modules.util.common.AppUtils.clearPreviewCache();
    }
}
