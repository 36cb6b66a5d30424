/*
 * Grid adapter for MediaItem entries. It loads each cell's image with Glide and forwards taps to
 * an ItemClickListener. The owner assigns items and selectedPosition directly and then calls
 * notifyDataSetChanged; the adapter only reads them. A cell whose name equals the camera
 * pseudo-item string shows a bundled camera icon instead of a photo.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.systemphoto;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import fly.coloraxy.art.paint.pixel.R;

import app.helper.AppUtils;
import app.model.MediaItem;

import java.util.List;

public class SystemPhotoAdapter extends RecyclerView.Adapter {
    public final ItemClickListener listener;

    /**
     * Assigned by the owner; null counts as an empty list.
     */
    public List<MediaItem> items;
    /**
     * Index of the cell that shows the selected mark; 0 or -1 hide the mark on every cell.
     */
    public int selectedPosition;

    public SystemPhotoAdapter(ItemClickListener listener, int selectedPosition) {
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                      int position) {
        return SystemPhotoViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int position) {
        SystemPhotoViewHolder holder = (SystemPhotoViewHolder) viewHolder;
        // Safe to index here, because getItemCount returns 0 for a null list and nothing is then
        // bound.
        MediaItem data = items.get(position);
        ItemClickListener listener = this.listener;
        int selectedPosition = this.selectedPosition;
        ImageView target = holder.image;
        // The camera pseudo item shows a bundled icon instead of a photo
        if ("xxx/camera_edit_take_pick_icon.xxx".equals(data.name)) {
            AppUtils.getRequestManagerForView(target).load(R.drawable.camera_edit_camera_icon_dra).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
        } else {
            // The name is passed to Glide as the load model, so it has to be a path or URI string
            // that Glide can resolve.
            AppUtils.getRequestManagerForView(target)
                .load(data.name)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
        }

        // Captures the position and item of this bind, so the listener receives the values from
        // the most recent bind of this cell.
        holder.image.setOnClickListener(v -> SystemPhotoViewHolder.dispatchItemClick(listener, position, data, v));
        // Example: selectedPosition 3 shows the mark only on cell 3, while 0 or -1 show it on
        // none.
        if (selectedPosition == 0 || selectedPosition == -1) {
            holder.selectedIcon.setVisibility(View.GONE);
        } else {
            holder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemClickListener {

        void onItemClick(int position, MediaItem item);
    }
}
