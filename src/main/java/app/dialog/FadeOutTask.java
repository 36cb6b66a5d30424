/*
 * Runnable holding two views that, when run, hands both to DialogFactory.highlightDayBonus7 in the
 * order they were given.
 */
package app.dialog;

import android.view.View;

public final class FadeOutTask implements Runnable {

    private final View firstView;
    private final View secondView;

    public FadeOutTask(View firstView, View secondView) {

        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void run() {

        DialogFactory.highlightDayBonus7(this.firstView, this.secondView);
    }
}
