// Stand-in for the native OpenCV line-art scanner library (not served by any registry).
package fly.color.libopencv;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the native OpenCV line-art scanner: finds edges (Sobel on the NV21 luma plane) and
 * draws them black on white.
 */
public class SmartScanner {

    /** Longest side of the line art, in pixels. */
    public static final int MAX_SIZE = 1080;
    /** Gradient strength (0..1443) from which a pixel counts as an edge. */
    public static final int EDGE_THRESHOLD = 96;

    public static float calculateScaleRatio(int width, int height) {
        return Math.min(1f, (float) MAX_SIZE / Math.max(width, height));
    }

    public Bitmap preparePreviewBitmap(int width, int height) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    /**
     * Scans the mask rectangle (x, y, maskWidth, maskHeight) of the NV21 frame, rotated by
     * rotation degrees (0, 90, 180, 270), and writes the edges into out, scaled by ratio.
     */
    public static void previewScan(byte[] nv21, int width, int height, int rotation, int x, int y,
                                   int maskWidth, int maskHeight, Bitmap out, float ratio) {
        int outW = out.getWidth();
        int outH = out.getHeight();
        int[] pixels = new int[outW * outH];
        for (int oy = 0; oy < outH; oy++) {
            for (int ox = 0; ox < outW; ox++) {
                // Point in the rotated mask, then in the frame.
                float mx = ox / ratio;
                float my = oy / ratio;
                int fx, fy;
                switch (rotation) {
                    case 90:
                        fx = (int) my;
                        fy = (int) (maskHeight - 1 - mx);
                        break;
                    case 180:
                        fx = (int) (maskWidth - 1 - mx);
                        fy = (int) (maskHeight - 1 - my);
                        break;
                    case 270:
                        fx = (int) (maskWidth - 1 - my);
                        fy = (int) mx;
                        break;
                    default:
                        fx = (int) mx;
                        fy = (int) my;
                }
                fx += x;
                fy += y;
                int gx = luma(nv21, width, height, fx + 1, fy - 1) + 2 * luma(nv21, width, height, fx + 1, fy)
                        + luma(nv21, width, height, fx + 1, fy + 1) - luma(nv21, width, height, fx - 1, fy - 1)
                        - 2 * luma(nv21, width, height, fx - 1, fy) - luma(nv21, width, height, fx - 1, fy + 1);
                int gy = luma(nv21, width, height, fx - 1, fy + 1) + 2 * luma(nv21, width, height, fx, fy + 1)
                        + luma(nv21, width, height, fx + 1, fy + 1) - luma(nv21, width, height, fx - 1, fy - 1)
                        - 2 * luma(nv21, width, height, fx, fy - 1) - luma(nv21, width, height, fx + 1, fy - 1);
                boolean edge = Math.sqrt((double) gx * gx + (double) gy * gy) >= EDGE_THRESHOLD;
                pixels[oy * outW + ox] = edge ? Color.BLACK : Color.WHITE;
            }
        }
        out.setPixels(pixels, 0, outW, 0, 0, outW, outH);
    }

    /** Luma of a pixel, its coordinates clamped into the frame. */
    private static int luma(byte[] nv21, int width, int height, int px, int py) {
        px = Math.max(0, Math.min(width - 1, px));
        py = Math.max(0, Math.min(height - 1, py));
        return nv21[py * width + px] & 0xFF;
    }
}
