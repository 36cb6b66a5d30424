/*
 * A vertical LinearLayout that stacks an icon above a label of up to two lines and works as a
 * checkable toggle. Clicks flip the shared checked flag, report the new value to the registered
 * CheckedChangeListener, and refresh the inner image's drawable state. Both the image and the
 * container add state_pressed to their drawable state while checked, so a state-list drawable
 * shows its pressed look as the checked look.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.base.common.shared.ui.listener.CheckedChangeListener;

public class ImageCheckBoxWithTextView extends LinearLayout implements Checkable, View.OnClickListener {

    /**
     * Inner (non-static) class so its drawable-state override can read the enclosing view's
     * checked flag through isChecked().
     */
    public class CheckedImageView extends AppCompatImageView {
        public CheckedImageView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // One slot is reserved beyond extraSpace because mergeDrawableStates needs room in the
            // array for the single state_pressed entry.
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(drawableState, PRESSED_STATE);
            }
            return drawableState;
        }
    }

    public static final int[] PRESSED_STATE = {
            android.R.attr.state_pressed
    };

    public CheckedImageView imageView;
    public StretchTextView textView;
    public CheckedChangeListener checkedListener;
    /**
     * Read by both onCreateDrawableState overrides, so changing it only shows after a
     * drawable-state refresh.
     */
    public boolean checked;

    public ImageCheckBoxWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same XML attribute set is passed to both children, so attributes on this tag are
        // applied to them as well.
        imageView = new CheckedImageView(context, attrs);
        imageView.setPadding(
                AppUtils.dpToPx(context, 5.0F),
                0,
                AppUtils.dpToPx(context, 5.0F),
                0
        );
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        textView = new StretchTextView(context, attrs);
        textView.setMaxLines(2);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(10.0f);
        textView.setPadding(0, 0, 0, AppUtils.dpToPx(context, 6.0F));

        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);

        addView(imageView);

        LinearLayout.LayoutParams textLayoutParams =
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // A negative 2dp top margin pulls the label up to overlap the image's bottom edge.
        textLayoutParams.setMargins(0, -AppUtils.dpToPx(context, 2.0F), 0, 0);

        addView(textView, textLayoutParams);

        setOnClickListener(this);
    }

    /**
     * Only stores the flag. It does not notify the listener or refresh the icon, so the look stays
     * stale until another refresh.
     */
    public void setCheckStatus(boolean checked){
        this.checked = checked;
    }

    @Override
    public boolean isChecked(){
        return checked;
    }

    @Override
    public void toggle(){
        setChecked(!checked);
        if(checkedListener != null)
            checkedListener.onCheckedChanged(this, checked);
    }

    public void setImage(@DrawableRes int drawableId){
        imageView.setImageResource(drawableId);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void setText(@StringRes int stringId){
        textView.setText(stringId);
    }

    public void setColor(@ColorInt int color){
        imageView.setColorFilter(color);
        textView.setTextColor(color);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener checkedListener){
        this.checkedListener = checkedListener;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, PRESSED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value returns early, so there is no notification and no refresh.
        if(this.checked == checked)
            return;

        this.checked = checked;
        if(checkedListener != null) {
            checkedListener.onCheckedChanged(this, checked);
        }
        // Only the image is refreshed. Its state reads the outer flag through isChecked().
        imageView.refreshDrawableState();
    }

    @Override
    public void onClick(View v) {
        // Flips the field directly instead of calling setChecked, so every click notifies the
        // listener.
        checked = !checked;
        if(checkedListener != null) {
            checkedListener.onCheckedChanged(this, checked);
        }
        imageView.refreshDrawableState();
    }
}
