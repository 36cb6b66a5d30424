/*
 * Static helpers: a calendar-day comparison of two timestamps, a connectivity check over all
 * networks, and a click debounce kept in a shared static timestamp.
 */
package app.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.ads.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtils {
    public static long lastClickTime;

    /**
     * 按天比较
     */
    public static int compareDay(long startMills, long endMills) {
        // Both times are formatted in the default time zone, so 23:00 and 01:00 the next day count
        // as different days and return -1 when start is earlier.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String startTime = format.format(startMills);
        String endTime = format.format(endMills);
        if (startTime.equalsIgnoreCase(endTime)) {
            return 0;
        } else {
            return startMills > endMills ? 1 : -1;
        }
    }

    /**
     * type is a ConnectivityManager network type, or -1 for any; true if any network of that type
     * is connected, false on any exception.
     */
    public static boolean isNetworkAvailable(int type) {
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                Network[] networks = cm.getAllNetworks();
                if (networks != null) {
                    for (Network network : networks) {
                        NetworkInfo networkInfo = cm.getNetworkInfo(network);
                        if (networkInfo != null && networkInfo.getState() != null) {
                            if (isNetworkMatch(networkInfo, type)) {
                                available = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return available;
    }

    public static boolean isNetworkMatch(@NonNull NetworkInfo networkInfo, int type) {
        if (type == -1 || networkInfo.getType() == type) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * A click within 500 ms of the last accepted click returns true without moving lastClickTime,
     * so clicks at 1000, 1300 and 1600 ms give false, true, false.
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
