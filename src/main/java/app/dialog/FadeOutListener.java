/*
 * Attached to a fade-out animator. When the fade ends, the view is set to GONE, so it takes no
 * layout space and gets no touches.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the faded-out view once its fade ends.
 */
public final class FadeOutListener extends AnimatorListenerAdapter {

    private final View view;

    public FadeOutListener(DialogFactory presenter, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
