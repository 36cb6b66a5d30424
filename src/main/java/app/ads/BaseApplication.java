/*
 * Keeps a process-wide reference to the running Application and records the app's version history
 * for each process in shared preferences. The work happens in attachBaseContext. It stores the
 * instance, reads the current version code, and compares it with the stored first and current
 * values in a preference file named after the process. When the version changed, the old current
 * value moves to "last" and UpdateChecker.onVersionUpdated is queued on
 * ThreadUtils.serialExecutor. The process name comes from getProcessName, which caches
 * readProcessName's result. That reader's fallback uses instance, so instance must be assigned
 * before the name is asked for.
 */
package app.ads;

import fly.coloraxy.art.paint.pixel.common.update.UpdateChecker;
import app.color.art.studio.core.modules.util.common.AppUtils;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import app.prefs.SharedPrefs;
import app.task.ThreadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * Application
 */
public abstract class BaseApplication extends Application {

    public static Boolean cachedFlag;

    public static BaseApplication instance;

    public static Context appContext;

    /**
     * 获取应用对应的Context
     */
    public static Context getAppContext() {
        // Returns instance, which stays null until attachBaseContext has run.
        return instance;
    }

    /**
     * Lazily filled by getProcessName; a null or empty value makes the next call read the name
     * again.
     */
    public static String processName;

    public static String readProcessName() {
        String processName = null;

        // 尝试从cmdline读取
        try {
            // Reads the name from /proc/<pid>/cmdline first. Any exception is printed and leaves
            // processName null so the fallback below runs. That includes readLine returning null
            // on an empty file, which makes trim throw.
            File cmdline = new File("/proc/" + Process.myPid() + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(cmdline));
            processName = reader.readLine().trim();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 尝试从ActivityManager读取
        if (TextUtils.isEmpty(processName)) {
            // Scans the running processes for the one whose pid matches this process; if none
            // matches, null is returned.
            ActivityManager manager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                int pid = Process.myPid();

                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }

        return processName;
    }

    /**
     * 获取当前进程的名字
     */
    public static String getProcessName() {
        // A null result is not cached, so every later call retries both sources.
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessName();
        }

        return processName;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come before getProcessName below, because the ActivityManager fallback calls
        // instance.getSystemService.
        instance = this;
        appContext = this;
        //获取UpdateChecker实例对象
        if (UpdateChecker.instance == null) {
            UpdateChecker.instance = new UpdateChecker();
        }
        UpdateChecker updateChecker = UpdateChecker.instance;
        if (updateChecker == null) {
            throw null;
        }
        int curVersion = AppUtils.getVersionCode();
        // Each process keeps its own history; a process named "app" uses the file
        // "app_update_info".
        String preferenceName = getProcessName() + "_update_info";
        // -1 means the key was never written.
        long firstVersion = SharedPrefs.getLong(preferenceName, "UPDATE_FIRST_VERSION", -1L);
        long lastVersion = SharedPrefs.getLong(preferenceName, "UPDATE_LAST_VERSION", -1L);
        long currentVersion = SharedPrefs.getLong(preferenceName, "UPDATE_CURRENT_VERSION", -1L);

        // First recorded launch, e.g. version 12, stores first=12 and current=12 and fires no
        // update callback.
        if (firstVersion == -1L) {
            SharedPrefs.applyLong(preferenceName, "UPDATE_FIRST_VERSION", (long) curVersion);
            SharedPrefs.applyLong(preferenceName, "UPDATE_CURRENT_VERSION", (long) curVersion);
        } else if (currentVersion != (long) curVersion) {
            // Upgrade case: with stored current 12 and running 13, this writes last=12 and
            // current=13, then fires the callback. When the versions match, nothing is written.
            SharedPrefs.applyLong(preferenceName, "UPDATE_LAST_VERSION", currentVersion);
            SharedPrefs.applyLong(preferenceName, "UPDATE_CURRENT_VERSION", (long) curVersion);
            // The update callback runs on ThreadUtils.serialExecutor rather than inside
            // attachBaseContext.
            ThreadUtils.serialExecutor.execute(UpdateChecker::onVersionUpdated);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reassigns the same object already stored in attachBaseContext.
        instance = this;
    }
}
