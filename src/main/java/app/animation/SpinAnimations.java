/*
 * Builds a rotation that turns a view a full circle about its own centre every 500 ms at constant
 * speed.
 */
package app.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * 旋转动画
 */
public class SpinAnimations {

    static {
        PathInterpolatorCompat.create(0.66f, 0f, 0.34f, 1f);
    }

    public static Animation createSpin() {
        // A pivot of 0.5 relative to the view itself puts the turning point at the view's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500L);
        // Repeats forever, so the view keeps spinning until the animation is cancelled or cleared.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }
}
