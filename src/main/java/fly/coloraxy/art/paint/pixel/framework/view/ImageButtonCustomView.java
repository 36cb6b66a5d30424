/*
 * A vertical button with an icon above a small two-line label, both built from the same attributes
 * as the container. setColor tints icon and text together, and setImageSrc swaps the icon. The
 * container itself is made clickable and focusable.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;


public class ImageButtonCustomView extends LinearLayout {
    public ImageView iconView;
    public StretchTextView labelView;
    public ImageButtonCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context, attrs);
        // 5 dp of horizontal padding on each side, converted to pixels for this context.
        iconView.setPadding(AppUtils.dpToPx(context, 5), 0, AppUtils.dpToPx(context, 5), 0);
        iconView.setAdjustViewBounds(true);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        labelView = new StretchTextView(context, attrs);
        labelView.setMaxLines(2);
        labelView.setGravity(Gravity.CENTER_HORIZONTAL);
        labelView.setTextSize(10);
        labelView.setPadding(0, 0, 0, AppUtils.dpToPx(context , 6));
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);
        addView(iconView);
        LayoutParams layoutParamsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsText.gravity = Gravity.CENTER_HORIZONTAL;
        // A negative 2 dp top margin pulls the label up toward the icon.
        layoutParamsText.setMargins(0, -AppUtils.dpToPx(context, 2), 0, 0);
        addView(labelView, layoutParamsText);
    }

    public void setColor(int color) {
        // The same colour becomes the icon's colour filter and the label's text colour.
        this.iconView.setColorFilter(color);
        this.labelView.setTextColor(color);
    }

    public void setImageSrc(int resID) {
        this.iconView.setImageResource(resID);
    }

}
