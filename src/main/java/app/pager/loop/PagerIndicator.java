/*
 * Indicator operations a looping pager calls to select, animate and scroll positions.
 */
package app.pager.loop;

public interface PagerIndicator {
    void selectPosition(int index, int duration);
    void setCurrentPosition(int index);
    void setAnimated(boolean animated);
    void scrollTo(int position, float percent, int offset);
}
