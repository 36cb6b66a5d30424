package app.widget;

/**
 * A view of the photo editor that takes a border width and its four paddings.
 */
public interface PaddingTarget {
    void setBorderPadding(int borderWidth, int left, int top, int right, int bottom);
}
