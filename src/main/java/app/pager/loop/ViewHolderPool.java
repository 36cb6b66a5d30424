package app.pager.loop;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Holds view holders for reuse: a queue of recycled holders and a map of live holders keyed by
 * int.
 */
public abstract class ViewHolderPool<VH extends ViewHolderPool.ViewHolder> {

    public static class ViewHolder {
        public View itemView;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }

    public final Queue<VH> recycledViews = new LinkedList<>();
    public final SparseArray<VH> viewHolders = new SparseArray<>();

}
