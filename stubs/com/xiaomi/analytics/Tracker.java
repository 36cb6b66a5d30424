// Stand-in for Xiaomi Analytics' event tracker (not served by any registry).
package com.xiaomi.analytics;

import android.util.Log;

import app.net.http.HttpClient;
import app.net.http.HttpRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every action tracked under its config key and calls an ad action's monitor URLs.
 */
public class Tracker {
    public final Analytics analytics;
    public final String configKey;
    public final List<Action> tracked = new CopyOnWriteArrayList<>();

    Tracker(Analytics analytics, String configKey) {
        this.analytics = analytics;
        this.configKey = configKey;
    }

    public void track(String appId, Action action) {
        track(appId, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String appId, Action action, LogEvent.IdType idType) {
        tracked.add(action);
        if (analytics.debugOn) {
            Log.d("Analytics", configKey + " " + appId + " " + action.params);
        }
        if (action instanceof AdAction) {
            for (String url : ((AdAction) action).monitorUrls) {
                HttpRequest request = HttpRequest.create(url);
                if (request != null) {
                    new HttpClient().execute(request, HttpClient.timeout);
                }
            }
        }
    }
}
