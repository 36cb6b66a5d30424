// Stand-in for Xiaomi Analytics (com.xiaomi.analytics, not served by any registry).
package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one tracker per config key; what they track stays in memory.
 */
public class Analytics {
    private static Analytics instance;

    public final Map<String, Tracker> trackers = new HashMap<>();
    public boolean debugOn;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        debugOn = on;
    }

    public synchronized Tracker getTracker(String configKey) {
        Tracker tracker = trackers.get(configKey);
        if (tracker == null) {
            tracker = new Tracker(this, configKey);
            trackers.put(configKey, tracker);
        }
        return tracker;
    }
}
