/*
 * Holds a media item's name and path. The folder argument is not stored, and neither is the
 * segment after the last '/' that the path constructor works out. That constructor sets both name
 * and path to the full imagePath.
 */
package app.model;

import android.text.TextUtils;

public class MediaItem {

    public final String name;
    public final String path;

    public MediaItem(String folder, String name, String path) {
        if (TextUtils.isEmpty(folder)) {

        }
        this.name = name;
        this.path = path;
    }

    public MediaItem(String imagePath) {
        String folder;
        //获取图片文件名
        if (TextUtils.isEmpty(imagePath)) {
            folder = "Unknown";
        } else {
            int lastSeparator = imagePath.lastIndexOf(47);
            folder = imagePath.substring(lastSeparator + 1);
        }
        if (TextUtils.isEmpty(folder)) {

        }
        this.name = imagePath;
        this.path = imagePath;
    }
}
