/*
 * Sets the padding around each cell of a two-column painting grid. Outer edges get twice the base
 * spacing and inner edges get it once, so the gap between the two columns (spacing + spacing)
 * equals the margin at each side. The first and last rows take `edgeSpacing` on their outer
 * vertical side.
 */
package fly.coloraxy.art.paint.pixel.modules.main.myart;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;

import app.ads.BaseApplication;

public class MyArtItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int edgeSpacing = 0;//比较特殊的上下方距边界距离设置变量
    public int spanCount;

    /**
     * The value passed in is the total item count, not a column count; it is used only to find the
     * last row.
     */
    public MyArtItemDecoration(int itemCount) {
        this.spanCount = itemCount;
        this.spacing = BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.art_list_item_padding_dim);
        edgeSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        // With a count of 0 the offsets stay as the caller passed them.
        if (spanCount == 0) {
            return;
        }
        int position = parent.getChildLayoutPosition(view);
        // This assumes exactly two columns: position 5 gives row 2, column 1.
        int row = position / 2;
        int col = position % 2;
        if (row == 0) {
            if (col == 0) {
                outRect.set(spacing * 2, edgeSpacing, spacing, spacing);
            } else {
                outRect.set(spacing, edgeSpacing, spacing * 2, spacing);
            }
        } else if (row == spanCount / 2) {
            if (col == 0) {
                outRect.set(spacing * 2, spacing, spacing, edgeSpacing);
            } else {
                outRect.set(spacing, spacing, spacing * 2, edgeSpacing);
            }
        } else {
            if (col == 0) {
                outRect.set(spacing * 2, spacing, spacing, spacing);
            } else {
                outRect.set(spacing, spacing, spacing * 2, spacing);
            }
        }
    }
}
