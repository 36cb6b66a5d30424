/*
 * Sizes and places a first-child VerticalSeekBar so that its length fills the container's padded
 * height. When the child reports runtime mode, onMeasure swaps the width and height specs. In that
 * mode, onSizeChanged also measures the bar with the inner height as its length, then
 * layoutSeekBar rotates and translates it into the padded area. Otherwise the bar gets the inner
 * height directly and is centered horizontally with a left margin. Each method falls back to plain
 * FrameLayout behaviour, or does nothing, when no VerticalSeekBar is the first child.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.freepaint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

public class VerticalSeekBarWrapper extends FrameLayout {

    public VerticalSeekBarWrapper(@NonNull Context context) {
        this(context, null);
    }

    public VerticalSeekBarWrapper(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBarWrapper(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the first child is considered; this returns null when there are no children or the
     * first one is another view type.
     */
    private VerticalSeekBar getChildSeekBar() {
        View v = getChildCount() > 0 ? getChildAt(0) : null;
        return (v instanceof VerticalSeekBar) ? (VerticalSeekBar) v : null;
    }

    // Rotates the child seek bar and moves it into the padded area.
    public final void layoutSeekBar(int w, int h) {
        VerticalSeekBar seekBar = getChildSeekBar();
        if (seekBar == null) {
            return;
        }

        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR;

        int rotationAngle = seekBar.getRotationAngle();
        int seekBarWidth = seekBar.getMeasuredWidth();
        int seekBarHeight = seekBar.getMeasuredHeight();

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Half the horizontal space left beside the rotated bar's thickness, used to center it.
        // For example, w 100 with padding 10+10 and bar height 40 gives 0.5 * (80 - 40) = 20. It
        // goes negative when the bar is thicker than the inner width.
        float scaledWidthOffset = 0.5f * (Math.max(0, w - horizontalPadding) - seekBarHeight);

        ViewGroup.LayoutParams params = seekBar.getLayoutParams();
        // Before rotation the bar's width becomes its on-screen length, so it is set to the padded
        // height, clamped at zero.
        params.width = Math.max(0, h - verticalPadding);
        params.height = LayoutParams.WRAP_CONTENT;
        seekBar.setLayoutParams(params);

        // The pivot sits on the top edge at one end of the bar, chosen by isRtl. Rotation swings
        // the bar around that corner, and the translations below move it back inside the padding.
        seekBar.setPivotX(isRtl ? 0 : Math.max(0, h - verticalPadding));
        seekBar.setPivotY(0);
        // Only 90 and 270 are handled; any other angle leaves rotation and translation unchanged.
        switch (rotationAngle) {
            case 90: {
                seekBar.setRotation(90);
                if (isRtl) {
                    seekBar.setTranslationX(seekBarHeight + scaledWidthOffset);
                    seekBar.setTranslationY(0);
                } else {
                    seekBar.setTranslationX(-scaledWidthOffset);
                    seekBar.setTranslationY(seekBarWidth);
                }
            }
            break;

            case 270: {
                seekBar.setRotation(270);
                if (isRtl) {
                    seekBar.setTranslationX(scaledWidthOffset);
                    seekBar.setTranslationY(seekBarWidth);
                } else {
                    seekBar.setTranslationX(-(seekBarHeight + scaledWidthOffset));
                    seekBar.setTranslationY(0);
                }
            }
            break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SeekBar seekBar = getChildSeekBar();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With an exact width or no seek bar child, FrameLayout's own measuring is used.
        if (seekBar == null || widthMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalSpecSize = Math.max(0, widthSize - horizontalPadding);
        int verticalSpecSize = Math.max(0, heightSize - verticalPadding);

        int horizontalSpec = MeasureSpec.makeMeasureSpec(horizontalSpecSize, widthMode);
        int verticalSpec = MeasureSpec.makeMeasureSpec(verticalSpecSize, heightMode);

        VerticalSeekBar childSeekBar = getChildSeekBar();
        final int width, height;
        // In runtime mode the bar is drawn rotated, so it is measured with the height spec as its
        // width and the results are swapped back. For example, a bar measuring 300 by 40 yields a
        // content size 40 wide and 300 tall.
        if (childSeekBar != null && childSeekBar.isRuntimeMode()) {
            seekBar.measure(verticalSpec, horizontalSpec);
            width = seekBar.getMeasuredHeight();
            height = seekBar.getMeasuredWidth();
        } else {
            seekBar.measure(horizontalSpec, verticalSpec);
            width = seekBar.getMeasuredWidth();
            height = seekBar.getMeasuredHeight();
        }

        // Padding is added back, and resolveSizeAndState keeps the result within the parent's
        // specs.
        setMeasuredDimension(
                resolveSizeAndState(width + horizontalPadding, widthMeasureSpec, 0),
                resolveSizeAndState(height + verticalPadding, heightMeasureSpec, 0));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        VerticalSeekBar childSeekBar = getChildSeekBar();
        boolean isRuntimeMode = childSeekBar != null && childSeekBar.isRuntimeMode();
        if (isRuntimeMode) {
            SeekBar seekBar = getChildSeekBar();
            if (seekBar != null) {
                int horizontalPadding = getPaddingLeft() + getPaddingRight();
                int verticalPadding = getPaddingTop() + getPaddingBottom();
                // The bar's length is fixed to the inner height and its thickness is capped at the
                // inner width, so layoutSeekBar reads fresh measured sizes.
                int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, h - verticalPadding), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, w - horizontalPadding), MeasureSpec.AT_MOST);
                seekBar.measure(widthSpec, heightSpec);
            }

            layoutSeekBar(w, h);
            super.onSizeChanged(w, h, oldw, oldh);
        } else {
            SeekBar seekBar = getChildSeekBar();
            if (seekBar != null) {
                int horizontalPadding = getPaddingLeft() + getPaddingRight();
                int verticalPadding = getPaddingTop() + getPaddingBottom();

                LayoutParams params = (LayoutParams) seekBar.getLayoutParams();
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = Math.max(0, h - verticalPadding);
                seekBar.setLayoutParams(params);
                // A pass with zero specs gives the bar's natural width, which the centering below
                // relies on.
                seekBar.measure(0, 0);
                int measureWidth = seekBar.getMeasuredWidth();

                int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, w - horizontalPadding), MeasureSpec.AT_MOST);
                int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, h - verticalPadding), MeasureSpec.EXACTLY);
                seekBar.measure(widthSpec, heightSpec);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                // The variable now holds the inner width, and the bar is centered in it. For
                // example, an inner width of 80 and a natural width of 40 give a left margin of
                // 20; a wider bar gives a negative margin.
                horizontalPadding = Math.max(0, w - horizontalPadding);
                params.leftMargin = (horizontalPadding - measureWidth) / 2;
                seekBar.setLayoutParams(params);
            }
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
