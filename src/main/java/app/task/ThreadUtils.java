/*
 * Shared executors and a main-thread handler, all created when the class is first loaded: a
 * CPU-sized pool, a single-thread serial executor, and a helper that runs work on the main thread.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors the pool keeps 9 core threads and allows up to 17; threads above the core
     * count end after 1 second idle.
     */
    public static final int corePoolSize = cpuCount + 1;
    public static final int maxPoolSize = cpuCount * 2 + 1;
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public static final ThreadFactory threadFactory = Executors.defaultThreadFactory();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs inline when already on the main thread, so the runnable may finish before this returns;
     * otherwise it is queued on the main looper.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            1L,
            keepAliveUnit,
            new LinkedBlockingDeque<>(),
            new ThreadFactory() {
                private final AtomicInteger threadNumber = new AtomicInteger(1);

                public Thread newThread(Runnable r) {
                    // Threads are numbered from 1 in creation order and given maximum priority.
                    Thread th = new Thread(r, "paintbox-pool-thread-" + threadNumber.getAndIncrement());
                    th.setPriority(Thread.MAX_PRIORITY);
                    return th;
                }
            });

    static {
        Executors.newFixedThreadPool(2);
        Executors.newCachedThreadPool();
    }

    /**
     * One thread runs tasks in submission order, one at a time.
     */
    public static final Executor serialExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread th = threadFactory.newThread(r);
            th.setName("paintbox-serial-thread");
            th.setPriority(Thread.MAX_PRIORITY);
            return th;
        }
    });
}
