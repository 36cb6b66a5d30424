/*
 * Spaces the cells of a two-column art grid: each cell gets the list item padding on three sides
 * and twice that padding on its column's outer side, while the rows picked out by spanCount take
 * edgeOffset as their top or bottom gap.
 */
package fly.coloraxy.art.paint.pixel.modules.main.library;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;

import app.ads.BaseApplication;

public class LibraryAllArtItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int edgeOffset = 0;

    public LibraryAllArtItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null
                || spanCount == 0) {
            return;
        }
        // Counting starts from 1, so x pairs cells into rows and y picks the column: layout
        // position 1 becomes 2, giving x 1 and y 0, which is the left column with 2×padding on the
        // left; position 2 becomes 3, giving x 1 and y 1, which is the right column.
        int position = parent.getChildLayoutPosition(view) + 1;
        int x = position / 2;
        int y = position % 2;
        int padding = BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.art_list_item_padding_dim);
        // first and last rows use the edge offset on their outer side
        if (x == 1) {
            if (y == 0) {
                outRect.set(2 * padding, edgeOffset, padding, padding);
            } else {
                outRect.set(padding, edgeOffset, 2 * padding, padding);
            }
        } else if (x == spanCount / 2) {
            if (y == 0) {
                outRect.set(2 * padding, padding, padding, edgeOffset);
            } else {
                outRect.set(padding, padding, 2 * padding, edgeOffset);
            }
        } else {
            if (y == 0) {
                outRect.set(2 * padding, padding, padding, padding);
            } else {
                outRect.set(padding, padding, 2 * padding, padding);
            }
        }
    }
}
