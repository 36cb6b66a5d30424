/*
 * Shows search tags as chips and highlights the one at selectedIndex with a blue background and
 * light text, leaving the rest white with dark text. A click passes the chip's view, position and
 * tag to tagClickListener. The adapter never changes selectedIndex itself, so a caller must update
 * it and notify the adapter to move the highlight.
 */
package fly.coloraxy.art.paint.pixel.modules.main.library;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;

import java.util.List;

public class LibrarySearchTagAdapter extends RecyclerView.Adapter {

    public Context context;
    public int selectedIndex = 0;

    public List<String> tags;

    public OnTagClickListener tagClickListener;

    public LibrarySearchTagAdapter(Context context, List<String> tags, int selectedIndex) {
        this.context = context;
        this.tags = tags;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // A null tag list shows nothing instead of throwing.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final String tag = tags.get(position);
        viewHolder.tagText.setText(tag);

        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous chip's style.
        if (selectedIndex == position) {
            viewHolder.rootView.setBackgroundResource(R.drawable.shape_rectangle_blue_16);
            viewHolder.tagText.setTextColor(Color.parseColor("#f2ffffff"));
        } else {
            viewHolder.rootView.setBackgroundResource(R.drawable.shape_rectangle_white_16);
            viewHolder.tagText.setTextColor(Color.parseColor("#f2000000"));
        }

        // The click captures the position from bind time. When no listener is set, clicks do
        // nothing.
        viewHolder.rootView.setOnClickListener(v -> {
            if (tagClickListener != null) {
                tagClickListener.onTagClick(viewHolder.rootView, position, tag);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.library_search_tag_item_lay, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the root and text views once per inflated item so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tagText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_root_view);
            tagText = itemView.findViewById(R.id.search_tag_tv);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, String tag);
    }
}
