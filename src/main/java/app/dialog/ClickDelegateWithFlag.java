/*
 * Click listener that binds a DialogFactory, a request code, two booleans, an activity and a
 * resource. On each tap it forwards them, with the clicked view, to
 * DialogFactory.onPaintTypeClick.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.data.model.ResourceItem;

public final class ClickDelegateWithFlag implements View.OnClickListener {

    private final DialogFactory presenter;
    private final int requestCode;
    private final boolean flagA;
    private final Activity activity;
    private final ResourceItem resource;
    private final boolean flagB;

    /**
     * flag1 becomes flagA and is passed before the activity; flag2 becomes flagB and is passed
     * after the resource.
     */
    public ClickDelegateWithFlag(DialogFactory presenter, int resultCode, boolean flag1, Activity activity, ResourceItem resource, boolean flag2) {

        this.presenter = presenter;
        this.requestCode = resultCode;
        this.flagA = flag1;
        this.activity = activity;
        this.resource = resource;
        this.flagB = flag2;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.onPaintTypeClick(this.requestCode, this.flagA, this.activity, this.resource, this.flagB, view);
    }
}
