/*
 * Runs short show and hide animations on views through the YoYo library, using one lazily created
 * shared instance. fadeOut plays a 300 ms fade and sets the view to GONE when it ends. fadeIn
 * makes a hidden view VISIBLE and then plays a 300 ms bounce-down entrance. Views already in the
 * target state are skipped, so a repeated call does not restart their animation.
 */
package app.dialog;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationHelper {
    public static AnimationHelper instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AnimationHelper getInstance() {
        if (instance == null)
            instance = new AnimationHelper();
        return instance;
    }

    /**
     * Fades out only visible views over 300 ms and sets them GONE when the animation ends.
     */
    public void fadeOut(View... views) {
        for (View view : views) {
            if (view.getVisibility() == android.view.View.VISIBLE) {
                YoYo.with(Techniques.FadeOut)
                        .onEnd(animator -> view.setVisibility(android.view.View.GONE))
                        .duration(300L)
                        .playOn(view);
            }
        }
    }

    public void fadeIn(View... views) {
        for (View view : views) {
            if (view.getVisibility() != android.view.View.VISIBLE) {
                // Visibility is set before the animation starts because a view that is not VISIBLE
                // would not show the entrance.
                view.setVisibility(android.view.View.VISIBLE);
                YoYo.with(Techniques.BounceInDown).duration(300L).playOn(view);
            }
        }
    }
}
