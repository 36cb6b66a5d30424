package app.core.net;

/**
 * Network types, another approach.
 */
public enum NetworkType2 {

    /**
     * Without network.
     */
    NONE,

    /**
     * Mobile 2G
     */
    MN2G,

    /**
     * Mobile 3G
     */
    MN3G,

    /**
     * Mobile 4G
     */
    MN4G,

    /**
     * Wi-Fi (unmetered) network.
     */
    WIFI,

}
