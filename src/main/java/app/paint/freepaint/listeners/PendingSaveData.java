/*
 * Holds a bitmap together with its saved path; the path starts as the text "None".
 */
package app.paint.freepaint.listeners;

import android.graphics.Bitmap;

public class PendingSaveData {
    public String savedPath;
    public Bitmap bitmap;

    public PendingSaveData() {
        savedPath = "None";
    }
}
