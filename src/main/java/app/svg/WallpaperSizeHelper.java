package app.svg;

import app.task.ScreenUtils;

/**
 * Size of a saved wallpaper: as tall as the screen, keeping the picture's aspect ratio.
 */
public class WallpaperSizeHelper {

    public static int[] getWallpaperSize(int width, int height) {
        int screenHeight = Math.max(ScreenUtils.getScreenHeight(), 1);
        // Width scales by screenHeight / height. For example, a 600x800 picture on a 1600-pixel
        // screen gives 1200x1600. The width is never below 1.
        return new int[]{Math.max(1, Math.round(width * (float) screenHeight / height)), screenHeight};
    }
}
