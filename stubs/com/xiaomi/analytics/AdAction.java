// Stand-in for Xiaomi Analytics' ad action (not served by any registry).
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad event; its monitor URLs are called when it is tracked.
 */
public class AdAction extends Action {
    public final List<String> monitorUrls = new ArrayList<>();

    AdAction(String action, String event) {
        addParam("action", action);
        if (event != null) {
            addParam("event", event);
        }
    }

    public void addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
    }
}
