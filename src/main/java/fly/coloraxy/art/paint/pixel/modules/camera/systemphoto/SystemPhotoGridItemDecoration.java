/*
 * Gives every grid cell of view type 0 the same inset on all four sides; with the 2 dp from
 * createGridDecoration, neighbouring cells end up 2 + 2 = 4 dp apart.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.systemphoto;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SystemPhotoGridItemDecoration extends RecyclerView.ItemDecoration {
    public final int viewType;
    public final int spaceLeft;
    public final int spaceTop;
    public final int spaceRight;
    public final int spaceBottom;

    /**
     * One value is used for all four sides. The target type is fixed at 0, which is the default
     * type because SystemPhotoAdapter does not override getItemViewType.
     */
    public SystemPhotoGridItemDecoration(int top) {
        viewType = 0;
        spaceLeft = top;
        spaceTop = top;
        spaceRight = top;
        spaceBottom = top;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        // While a view is being removed this can be NO_POSITION (-1); the default getItemViewType
        // ignores the position and still returns 0.
        int position = parent.getChildAdapterPosition(view);
        int vt = adapter.getItemViewType(position);
        if (viewType == vt) {
            outRect.set(spaceLeft, spaceTop, spaceRight, spaceBottom);
        }
    }
}
