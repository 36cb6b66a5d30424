/*
 * Spaces a two-column grid like the decoration in the common package, but takes the first row's
 * top inset from the constructor; the explore screen passes the list size and a top padding
 * dimension. Column 0 gets 2*ip left and ip right, column 1 the mirror, so every horizontal gap is
 * 2*ip.
 */
package fly.coloraxy.art.paint.pixel.modules.main.explore;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;

import app.ads.BaseApplication;

public class ExploreItemDecoration extends RecyclerView.ItemDecoration {

    public int itemCount;
    public int topOffset = 0;

    /**
     * itemCount is a snapshot; the row given the bottom inset does not follow later list changes.
     */
    public ExploreItemDecoration(int itemCount, int paddingTop) {
        this.itemCount = itemCount;
        this.topOffset = paddingTop;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null || itemCount == 0) {
            return;
        }
        int pos = parent.getChildLayoutPosition(view);
        int row = pos / 2;
        int column = pos % 2;

        int ip = BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.art_list_item_padding_dim);
        if (row == 0) {
            if (column == 0) {
                outRect.set(2 * ip, topOffset, ip, ip);
            } else {
                outRect.set(ip, topOffset, 2 * ip, ip);
            }
        } else if (row == itemCount / 2) {
            if (column == 0) {
                outRect.set(2 * ip, ip, ip, topOffset);
            } else {
                outRect.set(ip, ip, 2 * ip, topOffset);
            }
        } else {
            if (column == 0) {
                outRect.set(2 * ip, ip, ip, ip);
            } else {
                outRect.set(ip, ip, 2 * ip, ip);
            }
        }
    }

}
