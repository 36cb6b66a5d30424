/*
 * Shows the picked colour strings as a row of swatches, each numbered by its place in the full
 * palette, and keeps one of them marked as selected. A tap reports the colour to the selection
 * listener and moves the mark by refreshing only the old and new rows with the "payloads" marker,
 * which the payload bind treats as a selection-only update. removeColor drops a colour, moves the
 * selection to the first one left (or tells the empty listener when none is left) and rebinds
 * every row.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.colorpicker;

import app.paint.number.colorlist.ColorItemListener;
import app.paint.number.colorlist.ColorItemViewHolder;
import alderix.paint.util.BitmapHelper;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;

import lib.app.base.core.common.data.callback.OnColorSelectedListener;

import java.util.List;

/**
 * 数字上色调色板适配器：展示调色板中的颜色列表，支持点击选中/移除操作及颜色选择回调
 */
public class NumberColorPickerAdapter extends RecyclerView.Adapter {
    /**
     * The rows come from this list, one per entry; it is stored without a copy, so removeColor
     * also changes the caller's list.
     */
    public List<String> pickedColors;
    /**
     * Used only to number a swatch: its index here plus one, so a colour missing from the palette
     * is numbered 0.
     */
    public List<String> paletteColors;
    /**
     * Starts as the first picked colour; it stays null when the picked list is null or empty at
     * construction.
     */
    public String selectedColor;
    public OnColorSelectedListener<String> selectionListener;
    public ColorItemListener emptyListener;

    public NumberColorPickerAdapter(List<String> paletteColors, List<String> pickedColors,
                                    OnColorSelectedListener<String> selectionListener,
                                    ColorItemListener emptyListener) {
        this.pickedColors = pickedColors;
        this.paletteColors = paletteColors;
        if (pickedColors != null && pickedColors.size() > 0) {
            selectedColor = pickedColors.get(0);
        }
        this.selectionListener = selectionListener;
        this.emptyListener = emptyListener;
    }

    @Override
    public int getItemCount() {
        return pickedColors == null ? 0 : pickedColors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorItemViewHolder viewHolder = (ColorItemViewHolder) holder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.number_color_adapter_item_lay,
                parent, false);
        RecyclerView.ViewHolder viewHolder = new ColorItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // 带有"payloads"标记时只刷新选中状态，不重新设置颜色、序号和点击事件
        ColorItemViewHolder viewHolder = (ColorItemViewHolder) holder;
        String colorValue = pickedColors.get(position);
        if (!TextUtils.isEmpty(colorValue)) {
            // This part runs on every bind, with or without the marker, so the selection state is
            // always current.
            boolean isSelected = selectedColor.equals(colorValue);
            viewHolder.selected = isSelected;
            viewHolder.applyColorFilters();
            if (!payloads.contains("payloads")) {
                int selectedColorInt = 0;
                try {
                    // An unparsable string leaves 0, which is fully transparent black.
                    selectedColorInt = Color.parseColor(colorValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.selectedIndex = selectedColorInt;
                viewHolder.applyColorFilters();
                // Example: a colour at palette index 4 is labelled "5".
                String indexStr = String.valueOf(paletteColors.indexOf(colorValue) + 1);
                viewHolder.debugNumber.setText(indexStr);
                if (BitmapHelper.isDark(viewHolder.selectedIndex)) {
                    viewHolder.debugNumber.setTextColor(Color.WHITE);
                } else {
                    viewHolder.debugNumber.setTextColor(Color.BLACK);
                }
                // The handler captures position at bind time; removeColor's notifyDataSetChanged
                // rebinds without the marker, so every handler is set again with current
                // positions.
                viewHolder.itemView.setOnClickListener(view -> {
                    // The listener hears every tap, including a repeat tap on the already selected
                    // colour, because it runs before the early return.
                    if (selectionListener != null) {
                        selectionListener.onColorSelected(colorValue);
                    }
                    if (selectedColor.equals(colorValue)) {//同一调色选中无需重复操作
                        return;
                    }
                    // Looked up before selectedColor changes; it is -1 when the old colour has
                    // been removed from the list, and then only the tapped row is refreshed.
                    int previousIndex = pickedColors.indexOf(selectedColor);
                    selectedColor = colorValue;
                    if (-1 != previousIndex && previousIndex < pickedColors.size()) {
                        notifyItemChanged(previousIndex, "payloads");
                    }
                    notifyItemChanged(position, "payloads");
                });
            }
        }
    }

    public void removeColor(String color) {
        if (pickedColors == null || !pickedColors.contains(color)) {
            return;
        }
        // List.remove(Object) drops only the first equal entry.
        pickedColors.remove(color);
        // The selection moves to the first remaining colour even when the removed colour was not
        // the selected one.
        if (pickedColors.size() > 0) {
            selectedColor = pickedColors.get(0);
            if (selectionListener != null) {
                selectionListener.onColorSelected(selectedColor);
            }
        } else {
            if (emptyListener != null) {
                emptyListener.onItemClick();
            }
        }
        notifyDataSetChanged();
    }
}
