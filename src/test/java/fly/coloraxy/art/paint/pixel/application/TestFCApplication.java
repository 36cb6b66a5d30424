package fly.coloraxy.art.paint.pixel.application;

import app.task.CrashHandler;

/**
 * The app under Robolectric's paused main looper, where the test runs on the main thread: the
 * crash guard's endless nested Looper.loop() would take that thread for good, so it counts as
 * installed here. CrashHandlerTest runs the real guard on a main looper of its own.
 */
public class TestFCApplication extends FCApplication {
    @Override
    public void onCreate() {
        CrashHandler.installed = true;
        super.onCreate();
    }
}
