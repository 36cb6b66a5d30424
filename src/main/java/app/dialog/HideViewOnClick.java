/*
 * Click listener that sets the view given at construction to GONE, whichever view was actually
 * clicked.
 */
package app.dialog;

import android.view.View;

public final class HideViewOnClick implements View.OnClickListener {

    private final View view;

    @Override
    public final void onClick(View view) {
        this.view.setVisibility(View.GONE);
    }

    public HideViewOnClick(View view) {

        this.view = view;
    }
}
