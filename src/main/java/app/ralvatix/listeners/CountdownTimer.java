/*
 * Runs a countdown with Handler messages. start() sets a deadline in elapsed-realtime milliseconds
 * and posts message 1. Each message 1 recomputes the remaining time, then reports a tick and
 * reposts itself, posts one last shorter wait, or ends the countdown. At the end it reports 0 to
 * the listener and calls TimingPaintActivity.handleTimeUp. Unless the activity suppresses it, it
 * then shows a dialog that cannot be cancelled and offers restart or exit. Message 2 only sets the
 * cancelled flag, which makes the next message 1 return without posting again.
 */
package app.ralvatix.listeners;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity.TimingPaintTimerCallback;

import app.dialog.DialogFactory;
import app.paint.save.PaintSaver;

/**
 * A handler-driven countdown timer that reports ticks to its listener and
 * shows the "unfinished" dialog when the time is up.
 */
public class CountdownTimer {

    /**
     * Countdown duration and time between regular ticks.
     */
    public long initialDelay = -1, interval = 0;
    /**
     * deadline is an elapsedRealtime instant, and remaining is recomputed from it on each message
     * 1.
     */
    public long startTime, deadline, remaining;
    public boolean cancelled = false;
    public Handler handler;
    public TickListener listener;

    /**
     * Creates a new timer.
     */
    public CountdownTimer() {
        // Handler() binds to the Looper of the constructing thread, so the timer must be built on
        // a thread that has one. All ticks and the dialog run there.
        this.handler = new TimerHandler(this);
    }

    /**
     * Starts the countdown.
     */
    public void start() {
        // With the defaults (-1 and 0) this returns, so at least one of the two values must be set
        // before start() does anything.
        if (initialDelay <= 0 && interval <= 0) {
            return;
        }

        deadline = SystemClock.elapsedRealtime() + initialDelay;

        // The handler is set to null when the time runs out, so a later start() updates the
        // deadline but posts nothing.
        if (handler == null) {
            return;
        }

        handler.sendEmptyMessage(1);
    }

    /**
     * Message 1 runs a tick, message 2 cancels the timer.
     */
    public static class TimerHandler extends Handler {
        public CountdownTimer owner;

        public TimerHandler(CountdownTimer owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (owner.cancelled) {
                        return;
                    }

                    // Recomputing from the deadline on each message means a late message does not
                    // push the finish time back.
                    owner.remaining = owner.deadline - SystemClock.elapsedRealtime();

                    if (owner.remaining <= 0) {
                        if (owner.listener != null) {
                            ((TimingPaintTimerCallback) owner.listener).onTick(0L);
                            TimingPaintTimerCallback callback = (TimingPaintTimerCallback) owner.listener;
                            TimingPaintActivity.handleTimeUp(callback.getActivity());
                            TimingPaintActivity activity = callback.getActivity();
                            if (!activity.suppressUnfinishedDialog) {
                                DialogFactory unfinishedDialog = new DialogFactory(activity, 0.83F);
                                Runnable restart = () -> callback.restart();
                                Runnable exit = () -> callback.exit();
                                String paintId = callback.getActivity().paintId;
                                // A dialog that cannot be cancelled leaves restart or exit as the
                                // only ways out.
                                unfinishedDialog.dialog.setCancelable(false);
                                View view = View.inflate(unfinishedDialog.context, R.layout.dialog_timing_unfinished_lay, null);
                                unfinishedDialog.dialog.setContentView(view);
                                TextView messageView = view.findViewById(R.id.tv_dialog_message);
                                String displayName = PaintSaver.getDisplayName(paintId);
                                messageView.setText(view.getContext().getResources()
                                        .getString(R.string.timing_paint_unfinished_dialog_msg_str, displayName));
                                View restartButton = view.findViewById(R.id.restart_button_tv);
                                restartButton.setOnClickListener(v -> unfinishedDialog.onPositiveClick(restart, v));
                                View exitButton = view.findViewById(R.id.exit_button_tv);
                                exitButton.setOnClickListener(v -> unfinishedDialog.onNegativeClick(exit, v));
                                unfinishedDialog.show2();
                            }
                            // Drops any pending ticks and clears the handler, so this end step
                            // runs once.
                            if (owner.handler != null) {
                                owner.handler.removeMessages(1);
                                owner.handler = null;
                            }
                        }
                        return;
                    } else if (owner.remaining < owner.interval) {
                        if (owner.handler != null) {
                            owner.handler.sendEmptyMessageDelayed(1, owner.remaining);
                        }
                    } else {
                        long startTimeInLoop = SystemClock.elapsedRealtime();
                        if (owner.listener != null) {
                            ((TimingPaintTimerCallback) owner.listener).onTick(owner.remaining);
                        }

                        long endTimeInLoop = SystemClock.elapsedRealtime();
                        // This subtracts the time onTick took. For example, with interval 1000 and
                        // an onTick that takes 2300 ms, the delay is -1300, then -300, then 700.
                        // The next tick lands on the next whole interval.
                        long nextTickDelay = startTimeInLoop + owner.interval - endTimeInLoop;

                        // Skipped when interval is 0; a negative delay is then sent as no delay.
                        while (nextTickDelay < 0 && owner.interval > 0) {
                            nextTickDelay = nextTickDelay + owner.interval;
                        }

                        if (owner.handler != null) {
                            owner.handler.sendEmptyMessageDelayed(1, nextTickDelay);
                        }
                    }
                    break;
                // This only sets the flag; any message 1 already queued still arrives and is
                // ignored.
                case 2:
                    owner.cancelled = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Type of the timer's listener; ticks are delivered through {@link TimingPaintTimerCallback}.
     */
    public interface TickListener {
    }
}
