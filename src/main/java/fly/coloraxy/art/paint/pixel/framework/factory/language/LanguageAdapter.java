/*
 * Binds LanguageItem rows from a caller-owned list into language_item_lay rows. Each bind sets the
 * name, marks the row selected when its language code matches AppUtils.getLanguageCode(), and
 * installs a click handler that reports the row through the optional SelectListener. The list
 * reference is kept as passed, so changes to it show only after a notify call on the adapter.
 */
package fly.coloraxy.art.paint.pixel.framework.factory.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.helper.AppUtils;
import app.helper.LanguageItem;
import fly.coloraxy.art.paint.pixel.R;

/**
 * The language picker's rows; the app's current language is shown selected.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {

    public interface SelectListener {
        /**
         * Receives the clicked row view, its adapter position at click time, and the item's title,
         * name and language code, in that order.
         */
        void onSelect(View itemView, int position, String label, String name, int index);
    }

    public final Context context;
    public final List<LanguageItem> items;
    /**
     * May stay null; clicks are then ignored.
     */
    public SelectListener selectListener;

    public LanguageAdapter(Context context, List<LanguageItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.language_item_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LanguageItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.nameView.setSelected(item.languageCode == AppUtils.getLanguageCode());
        holder.itemView.setOnClickListener(v -> {
            if (selectListener != null) {
                // getAdapterPosition is read when the click happens, so it follows later moves of
                // the row; it is RecyclerView.NO_POSITION (-1) while the row has no settled
                // position.
                selectListener.onSelect(v, holder.getAdapterPosition(), item.title, item.name, item.languageCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.language_name_tv);
        }
    }
}
