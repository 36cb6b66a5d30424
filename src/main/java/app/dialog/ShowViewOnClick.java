package app.dialog;

import android.view.View;

/**
 * Ignores the clicked view and always shows the captured one.
 */
public final class ShowViewOnClick implements View.OnClickListener {

    private final View view;

    @Override
    public final void onClick(View view) {

        this.view.setVisibility(View.VISIBLE);
    }

    public ShowViewOnClick(View view) {

        this.view = view;
    }
}
