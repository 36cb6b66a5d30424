/*
 * Implements ColorPickerSeekBar.ColorSeekBarListener and keeps the EditText given at construction
 * in a public field; the presenter argument is not stored.
 */
package app.dialog;

import android.widget.EditText;

import fly.coloraxy.art.paint.pixel.framework.view.ColorPickerSeekBar;

public class ColorSeekBarBinding implements ColorPickerSeekBar.ColorSeekBarListener {

    public final EditText editText;

    public ColorSeekBarBinding(DialogFactory presenter, EditText editText1) {
        this.editText = editText1;
    }
}
