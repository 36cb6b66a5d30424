/*
 * Fills a table of color swatches from one color group and reports the color the user taps. Each
 * TableRow cell is expected to be a ViewGroup whose first child is an ImageView. That ImageView
 * gets its background from the matching hex string. Tapping it frames it as selected, resets the
 * other swatches, then passes the parsed color to colorListener. initView must run before
 * setupListeners, because setupListeners walks tableLayout.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.colorpicker;

import app.model.ResultCallback;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseFragment;

import app.main.palette.ColorGroup;

import java.util.List;

public class ColorPickerFragment extends BaseFragment {

    /**
     * Receives the tapped swatch's color as an ARGB int; when null, taps only change the
     * highlight.
     */
    public ResultCallback<Integer> colorListener;
    /**
     * Hex strings in a form Color.parseColor accepts, such as "#FF5722", indexed by table position
     * as worked out in setupListeners.
     */
    public List<String> colorValues;
    public TableLayout tableLayout;

    /**
     * Leaves colorValues and colorListener null, so setupListeners wires no swatches.
     */
    public ColorPickerFragment() {
    }

    /**
     * Keeps references to the group's color list and the callback; the list is not copied.
     */
    public ColorPickerFragment(ColorGroup colorGroup, ResultCallback<Integer> colorListener) {
        this.colorValues = colorGroup.colors;
        this.colorListener = colorListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.paint_color_picker_fragment_lay;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initView(View v) {
        tableLayout = v.findViewById(R.id.color_picker_table_layout);
    }

    @Override
    public void bindViews(View v) {

    }

    @Override
    public void initExtra() {

    }

    @Override
    public void setupListeners(View v) {
        // With no root view or no colors there is nothing to fill, and the table stays as laid
        // out.
        if (v != null && colorValues != null) {
            try {

                int rows = tableLayout.getChildCount();
                for (int row = 0; row < rows; row++) {
                    int cols = ((TableRow) tableLayout.getChildAt(row)).getChildCount();
                    for (int col = 0; col < cols; col++) {
                        View viewGroup = ((TableRow) tableLayout.getChildAt(row)).getChildAt(col);

                        if (viewGroup instanceof ViewGroup) {
                            View view = ((ViewGroup) viewGroup).getChildAt(0);

                            if (view instanceof ImageView) {
                                ImageView colorView = (ImageView) view;
                                // Row 0 reads index col and every later row reads col + cols; with
                                // 5 columns, row 1 column 2 reads index 7.
                                String colorHex = row == 0 ? colorValues.get(col) : colorValues.get(col + cols);
                                int color = Color.parseColor(colorHex);
                                colorView.setBackground(new ColorDrawable(color));

                                // The listener captures this swatch's parsed color, so the reset
                                // loop compares ints rather than strings.
                                colorView.setOnClickListener(view1 -> {
                                    ImageView selectedView = (ImageView) view1;

                                    // The color moves from background to image so that the
                                    // background can carry the selected frame.
                                    selectedView.setImageDrawable(new ColorDrawable(color));
                                    selectedView.setBackgroundResource(R.drawable.paint_color_frame_selected_shp);

                                    // Reset every other swatch to its unselected look
                                    int rows1 = tableLayout.getChildCount();
                                    for (int row1 = 0; row1 < rows1; row1++) {
                                        int cols1 = ((TableRow) tableLayout.getChildAt(row1)).getChildCount();
                                        for (int col1 = 0; col1 < cols1; col1++) {
                                            View viewGroup1 = ((TableRow) tableLayout.getChildAt(row1)).getChildAt(col1);
                                            if (viewGroup1 instanceof ViewGroup) {
                                                View view2 = ((ViewGroup) viewGroup1).getChildAt(0);
                                                if (view2 instanceof ImageView) {
                                                    ImageView view3 = (ImageView) view2;
                                                    int index2 = row1 == 0 ? col1 : col1 + cols1;
                                                    // Cells beyond the color list keep whatever look
                                                    // they had.
                                                    if (index2 >= colorValues.size()) {
                                                        continue;
                                                    }
                                                    String colorHex2 = colorValues.get(index2);
                                                    int color2 = Color.parseColor(colorHex2);
                                                    // Swatches whose color equals the tapped one are
                                                    // skipped, which keeps the tapped swatch framed; a
                                                    // duplicate color elsewhere also stays as it was.
                                                    if (color2 != color) {
                                                        view3.setImageDrawable(null);
                                                        view3.setBackground(new ColorDrawable(color2));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (colorListener != null) {
                                        colorListener.onResult(color);
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
