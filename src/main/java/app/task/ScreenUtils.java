/*
 * Converts dp to pixels and reports screen size from the application context, with fixed fallbacks
 * when no window service is available.
 */
package app.task;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.ads.BaseApplication;

public class ScreenUtils {

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = BaseApplication.appContext.getResources().getDisplayMetrics();
        // Rounded to the nearest pixel: 16 dp at density 2.75 gives 44 px.
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    public static int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Default used when the window manager or its default display is missing.
        int result = 1080;
        WindowManager wm = (WindowManager) BaseApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        if(wm == null) {
            return result;
        } else {
            Display display = wm.getDefaultDisplay();
            if(display != null) {
                display.getMetrics(outMetrics);
                result = outMetrics.widthPixels;
                return result;
            } else {
                return result;
            }
        }
    }

    public static int getScreenHeight() {
        // Starts from the resource metrics height and takes the real display height when larger,
        // since the real size includes system bars; 1920 is returned when the window manager is
        // missing.
        int mHeight = BaseApplication.appContext.getResources().getDisplayMetrics().heightPixels;
        WindowManager mWindowManager = ((WindowManager) BaseApplication.appContext.getSystemService(Context.WINDOW_SERVICE));
        if(mWindowManager == null) {
            return 1920;
        } else {
            Point realSize = new Point();
            mWindowManager.getDefaultDisplay().getRealSize(realSize);
            if(realSize.y > mHeight) {
                mHeight = realSize.y;
            }
            return mHeight;
        }
    }
}
