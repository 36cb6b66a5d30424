// Stand-in for Xiaomi Analytics' log event types (not served by any registry).
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT,
        TYPE_GUID
    }
}
