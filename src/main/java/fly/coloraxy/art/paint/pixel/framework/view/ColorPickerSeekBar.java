/*
 * Maps the seek bar's progress to an opaque colour along a fixed route from black through blue,
 * green, cyan, red, magenta and yellow. onSizeChanged paints a matching gradient behind the track
 * and sets the maximum. onProgressChanged, registered on the bar itself in every constructor,
 * stores the colour and recolours the listener's text.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.dialog.ColorSeekBarBinding;

public class ColorPickerSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * The last colour computed in onProgressChanged. It is 0 until progress first changes.
     */
    public int color;
    public ColorSeekBarListener colorListener;
    public ColorPickerSeekBar(Context context) {
        super(context);
        setOnSeekBarChangeListener(this);
    }
    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }
    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(this);
    }

    public int getColor() {
        return color;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each 256 steps blend from one gradient stop to the next
        int r = 0;
        int g = 0;
        int b = 0;
        // Progress splits into seven 256-step segments. For example, progress 300 falls in the
        // second segment, giving g = 44 and b = 211, between blue and green. Progress of 1792 or
        // more leaves all channels at 0.
        if(progress<256){
            b = progress;
        }else if(progress<512){
            g = progress%256;
            b = 255-g;
        }else if(progress<768){
            g = 255;
            b = progress%256;
        }else if(progress<1024){
            r = progress%256;
            g = 255-r;
            b = 255-r;
        }else if(progress<1280){
            r = 255;
            b = progress%256;
        }else if(progress<1536){
            r = 255;
            g = progress%256;
            b = 255-g;
        }else if(progress<1792){
            r = 255;
            g = 255;
            b = progress%256;
        }
        int currentColor = Color.argb(0xff, r, g, b);
        color = currentColor;
        // The listener is used as a ColorSeekBarBinding, and its editText takes the new colour.
        // This runs for user and programmatic changes alike, because fromUser is not checked.
        if(colorListener!=null) {
            ColorSeekBarBinding binding = (ColorSeekBarBinding)this.colorListener;
            binding.editText.setTextColor(currentColor);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spreads over the measured width minus the thumb's width and clamps beyond
        // that.
        LinearGradient gradient = new LinearGradient(0, 0, this.getMeasuredWidth() - this.getThumb().getIntrinsicWidth(), 0,
                new int[]{Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED,
                        Color.MAGENTA, Color.YELLOW, 16777215}, null, Shader.TileMode.CLAMP);
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setShader(gradient);
        this.setProgressDrawable(drawable);
        // 1791 = 7 * 256 - 1, so each of the seven segments gets 256 progress steps.
        this.setMax(1791);//black->blue->green->cyan->red->magenta->yellow->white
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(colorListener==null){
            return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(colorListener==null){
            return;
        }
    }

    public interface ColorSeekBarListener{

    }
    public void setOnColorSeekbarChangeListener(ColorSeekBarListener listener){
        this.colorListener = listener;
    }
}
