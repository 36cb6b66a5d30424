/*
 * Connects a SeekBar to the undo stack size. While the bar moves, it updates the shared holder and
 * the label. When the drag stops, it saves the value under "stack_max_size" and logs it to two
 * analytics services under the same event name.
 */
package app.dialog;

import app.helper.AppUtils;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import fly.coloraxy.art.paint.pixel.R;

public class UndoStackSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final UndoStackHolder sizeHolder;
    public final TextView sizeLabel;
    public final Context context;


    public UndoStackSeekListener(UndoStackHolder sizeHolder1, TextView sizeValue, Context context) {
        this.sizeHolder = sizeHolder1;
        this.sizeLabel = sizeValue;
        this.context = context;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress is offset by 3, so progress 0 gives a size of 3 and progress 7 gives 10; the
        // stored size is never below 3.
        this.sizeHolder.size = 3 + progress;
        this.sizeLabel.setText(context.getText(R.string.settings_undo_stack_size_str) + " : " + sizeHolder.size);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value is saved and logged only when the drag ends, not on every intermediate
        // progress step.
        AppUtils.writeIntPreference(this.context,"stack_max_size", this.sizeHolder.size);
        String eventName = "App_SettingsFragment_Stack_Selected";
        String[] params = {"Count", String.valueOf(this.sizeHolder.size)};

        AppUtils.logFlurryEvent(eventName, params);
        AppUtils.logAnalyticsEvent(eventName, params);
    }


}
