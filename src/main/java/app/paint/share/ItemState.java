/*
 * Pairs a position with a selected flag, which is false when omitted.
 */
package app.paint.share;

public class ItemState {

    public int position;

    public boolean selected;

    public ItemState(int position) {
        this.position = position;
    }

    public ItemState(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }
}
