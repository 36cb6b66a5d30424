// Stand-in for the Xiaomi MiMo ad SDK's entry point (not served by any registry).
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import download.cache.ResourceCacheManager;

/**
 * Starts the ad SDK: the application context its parts share and the resource cache.
 */
public class MimoSdk {

    public static void init(Context context) {
        GlobalContext.appContext = context.getApplicationContext();
        ResourceCacheManager.init(GlobalContext.appContext);
    }

    /**
     * Debug on logs requests and debug messages.
     */
    public static void setDebugOn(boolean on) {
        GlobalContext.isReady = on;
        Logger.level = on ? 3 : 1;
    }

    /**
     * Staging on sends requests to the test ad server.
     */
    public static void setStagingOn(boolean on) {
        GlobalContext.isDebug = on;
    }
}
