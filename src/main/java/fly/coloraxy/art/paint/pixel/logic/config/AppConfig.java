/*
 * Keeps one lazily created instance, made on the first getConfig call; synchronized so concurrent
 * first calls share it.
 */
package fly.coloraxy.art.paint.pixel.logic.config;

/**
 * The app's runtime configuration.
 */
public class AppConfig {

    private static AppConfig config;

    public static synchronized AppConfig getConfig() {
        if (config == null) {
            config = new AppConfig();
        }
        return config;
    }
}
