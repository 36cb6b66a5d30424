// Stand-in for Xiaomi Analytics' action factory (not served by any registry).
package com.xiaomi.analytics;

public final class Actions {

    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String action) {
        return new AdAction(action, null);
    }

    public static AdAction newAdAction(String action, String event) {
        return new AdAction(action, event);
    }
}
