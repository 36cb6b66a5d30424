package fly.coloraxy.art.paint.pixel.framework.view;

import fly.coloraxy.art.paint.pixel.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;


/**
 * Text view that shrinks its text size one pixel at a time until the wrapped text fits the view's
 * line count and the height left after padding.
 */
public class StretchTextView extends AppCompatTextView {

	public float lineSpacingMultiplier = 1.0f;
	public float lineSpacingExtra = 0.0f;
	public float textSize;
	public Layout.Alignment alignment;
	public CharSequence sourceText;
	public int alignmentMode = 0;
	public int availableWidth;
	public int availableHeight;
	public float fittedTextSize = 0.0f;

	public StretchTextView(Context context) {
		this(context, null);
	}

	public StretchTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StretchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.StretchTextView);
		// Attribute index 0 is the alignment mode; 0, 1 and 2 map to normal, center and opposite.
		// Any other value leaves alignment null.
		alignmentMode = ta.getInteger(0, 0);
		// Read as integers, so fractional spacing values in attributes are lost.
		lineSpacingMultiplier = ta.getInteger(2, 1);
		lineSpacingExtra = ta.getInteger(1, 0);
		switch (alignmentMode) {
		case 0:
			alignment = Layout.Alignment.ALIGN_NORMAL;
			break;
		case 1:
			alignment = Layout.Alignment.ALIGN_CENTER;
			break;
		case 2:
			alignment = Layout.Alignment.ALIGN_OPPOSITE;
			break;
		}
		ta.recycle();
		sourceText = getText();
	}

	public final StaticLayout buildLayout(CharSequence source,
			Layout.Alignment alignment, TextPaint paint, int width, float size) {

		paint.setTextSize(size);
		// Multipliers below 1 are raised to 1 so lines never overlap.
		lineSpacingMultiplier = (lineSpacingMultiplier < 1.0) ? 1.0f
				: lineSpacingMultiplier;
		StaticLayout l = new StaticLayout(source, paint, width, alignment,
				lineSpacingMultiplier, lineSpacingExtra, true);
		return l;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Get the text view's dimensions
		super.onSizeChanged(w, h, oldw, oldh);
		sourceText = getText();
		// Size is the new size minus padding, so this is the full inner size.
		availableWidth = w - getCompoundPaddingLeft()
				- getCompoundPaddingRight();
		availableHeight = h - getCompoundPaddingBottom()
				- getCompoundPaddingTop();

		// Negative space, as when padding exceeds the view size, skips fitting and reapplies the
		// last fitted size.
		if (availableWidth >= 0 && availableHeight >= 0) {
			if (sourceText != null && sourceText.length() > 0) {
				// Get the text view's paint object
				TextPaint workPaint = new TextPaint(getPaint());

				// Store the unwrapped text size
				textSize = workPaint.getTextSize();

				// Trim white space from the ends
				String currentText = sourceText.toString().trim();

				// Create a static layout
				StaticLayout layout = buildLayout(currentText, alignment,
						workPaint, availableWidth, textSize);

				// Get the initial height
				int lastUsedHeight = layout.getHeight();
				int lastLineCount = layout.getLineCount();

				// Shrink until the text fits the line count and the height
				while ((textSize > 1.0f) && ((lastLineCount > getLineCount())
						|| (lastUsedHeight > availableHeight))) {
					// Never goes below 1px; a size of 1 also ends the loop even if the text still
					// does not fit.
					textSize = Math.max(textSize - 1.0f, 1.0f);
					layout = buildLayout(currentText, alignment, workPaint,
							availableWidth, textSize);
					lastUsedHeight = layout.getHeight();
					lastLineCount = layout.getLineCount();
				}

				// Store the adjusted text size
				fittedTextSize = textSize;
			}
		}
		// Runs even when fitting was skipped; a size of 0 means nothing was fitted yet.
		if (fittedTextSize > 0.0f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
		}
	}

}
