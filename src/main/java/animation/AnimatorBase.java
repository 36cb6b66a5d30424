/*
 * Plays animatorSet as one group with shared timing; children must be added to animatorSet and the
 * public fields set before startAnimation is called.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public abstract class AnimatorBase {
    public long duration = 1000;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;
    public AnimatorSet animatorSet = new AnimatorSet();


    public void startAnimation() {
        {
            List<Animator> childAnimatorList = animatorSet.getChildAnimations();
            for (Animator animator : childAnimatorList) {
                // Repeat settings go on each ValueAnimator child because the set itself does not
                // repeat; other child types keep their own.
                if (animator instanceof ValueAnimator) {
                    ValueAnimator valueAnimator = (ValueAnimator) animator;
                    valueAnimator.setRepeatCount(repeatCount);
                    valueAnimator.setRepeatMode(repeatMode);
                }

            }
        }
        {
            animatorSet.setDuration(duration);
            animatorSet.start();
        }
    }
}
