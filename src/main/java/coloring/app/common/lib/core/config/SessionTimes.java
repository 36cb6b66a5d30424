/*
 * Shared millisecond timestamps; SessionLifecycleCallbacks skips session events when one of them
 * lies within a second of now.
 */
package coloring.app.common.lib.core.config;

public class SessionTimes {
  public static boolean isTracking;
  public static long lastAppStartTime;
  public static long lastSessionStartTime;
  public static long lastActivityStartTime;
  public static long lastSessionEndTime;
  public static long lastActivityEndTime;
}
