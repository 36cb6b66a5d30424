/*
 * Keeps the list and its empty view in opposite visibility. Adapter changes, the adapter setter
 * and the empty-view setter all end in updateEmptyState. It shows emptyView and hides the list
 * when the adapter has no items, and does the reverse otherwise.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView} that shows a separate view while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;

    /**
     * Only full changes, insertions and removals trigger a recheck. Item changes and moves leave
     * the count unchanged.
     */
    public final AdapterDataObserver dataObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateEmptyState() {
        // With no empty view or no adapter, visibilities are left as they are.
        if (emptyView == null) {
            return;
        }

        if (getAdapter() != null) {
            final boolean isEmpty = (getAdapter().getItemCount() == 0);
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes reach updateEmptyState.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

}
