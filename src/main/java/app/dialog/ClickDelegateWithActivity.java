/*
 * Click listener that captures a DialogFactory, a request code, an activity, a resource, an int
 * mode and two booleans when it is built. On each click it passes all of them, plus the clicked
 * view, to DialogFactory.onContinueClick.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.data.model.ResourceItem;

public final class ClickDelegateWithActivity implements View.OnClickListener {

    private final DialogFactory presenter;
    private final int requestCode;
    private final Activity activity;
    private final ResourceItem resource;
    private final int mode;
    private final boolean flagA;
    private final boolean flagB;

    /**
     * Stores resultCode as requestCode, flag2 as mode, stopAfterShown as flagA and
     * dontPauseOnLoadingDialog as flagB, and forwards them in that order.
     */
    public ClickDelegateWithActivity(DialogFactory presenter, int resultCode, Activity activity, ResourceItem resource, int flag2, boolean stopAfterShown, boolean dontPauseOnLoadingDialog) {

        this.presenter = presenter;
        this.requestCode = resultCode;
        this.activity = activity;
        this.resource = resource;
        this.mode = flag2;
        this.flagA = stopAfterShown;
        this.flagB = dontPauseOnLoadingDialog;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.onContinueClick(this.requestCode, this.activity, this.resource, this.mode, this.flagA, this.flagB, view);
    }
}
