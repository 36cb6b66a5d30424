/*
 * Callback that receives a picked color of the implementer's type T.
 */
package lib.app.base.core.common.data.callback;

public interface OnColorSelectedListener<T> {
    void onColorSelected(T color);
}
