/*
 * Shared cached thread pool for background work, plus a helper that runs a task on the UI thread.
 */
package app.ads.util;

import ad.device.info.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程相关工具方法集合
 *
 */
public final class ThreadUtils {

    public static final ExecutorService cachedExecutor = Executors
        .newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 在主线程中执行任务
     *
     * @param task 任务体：回调流程
     */
    public static void runOnUiThread(Runnable task) {
        // Null tasks are ignored.
        if (task == null) {
            return;
        }
        // 已在主线程则直接执行，否则投递到主线程
        if (DeviceInfo.isMainThread()) {
            // Runs synchronously here, so the caller waits. From other threads the post returns at
            // once and the task runs later.
            task.run();
        } else {
            GlobalContext.mainHandler.post(task);
        }
    }
}
