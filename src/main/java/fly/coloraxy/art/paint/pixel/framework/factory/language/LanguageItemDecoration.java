/*
 * Draws a one-pixel light grey line on the bottom pixel row of each visible row except the last
 * visible one; onDraw paints before the rows, so an opaque row background covers the line.
 */
package fly.coloraxy.art.paint.pixel.framework.factory.language;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin divider under each language row but the last.
 */
public class LanguageItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public LanguageItemDecoration() {
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // getChildCount counts only attached rows, so with 6 rows on screen 5 lines are drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), paint);
        }
    }
}
