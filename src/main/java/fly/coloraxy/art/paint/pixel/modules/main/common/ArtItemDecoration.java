/*
 * Insets each cell of a two-column grid so the outer edges and the gap between columns match:
 * column 0 gets 2*ip on the left and ip on the right, column 1 the mirror, so the middle gutter is
 * ip + ip = 2*ip. The first row takes topOffset as its top inset, which is 0 unless a caller
 * assigns the public field.
 */
package fly.coloraxy.art.paint.pixel.modules.main.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;

import app.ads.BaseApplication;

public class ArtItemDecoration extends RecyclerView.ItemDecoration {

    public int itemCount;
    public int topOffset = 0;

    public ArtItemDecoration(int itemCount) {
        this.itemCount = itemCount;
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
