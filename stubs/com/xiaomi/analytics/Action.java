// Stand-in for Xiaomi Analytics' action (not served by any registry).
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tracked event: its parameters in the order they were added.
 */
public class Action {
    public final Map<String, Object> params = new LinkedHashMap<>();

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }
}
