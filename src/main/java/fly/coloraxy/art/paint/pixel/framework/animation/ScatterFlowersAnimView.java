/*
 * The view scatters flowers for the finish celebration. startAnimation adds FLOWER_COUNT image
 * views at its centre and drives each with its own ValueAnimator toward a random direction. The
 * animators are kept in a list so that release can cancel them and remove every child.
 * startAnimation reads getWidth and getHeight, so it needs a laid-out view; at zero size every
 * flower starts and ends at the same point and does not move.
 */
package fly.coloraxy.art.paint.pixel.framework.animation;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.animation.PositionUpdateListener;
import app.animation.RemoveViewOnEndListener;
import fly.coloraxy.art.paint.pixel.R;

/**
 * The finish celebration: flowers burst from the middle and fly off to the edges.
 */
public class ScatterFlowersAnimView extends FrameLayout {

    public static final int FLOWER_COUNT = 24;
    public static final long DURATION = 1500L;

    public final List<Animator> animators = new ArrayList<>();
    public final Random random = new Random();

    public ScatterFlowersAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // 24dp in pixels; at density 2.0 each flower is 48 px square.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        // Top-left corner that centres a flower; in a 1080x1920 view with 48 px flowers this is
        // (516, 936).
        PointF start = new PointF(getWidth() / 2f - size / 2f, getHeight() / 2f - size / 2f);
        for (int i = 0; i < FLOWER_COUNT; i++) {
            ImageView flower = new ImageView(getContext());
            flower.setImageResource(R.drawable.number_paint_success_flower_dra);
            addView(flower, new LayoutParams(size, size));
            double angle = random.nextDouble() * 2 * Math.PI;
            // The larger side exceeds half the diagonal, so every end point lies outside the view
            // whatever the angle.
            float distance = Math.max(getWidth(), getHeight());
            PointF end = new PointF(start.x + (float) Math.cos(angle) * distance, start.y + (float) Math.sin(angle) * distance);
            // All animators share one start PointF, which PointEvaluator only reads.
            ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), start, end);
            animator.setDuration(DURATION);
            animator.addUpdateListener(new PositionUpdateListener(this, flower));
            animator.addListener(new RemoveViewOnEndListener(this, flower));
            animators.add(animator);
            animator.start();
        }
    }

    public void release() {
        // Without clear the list would keep growing, since each startAnimation adds FLOWER_COUNT
        // more animators.
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        removeAllViews();
    }

    static class PointEvaluator implements TypeEvaluator<PointF> {
        @Override
        public PointF evaluate(float fraction, PointF start, PointF end) {
            // Straight-line interpolation on the animator's interpolated fraction; a fraction of
            // 0.5 gives the midpoint.
            return new PointF(start.x + (end.x - start.x) * fraction, start.y + (end.y - start.y) * fraction);
        }
    }
}
