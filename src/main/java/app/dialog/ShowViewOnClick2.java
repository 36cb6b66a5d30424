package app.dialog;

import android.view.View;

/**
 * Ignores the clicked view and always shows the captured one.
 */
public final class ShowViewOnClick2 implements View.OnClickListener {

    private final View view;

    @Override
    public final void onClick(View view) {

        this.view.setVisibility(View.VISIBLE);
    }

    public ShowViewOnClick2(View view) {

        this.view = view;
    }
}
