package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * installCrashGuard() puts the guard at the front of the main queue. Robolectric's Looper.loop()
     * keeps whatever a main-looper message throws and parks that thread, so the guard would never
     * see it there; the guard loops whichever looper runs it, so it runs here on a looper thread of
     * its own, where Robolectric lets the throwable out to the guard as Android does.
     */
    @Test
    public void harmlessExceptionKeepsTheLooperRunningWhileAnotherEndsIt() throws Exception {
        // TestFCApplication marks the guard as installed; clearing the flag lets installCrashGuard
        // post it again.
        CrashHandler.installed = false;
        CrashHandler.installCrashGuard();
        // The guard is the head message of the main queue, and its callback is read through the
        // queue's private field.
        Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        Runnable guard = head.getCallback();
        // Removed from the main queue so the paused main looper never runs it on the test thread.
        new Handler(Looper.getMainLooper()).removeCallbacks(guard);

        List<String> ran = new CopyOnWriteArrayList<>();
        RuntimeException fatal = new IllegalStateException("Fragment state lost");
        AtomicReference<Throwable> died = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            Looper.prepare();
            Handler handler = new Handler(Looper.myLooper());
            handler.post(() -> {
                // An exception of this kind is expected to be swallowed; the message after it must
                // still run.
                throw new IllegalStateException("Fragment PaintGuideFragment{1} not attached to a context.");
            });
            handler.post(() -> ran.add("after the harmless one"));
            handler.post(() -> {
                // The same exception object must reach the uncaught handler, and the message after
                // it must never run.
                throw fatal;
            });
            handler.post(() -> ran.add("after the fatal one"));
            // guard.run() loops this thread's looper in place of Looper.loop().
            guard.run();
        });
        thread.setUncaughtExceptionHandler((t, e) -> died.set(e));
        thread.start();
        // The wait is bounded so a guard that never returns cannot hang the suite; the assertions
        // then fail.
        thread.join(10000);

        assertEquals(Collections.singletonList("after the harmless one"), ran);
        assertSame(fatal, died.get());
    }
}
