/*
 * Drives brush size from a seek bar. Touching the bar shows a hint container, each user move
 * updates the hint text and the paint view's brush size, and releasing the bar hides the hint
 * again.
 */
package app.paint.freepaint.listeners;

import android.view.View;
import android.widget.SeekBar;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

public class NormalSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final FreeNormalPaintActivity activity;

    public NormalSizeSeekListener(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is offset by 1, so progress 0 gives size 1 and the brush never gets size 0;
            // changes not made by the user are ignored.
            int size = progress + 1;
            activity.brushSizeToastText.setText(String.valueOf(size));
            activity.paintView.setBrushPaintSize(size);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.brushSizeHintContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.brushSizeHintContainer.setVisibility(View.INVISIBLE);
    }
}
