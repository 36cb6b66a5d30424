/*
 * Guards the main thread by re-entering its message loop whenever a throwable escapes it. The
 * guard calls Looper.loop() inside an endless loop, sorts each escaped throwable by its class name
 * and message, and for a match prints a trimmed stack trace and loops again. Any other throwable
 * has the guard's own frame removed and is rethrown, ending the guard and reaching the thread's
 * uncaught-exception handling. Only the first call to installCrashGuard installs it, through a
 * static flag.
 */
package app.task;

import app.helper.AppUtils;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CrashHandler {

    /**
     * Set under the class lock in installCrashGuard; later calls return early.
     */
    public static boolean installed = false;

    // Runs the main looper inside a try/catch so known harmless exceptions do not crash the app
    public static synchronized void installCrashGuard() {
        if (installed) {
            return;
        }
        installed = true;

        Handler mMainHandler = new Handler(Looper.getMainLooper());
        // Posting at the front of the queue makes the guard the next message run, so its nested
        // loop then handles every later message.
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Each caught throwable ends the current Looper.loop() call; the while loop starts
                // it again so the main thread keeps processing messages.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        boolean ignore = false;

                        final Class exceptionClass = e.getClass();
                        if (exceptionClass != null) {
                            // Classes are matched by exact name, so a subclass of one of these
                            // exceptions falls to the generic message checks in the last branch.
                            if ("java.lang.NullPointerException".equals(e.getClass().getName())) {
                                String msg = e.getMessage();
                                if (msg != null
                                        && msg.contains("com.unity3d.services.banners.UnityBannerSize.getWidth")
                                        && msg.contains("on a null object reference")) {
                                    // 来自 Unity sdk 的异常
                                    ignore = true;
                                }
                                // Only this branch and the IllegalStateException branch log an
                                // analytics event before ignoring.
                                if (ignore) {
                                    // 统计并忽略
                                    AppUtils.logAnalyticsEvent("Dev_App_Error", new String[]{"Type", "Unity3d UnityBannerSize.getWidth NPE: " + msg});
                                }
                            } else if ("java.lang.IllegalStateException".equals(e.getClass().getName())) {
                                String msg = e.getMessage();
                                if (msg != null
                                        && msg.contains("Fragment")
                                        && msg.contains("not attached to a context")) {
                                    ignore = true;
                                }
                                if (ignore) {
                                    // 统计并忽略
                                    AppUtils.logAnalyticsEvent("Dev_App_Error", new String[]{"Type", "Fragment not attached to a context: " + msg});
                                }
                            } else if ("java.lang.RuntimeException".equals(e.getClass().getName())) {
                                String msg = e.getMessage();
                                if (msg != null
                                        && msg.contains("Error receiving broadcast Intent")
                                        && (msg.contains("act=android.accounts.LOGIN_ACCOUNTS_CHANGED")
                                        || msg.contains("act=android.intent.action.DEVICE_STORAGE_OK"))) {
                                    // 广播接收异常, 忽略
                                    ignore = true;
                                }
                            } else if ("RemoteServiceException".equals(e.getClass().getSimpleName())) {
                                // Matched by simple name only, so a class of that name in any
                                // package qualifies.
                                String msg = e.getMessage();
                                if (msg != null) {
                                    if (msg.contains("Bad notification posted from package")) {
                                        ignore = true;
                                    }
                                }
                            } else if ("android.view.WindowManager$BadTokenException".equals(e.getClass().getName())) {
                                String msg = e.getMessage();
                                if (msg != null
                                        && msg.contains("Unable to add window -- token android.os.BinderProxy")) {
                                    ignore = true;
                                }
                            } else {
                                // A throwable of any other class is ignored only when its message
                                // contains one of these fragments; a null message is never
                                // ignored.
                                String msg = e.getMessage();
                                if (msg != null) {
                                    if (msg.contains("can't deliver broadcast")
                                            || msg.contains("Results have already been set")
                                            || (msg.contains("not attached to window manager")
                                            && msg.contains("View=com.android.internal.policy.PhoneWindow$DecorView"))) {
                                        ignore = true;
                                    }
                                } else {
                                    StackTraceElement[] elements = e.getStackTrace();
                                    if (elements != null && elements.length > 0) {
                                        msg = e.getMessage();
                                        if (msg != null && msg.contains("Results have already been set")) {
                                            ignore = true;
                                        }
                                    }
                                }
                            }
                        }

                        // An ignored throwable is only printed, and failures while printing are
                        // swallowed so the loop still restarts.
                        if (ignore) {
                            String msg = "Main thread Throwable ignored: " + e;
                            try {
                                // this is the anonymous Runnable, so the frame trimmed is the
                                // guard's own run method.
                                trimStackTrace(e, this);
                                e.printStackTrace();
                            } catch (Exception ignores) {
                                // ignored
                            }
                        } else {
                            trimStackTrace(e, this);
                            // Rethrowing leaves the while loop and the runnable, so the crash
                            // proceeds as if no guard were installed.
                            throw e;
                        }
                    }
                }
            }
        });
    }

    // Removes the first frame of the guard's own class from the stack traces
    public static void trimStackTrace(Throwable e, Object guardHandler) {
        if (e == null) {
            return;
        }

        // Causes and suppressed throwables are trimmed first, recursively; one that lists itself
        // is skipped to avoid endless recursion on that self-reference.
        Throwable cause = e.getCause();
        if (cause != null && cause != e) {
            trimStackTrace(cause, guardHandler);
        }
        Throwable[] suppressed = e.getSuppressed();
        for (Throwable you : suppressed) {
            if (you != null && you != e) {
                trimStackTrace(you, guardHandler);
            }
        }

        // A mutable copy, since the array from getStackTrace cannot be resized.
        List<StackTraceElement> sElements = new ArrayList<>(Arrays.asList(e.getStackTrace()));
        // Only the first frame whose class equals the guard object's class is removed; the break
        // right after remove stops the for-each from continuing over the modified list, which
        // would throw ConcurrentModificationException.
        for (StackTraceElement pos : sElements) {
            if (pos == null) {
                continue;
            }
            String className = pos.getClassName();
            if (TextUtils.equals(guardHandler.getClass().getName(), className)) {
                sElements.remove(pos);
                break;
            }
        }
        StackTraceElement[] elements = new StackTraceElement[sElements.size()];
        elements = sElements.toArray(elements);
        e.setStackTrace(elements);
    }
}
