/*
 * Runnable that calls runStopTask on the stored TimingPaintActivity, for code that accepts a
 * Runnable.
 */
package app.ralvatix.listeners;

import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity;

/**
 * 在 TimingPaintActivity 上执行 runStopTask() 的任务
 */
public final class RalvaTixStopTask implements Runnable {

    private final TimingPaintActivity activity;

    public RalvaTixStopTask(TimingPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runStopTask();
    }
}
