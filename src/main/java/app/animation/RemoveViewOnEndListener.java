/*
 * Detaches one flower view from its ScatterFlowersAnimView container when the animator driving it
 * finishes.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import fly.coloraxy.art.paint.pixel.framework.animation.ScatterFlowersAnimView;

/**
 * 动画结束后移除视图
 */
public class RemoveViewOnEndListener extends AnimatorListenerAdapter {

    public final ScatterFlowersAnimView flower;
    public final View flowerView;

    public RemoveViewOnEndListener(ScatterFlowersAnimView flower, View flowerView) {
        this.flower = flower;
        this.flowerView = flowerView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // onAnimationEnd also fires after Animator.cancel, so a cancelled animation removes the
        // view too.
        flower.removeView(flowerView);
    }
}
