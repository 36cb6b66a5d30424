/*
 * Moves a view on each animation frame to the PointF the animator currently yields; the host view
 * passed in is not kept.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import fly.coloraxy.art.paint.pixel.framework.animation.ScatterFlowersAnimView;

/**
 * 按动画值更新视图位置
 */
public class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View target;

    public PositionUpdateListener(ScatterFlowersAnimView host, View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce PointF values, or this cast throws ClassCastException.
        PointF newPosition = (PointF) animation.getAnimatedValue();
        target.setX(newPosition.x);
        target.setY(newPosition.y);
    }
}
