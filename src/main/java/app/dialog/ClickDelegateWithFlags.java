/*
 * Click listener that fixes the arguments for DialogFactory.onRestartOkClick: a request code, an
 * int, an activity, a resource and two booleans. It supplies them, with the clicked view, on each
 * click.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.data.model.ResourceItem;

public final class ClickDelegateWithFlags implements View.OnClickListener {

    private final DialogFactory presenter;
    private final int requestCode;
    private final int flagA;
    private final Activity activity;
    private final ResourceItem resource;
    private final boolean flagB;
    private final boolean flagC;

    /**
     * entryId is kept as the int flagA, playAnimationForLittleTurnin as flagB and isMyArt as
     * flagC. The primitive values are copied here, so later changes in the caller are not seen.
     */
    public ClickDelegateWithFlags(DialogFactory presenter, int resultCode, int entryId, Activity activity, ResourceItem resource, boolean playAnimationForLittleTurnin, boolean isMyArt) {

        this.presenter = presenter;
        this.requestCode = resultCode;
        this.flagA = entryId;
        this.activity = activity;
        this.resource = resource;
        this.flagB = playAnimationForLittleTurnin;
        this.flagC = isMyArt;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.onRestartOkClick(this.requestCode, this.flagA, this.activity, this.resource, this.flagB, this.flagC, view);
    }
}
