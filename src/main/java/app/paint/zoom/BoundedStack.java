package app.paint.zoom;

import java.util.Stack;

/**
 * Stack that evicts its oldest entries so no more than capacity items are kept.
 */
public class BoundedStack<T> extends Stack<T> {

    public int capacity;

    public BoundedStack(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public T push(T item) {
        // Drop the oldest entries once the capacity is reached
        while (this.size() >= capacity) {
            this.remove(0);
        }
        return super.push(item);
    }
}
