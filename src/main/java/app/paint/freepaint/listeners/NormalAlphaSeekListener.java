/*
 * Drives brush alpha from a seek bar. Touching the bar shows a hint container, each user move
 * updates the hint text and the paint view's alpha, and releasing the bar hides the hint.
 */
package app.paint.freepaint.listeners;

import android.view.View;
import android.widget.SeekBar;

import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

public class NormalAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final FreeNormalPaintActivity activity;

    public NormalAlphaSeekListener(FreeNormalPaintActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is offset by 5, so progress 0 gives alpha 5 and alpha never drops below 5;
            // changes not made by the user are ignored.
            int alpha = progress + 5;
            activity.brushAlphaToastText.setText(String.valueOf(alpha));
            activity.paintView.setBrushPaintAlpha(alpha);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.brushAlphaHintContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.brushAlphaHintContainer.setVisibility(View.INVISIBLE);
    }
}
