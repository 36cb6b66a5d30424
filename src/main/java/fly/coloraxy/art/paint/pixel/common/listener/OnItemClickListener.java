package fly.coloraxy.art.paint.pixel.common.listener;

import android.view.View;

/**
 * A tap on an art of a list: its position, the paint type to open, its unlock type and whether
 * it is finished.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, int paintType, int unlockType, boolean finished);
}
