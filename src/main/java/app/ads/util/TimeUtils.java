/*
 * Millisecond duration constants and an expiry check.
 */
package app.ads.util;

public final class TimeUtils {


    public static int oneSecondMs = 1000;
    public static int oneMinuteMs = oneSecondMs * 60;
    public static int oneHourMs = oneMinuteMs * 60;
    /**
     * oneDayMs is 86,400,000, well within int range.
     */
    public static int oneDayMs = oneHourMs * 24;

    /**
     * 当前时间和目标时间的间隔是否超时了.
     *
     * @param pastTime 过去的时间（一般为开始时间）
     * @param validTime 间隔时间
     * @return 是否存在间隔
     */
    public static boolean isExpired(long pastTime, long validTime) {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - pastTime;
        // The absolute value means a pastTime in the future also expires: now+5000 with validTime
        // 3000 gives true.
        return Math.abs(delta) > validTime;
    }


}
