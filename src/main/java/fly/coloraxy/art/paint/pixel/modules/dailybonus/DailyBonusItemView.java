/*
 * A single day cell of the daily bonus grid: it inflates its own layout, reads the day number,
 * coin count and icon from XML attributes, and puts them into the label, coin text and icon views.
 * showToday paints both cards in the selected colors and shows the check icon. showSigned shows
 * the check icon and then calls showSignedInactive, which greys the cell. Each constructor creates
 * grayPaint before initView runs, because initView sets the grayscale filter on it.
 */
package fly.coloraxy.art.paint.pixel.modules.dailybonus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import fly.coloraxy.art.paint.pixel.R;
import app.ads.BaseApplication;

public class DailyBonusItemView extends ConstraintLayout {

    public TextView dayLabel;
    public TextView coinText;
    public ImageView dayIcon;
    public CardView borderCard;
    public CardView innerCard;
    public ImageView checkedIcon;
    public Paint grayPaint;

    public String dayTitle = "";
    public int coinCount = 0;
    /**
     * Icon used when the view is built without attributes or the XML gives no icon.
     */
    public int iconResId = R.drawable.daily_bonus_coins_day1_dra;

    public DailyBonusItemView(Context context) {
        super(context);
        grayPaint = new Paint();
        initView(context, null);
    }

    public DailyBonusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grayPaint = new Paint();
        initView(context, attrs);
    }

    public DailyBonusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        grayPaint = new Paint();
        initView(context, attrs);
    }

    /**
     * With null attrs the defaults stay: an empty title, 0 coins and the day 1 icon.
     */
    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.daily_bonus_signin_item_lay, this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DailyBonusItemView);
            // Styleable indices are read directly: 2 is the day number (default 1), 0 the coin
            // count (default 0) and 1 the icon resource; the day number is formatted into the
            // title string.
            int day = a.getInt(2, 1);
            dayTitle = getResources().getString(R.string.daily_bonus_item_title_day_num_str, day);
            coinCount = a.getInt(0, 0);
            iconResId = a.getResourceId(1, R.drawable.daily_bonus_coins_day1_dra);
            // Recycling hands the TypedArray back, so it must come after the last read.
            a.recycle();
        }
        // Lets child views draw past this cell's bounds.
        setClipChildren(false);
        dayLabel = findViewById(R.id.tv_day);
        dayLabel.setText(dayTitle);
        coinText = findViewById(R.id.tv_coin);
        coinText.setText(String.valueOf(coinCount));
        dayIcon = findViewById(R.id.iv_day);
        dayIcon.setImageResource(iconResId);
        borderCard = findViewById(R.id.border_layout);
        innerCard = findViewById(R.id.inner_layout_day);
        checkedIcon = findViewById(R.id.day_checked_iv);
        // Zero saturation turns the layer drawn with this paint into grayscale
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public void showSigned() {
        // The check icon is null-checked because findViewById returns null if the inflated layout
        // has no such id.
        if (checkedIcon != null) {
            checkedIcon.setVisibility(VISIBLE);
        }
        showSignedInactive();
    }

    /**
     * Only the colors and the check icon change here; the grayscale layer is not applied.
     */
    public void showToday() {
        borderCard.setCardBackgroundColor(
                ContextCompat.getColor(BaseApplication.appContext, R.color.daily_bonus_item_border_selected_bg_col));
        innerCard.setCardBackgroundColor(
                ContextCompat.getColor(BaseApplication.appContext, R.color.daily_bonus_item_selected_bg_col));
        if (checkedIcon != null) {
            checkedIcon.setVisibility(VISIBLE);
        }
    }

    public void showSignedInactive() {
        // A hardware layer composites the whole border card, children included, through
        // grayPaint's zero-saturation filter, so the cell appears grey; this is the same view that
        // is held in borderCard.
        findViewById(R.id.border_layout).setLayerType(LAYER_TYPE_HARDWARE, grayPaint);
        dayLabel.setTextColor(Color.parseColor("#8d8d8d"));
        coinText.setTextColor(Color.parseColor("#999999"));
        // Requests a redraw so the new layer paint and text colors show.
        invalidate();
    }
}
