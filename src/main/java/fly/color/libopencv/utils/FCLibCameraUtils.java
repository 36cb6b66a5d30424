/*
 * Converts between Android bitmaps, ARGB pixel arrays, JPEG-decoded images and a YUV 4:2:0 byte
 * layout, and rotates bitmaps. In that layout the full-size luma plane comes first, followed by
 * interleaved chroma pairs. There are two RGB-to-YUV paths. getYUVDataByBitmap reads pixels
 * through getArgbFromBitmap and encodes with encodeYUV420SP, while getYUVByBitmap encodes with
 * rgb2YCbCr420. Both use the same integer coefficients but place chroma differently. The class has
 * no fields, so its methods share no state.
 */
package fly.color.libopencv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class FCLibCameraUtils {

    public static Bitmap convertYUVDataToBitmap(byte[] data, int w, int h) {
        try {
            // The buffer is compressed to JPEG at quality 100 over the whole w by h rectangle and
            // then decoded again. Any exception here is printed and gives null.
            YuvImage image = new YuvImage(data, 17, w, h, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, w, h), 100, stream);
            return bytes2Bitmap(stream.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        // Luma fills the first width*height bytes. Chroma pairs are appended from that offset in
        // V, U order, so yuv420sp needs at least width*height*3/2 bytes.
        int frameSize = width * height;
        int yIndex = 0;
        int uvIndex = frameSize;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int a = (argb[j * width + i] & 0xff000000) >> 24;
                int r = (argb[j * width + i] & 0xff0000) >> 16;
                int g = (argb[j * width + i] & 0xff00) >> 8;
                int b = (argb[j * width + i] & 0xff) >> 0;
                // This is fixed-point math: the +128 rounds before the shift by 8. White
                // (255,255,255) gives y = (56100+128)>>8 + 16 = 235 and u = v = 128, and black
                // gives y = 16.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                yuv420sp[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                // Chroma is sampled on even rows at even pixel indexes that have a right neighbour
                if (j % 2 == 0 && (j * width + i) % 2 == 0 && i + 1 < width) {
                    yuv420sp[uvIndex++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    yuv420sp[uvIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }
            }
        }
    }

    public static byte[] getYUVDataByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = getArgbFromBitmap(bitmap);

        // The buffer holds three bytes for every two pixels. For example, a 4x2 bitmap gives 8
        // luma bytes plus 4 chroma bytes, 12 in all.
        byte[] yuv = new byte[w * h * 3 / 2];
        encodeYUV420SP(yuv, argb, w, h);

        return yuv;
    }

    public static Bitmap bytes2Bitmap(byte[] data) {
        // A decode failure also yields null from BitmapFactory.
        return data.length != 0 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }

    public static int[] getArgbFromBitmap(Bitmap bitmap) {
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return argb;
    }

    /**
     * Unlike getYUVDataByBitmap, this path goes through rgb2YCbCr420 and its own layout.
     */
    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return rgb2YCbCr420(pixels, width, height);
        }
    }

    public static byte[] rgb2YCbCr420(int[] pixels, int width, int height) {
        byte[] yuv420sp = new byte[0];
        try {
            int R;
            int G;
            int B;
            int Y;
            int Cr;
            int Cb;
            final int frameSize = width * height;
            int size = frameSize * 3 / 2;
            yuv420sp = new byte[size];
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    // R is taken from bits 16-23 and B from the lowest byte, as getYUVDataByBitmap
                    // unpacks the same ARGB int.
                    R = (pixels[j * width + i]) >> 16 & 0xFF;
                    G = (pixels[j * width + i]) >> 8 & 0xFF;
                    B = pixels[j * width + i] & 0xFF;
                    Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                    // The value named Cr uses the coefficients that encodeYUV420SP assigns to u,
                    // and it is written first in each pair.
                    Cr = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                    Cb = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                    // Luma is clamped to 16..255, while chroma is clamped to 0..255.
                    if (Y < 16) {
                        Y = 16;
                    } else if (Y > 255) {
                        Y = 255;
                    }
                    if (Cr < 0) {
                        Cr = 0;
                    } else if (Cr > 255) {
                        Cr = 255;
                    }
                    if (Cb < 0) {
                        Cb = 0;
                    } else if (Cb > 255) {
                        Cb = 255;
                    }
                    yuv420sp[j * width + i] = (byte) Y;
                    // Each 2x2 block shares one chroma pair: j>>1 picks the chroma row and i&~1
                    // the even column. Later pixels of the block overwrite earlier ones, so the
                    // bottom-right pixel wins. For example, width 4, j=1, i=3 gives frameSize+2.
                    int index = frameSize + (j >> 1) * width + (i & ~1);
                    // With an odd height the last row overruns the buffer. For width 2 and height
                    // 3, size is 9 and j=2 gives index 8, so the second byte would land at 9 and
                    // null is returned.
                    if (index >= size) {
                        return null;
                    }
                    yuv420sp[index++] = (byte) Cr;
                    if (index >= size) {
                        return null;
                    }
                    yuv420sp[index] = (byte) Cb;
                }
            }
        } catch (Exception e) {
            // After an exception the array is returned only partly filled, or empty if allocation
            // failed.
            e.printStackTrace();
            FCLibLogUtils.e(FCLibLogUtils.TAG_CAMERA, "FCLibCameraUtils rgb2YCbCr420 =====> e: " + e + " width: " + width + " height: " + height);
        }
        return yuv420sp;
    }

    public static Bitmap rotateBitmap(int orientationDegree, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientationDegree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The source is recycled only when createBitmap returned a new object, so the passed
            // bitmap must not be used after such a rotation.
            if (rotated != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return rotated;
        }
    }
}
