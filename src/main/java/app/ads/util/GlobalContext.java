/*
 * Process-wide static state for the SDK: application context, debug flag, a weak Activity
 * reference, a main-thread Handler and a lazily started background Handler. appContext must be
 * assigned before checkInit or getBgHandler is called.
 */
package app.ads.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 全局变量，不要引用可释放的引用类型，如 activity
 * 上次如果用这里做上下文，则用弱引用包裹一下即可，切记
 */
public final class GlobalContext {

    public static Context appContext;
    public static String lastTag;

    public static boolean isReady;

    public static WeakReference<Activity> activityRef;
    public static boolean isDebug;
    public static Handler bgHandler;

    // runs on UI thread
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The first call starts a HandlerThread named after the package and binds the handler to its
     * looper. Later calls reuse that handler.
     */
    public static Handler getBgHandler() {
        // 未初始化时抛出异常
        checkInit();
        // DCL
        if (bgHandler == null) {
            synchronized (GlobalContext.class) {
                if (bgHandler == null) {
                    HandlerThread thread = new HandlerThread("zeus-bg-task-" + appContext.getPackageName());
                    if (!thread.isAlive()) {
                        thread.start();
                    }
                    bgHandler = new Handler(thread.getLooper());
                }
            }
        }
        return bgHandler;
    }

    /**
     * RequestManager and SharedPrefs constructors call this as their initialisation guard.
     */
    public static void checkInit() {
        if (appContext == null) {
            throw new IllegalStateException("MimoSdk & GlobalHolder must init before using");
        }
    }



    
}
