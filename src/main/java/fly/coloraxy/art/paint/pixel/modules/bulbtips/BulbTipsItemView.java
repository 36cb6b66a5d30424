package fly.coloraxy.art.paint.pixel.modules.bulbtips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One tier of the bulb-tip shop (its count and price are the children the layout gives it).
 */
public class BulbTipsItemView extends LinearLayout {

    /**
     * There is only the inflation constructor, so this view is created from XML, not from code.
     */
    public BulbTipsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
