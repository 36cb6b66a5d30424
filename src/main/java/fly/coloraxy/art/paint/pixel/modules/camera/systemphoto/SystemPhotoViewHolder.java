/*
 * Holder for one grid cell, plus static helpers shared by both photo screens. create inflates a
 * cell, createGridDecoration builds the 2 dp spacing, and dispatchItemClick forwards a tap to the
 * listener. spanCount sets the column count for both grids.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.systemphoto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;

import app.model.MediaItem;
import app.task.ScreenUtils;

public class SystemPhotoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Static and mutable; a change affects only grids whose layout manager is created afterwards.
     */
    public static int spanCount = 4;

    public ImageView image;
    public ImageView selectedIcon;

    public SystemPhotoViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.item_image);
        selectedIcon = itemView.findViewById(R.id.item_selected_iv);
    }

    public static SystemPhotoViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.system_photo_adapter_item_lay, parent, false);
        return new SystemPhotoViewHolder(itemView);
    }

    public static RecyclerView.ItemDecoration createGridDecoration() {
        return new SystemPhotoGridItemDecoration(ScreenUtils.dpToPx(2));
    }

    /**
     * The view argument is not used; only the position and item reach the listener.
     */
    public static void dispatchItemClick(SystemPhotoAdapter.ItemClickListener listener,
                                         int position,
                                         MediaItem item,
                                         View v) {
        listener.onItemClick(position, item);
    }
}
