/*
 * Spaces the swatch row: every item gets the vertical spacing above and below and the item spacing
 * on its inner sides, while the first item's left and the last item's right get the edge spacing
 * instead. The three constructor values go through ScreenUtils.dpToPx, so they are taken as dp.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.colorpicker;

import app.task.ScreenUtils;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


/**
 * 数字上色调色板项装饰类：设置列表项之间的间距和边距
 */
public class NumberColorPickerItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing;
    public int verticalSpacing;
    public int itemSpacing;

    public NumberColorPickerItemDecoration(int edgeSpacingPx, int verticalSpacingPx, int itemSpacingPx) {
        edgeSpacing = ScreenUtils.dpToPx(edgeSpacingPx);
        verticalSpacing = ScreenUtils.dpToPx(verticalSpacingPx);
        itemSpacing = ScreenUtils.dpToPx(itemSpacingPx);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // With a single item this first branch wins, so its right side gets item spacing rather
        // than edge spacing; a view with no adapter position (-1) falls to the middle case.
        if (position == 0) {
            outRect.left = edgeSpacing;
            outRect.right = itemSpacing;
        } else if (position == adapter.getItemCount() - 1) {
            outRect.left = itemSpacing;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = itemSpacing;
            outRect.right = itemSpacing;
        }
        outRect.top = verticalSpacing;
        outRect.bottom = verticalSpacing;
    }
}
