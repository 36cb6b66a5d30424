package app.widget;

import fly.coloraxy.art.paint.pixel.framework.view.DraggedTextView;

/**
 * A view of the photo editor that takes dragged text.
 */
public interface TextDropTarget {
    void addDraggedText(DraggedTextView textView);
}
