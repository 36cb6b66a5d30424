/*
 * Base for a view-holder pool. A subclass supplies the item count, creates holders and binds them
 * to positions, while the pool keeps a queue of recycled holders and an int-keyed sparse array of
 * holders.
 */
package app.pager.loop;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;

public abstract class ViewHolderPool<VH extends ViewHolderPool.ViewHolder> {

    public static class ViewHolder {
        public View itemView;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }

    public final Queue<VH> recycledViews = new LinkedList<>();
    public final SparseArray<VH> viewHolders = new SparseArray<>();


    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position);
}
