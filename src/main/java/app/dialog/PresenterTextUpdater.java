/*
 * Runnable that calls showFadingText on a captured DialogFactory with a captured TextView, so that
 * update can be posted and run later.
 */
package app.dialog;

import android.widget.TextView;

public final class PresenterTextUpdater implements Runnable {

    private final DialogFactory presenter;
    private final TextView textView;

    public PresenterTextUpdater(DialogFactory presenter, TextView textView) {
        this.presenter = presenter;
        this.textView = textView;
    }

    @Override
    public final void run() {
        this.presenter.showFadingText(this.textView);
    }
}
