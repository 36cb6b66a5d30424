/*
 * An image view whose drawable-state hook asks the superclass for one extra state slot and then
 * throws NullPointerException instead of returning.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageCheckBoxView$CheckedImageView extends AppCompatImageView {

    protected ImageCheckBoxView$CheckedImageView() {
        super(null);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        super.onCreateDrawableState(extraSpace+1);
        throw new NullPointerException();
    }
}
