/*
 * A lazily created shared instance holds timestamps in milliseconds. Each check reports whether
 * more than 20 s (launch), 30 s (rate) or 15 s (prompt) have passed. Unset timestamps are 0, so
 * every check starts out true.
 */
package app.timing;

public class SessionTimer {

    public long lastPromptTime;
    public long lastRateTime;

    public long lastLaunchTime;

    public boolean shown;

    public static SessionTimer instance;
    public static SessionTimer getInstance() {
        if (instance == null)
            instance = new SessionTimer();
        return instance;
    }


    public boolean isLaunchStale() {
        return System.currentTimeMillis()- lastLaunchTime>20*1000;
    }
    public boolean isRateStale() {
        return System.currentTimeMillis()- lastRateTime>30*1000;
    }

    public boolean isPromptStale() {
        return System.currentTimeMillis()- lastPromptTime>15*1000;
    }
}
