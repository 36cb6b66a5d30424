/*
 * Draws outlined text by keeping a second TextView that is not attached to the view hierarchy. Its
 * paint uses the STROKE style, and it is painted beneath this view's normal fill text. Text,
 * measure specs, layout bounds and layout params are copied to it from this view's own overrides,
 * because it receives no layout passes of its own. Stroke width and color come from the
 * StrokeTextView styleable, and the color falls back to a white color resource.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import fly.coloraxy.art.paint.pixel.R;


/**
 * This class represent a TextView with a stroke.
 */
public class StrokeTextView extends AppCompatTextView {

	public TextView strokeView = null;

	public StrokeTextView(final Context context) {
		super(context);
		strokeView = new TextView(context);
		applyStrokeStyle(context, null);
	}

	public StrokeTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		applyStrokeStyle(context, attrs);
	}

	public StrokeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		strokeView = new TextView(context, attrs);
		applyStrokeStyle(context, attrs);
	}

	/**
	 * Apply style to the stroke
	 */
	public void applyStrokeStyle(final Context context, AttributeSet attributeSet) {
		final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.StrokeTextView);
		// Styleable index 1; -1 is used when the attribute is absent.
		final int strokeWidth = a.getInt(1, -1);

		final int color = a.getColor(0, ContextCompat.getColor(context, R.color.common_white_col));

		final TextPaint strokePaint = strokeView.getPaint();
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);

		strokeView.setTextColor(color);
		// Gravity is copied only once, here, so later gravity changes on this view do not reach
		// the stroke view.
		strokeView.setGravity(getGravity());
		a.recycle();
	}

	@Override
	public void onDraw(final Canvas canvas) {
		// The stroke is drawn first so the fill text sits on top, leaving only the outline visible
		// around the glyph edges.
		strokeView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(final boolean changed, final int left, final int top,
			final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {

		final CharSequence s = strokeView.getText();
		// setText is not overridden here, so text is synced on each measure pass. It is copied
		// only when it differs, including the first pass when the stroke text is null.
		if (s == null || !s.equals(getText())) {
			strokeView.setText(getText());
			postInvalidate();
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the same specs so the stroke text wraps exactly like the fill text.
		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		strokeView.setLayoutParams(params);
	}

}
