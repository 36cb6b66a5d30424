/*
 * Orders ArtEntry objects newest first by timestamp; returning a sign rather than the long gap
 * avoids truncating it to int.
 */
package app.task;

import app.data.model.ArtEntry;

import java.util.Comparator;

public class DescendingTimeComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        long gap = ((ArtEntry) object2).timestamp - ((ArtEntry) object1).timestamp;
        if (gap > 0) {
            return 1;
        } else if (gap < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
