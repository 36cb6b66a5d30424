/*
 * Holds three stacked ring icons and a number label for one color list entry. The constructor
 * finds the views, fixes the two colors used for the selected look, and insets the middle and
 * inner rings. applyColorFilters then tints the rings from selected and selectedIndex, so both
 * fields must be set before it is called.
 */
package app.paint.number.colorlist;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;

public class ColorItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView outerIcon;

    public final ImageView middleIcon;

    public final ImageView innerIcon;

    public boolean selected;

    /**
     * Used directly as an ARGB color for tinting, not as a list position.
     */
    public int selectedIndex;

    public final int enabledColor;

    public final int disabledColor;

    public final TextView debugNumber;

    public ColorItemViewHolder(@NonNull View itemView) {
        super(itemView);
        outerIcon = itemView.findViewById(R.id.iv_outer);
        middleIcon = itemView.findViewById(R.id.iv_middle);
        innerIcon = itemView.findViewById(R.id.iv_inner);
        enabledColor = itemView.getResources().getColor(R.color.number_color_picker_enable_col);
        disabledColor = Color.WHITE;
        debugNumber = itemView.findViewById(R.id.color_item_debug_number_tv);
        // The debug number label is made visible in every holder.
        debugNumber.setVisibility(View.VISIBLE);
        final int strokeWidth = (int) itemView.getResources().getDimension(R.dimen.number_paint_preview_stroke_dim);
        // Inset the middle ring by one stroke width and the inner ring by two.
        middleIcon.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        innerIcon.setPadding(strokeWidth * 2, strokeWidth * 2, strokeWidth * 2, strokeWidth * 2);
    }

    public final void applyColorFilters() {
        // SRC_IN keeps each icon's shape and replaces its color. When the item is selected, the
        // outer ring takes enabledColor, the middle ring is white as a gap, and the color fills
        // the centre. When it is not, the outer ring is made transparent and the middle and inner
        // rings both take the color, so only the color shows.
        if (selected) {
            outerIcon.setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN);
            middleIcon.setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN);
            innerIcon.setColorFilter(selectedIndex, PorterDuff.Mode.SRC_IN);
        } else {
            outerIcon.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);
            middleIcon.setColorFilter(selectedIndex, PorterDuff.Mode.SRC_IN);
            innerIcon.setColorFilter(selectedIndex, PorterDuff.Mode.SRC_IN);
        }
    }

}
