/*
 * Declares one no-argument hook, onItemClick, for item clicks.
 */
package app.paint.number.colorlist;

public interface ColorItemListener {

    void onItemClick();

}
