/*
 * Static helpers for a painting app that cover bitmap effects (pencil sketch, channel inversion, a
 * matrix filter that leaves only pure white as white), shade palettes built around one color, and
 * the on-disk layout of saved paints. Folder paths are layered: getAppFilesPath makes an app
 * folder under the files directory, getMyArtPath, getShareCommonPath and getCameraBasePath build
 * beneath it, and the paint, video, lookup and delete methods resolve names inside MyArt through
 * AppUtils naming helpers. nextCameraIndex scans MyArt, so the name cacheBitmap picks depends on
 * which camera paints are already saved. buildShades works through adjustBrightness,
 * removeWhiteColors and replaceTrailingMarker. The remaining members are small collection, text
 * and number utilities with no shared state.
 */
package alderix.paint.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.ads.BaseApplication;
import app.analytics.events.EventDispatcher;
import app.data.model.ArtEntry;
import app.data.model.ResourceItem;
import app.paint.save.PaintSaver;
import app.prefs.SharedPrefs;
import app.task.DescendingTimeComparator;
import app.color.art.studio.core.modules.util.common.AppUtils;



import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.IDN;
import java.net.InetAddress;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;



/**
 * All members are static and no fields are kept, so the only state the methods share is the folder
 * tree on disk and the SharedPrefs entries touched during deletion.
 */
public class BitmapHelper {

    /**
     * Scales the given size down so that it fits the device's maximum GL texture size.
     */
    public static float[] fitToMaxTextureSize(float width, float height) {
        // Stays 0 when the query fails, and the size check below treats 0 as "limit unknown".
        int maxTextureSize;
        try {
            // GL_MAX_TEXTURE_SIZE can only be read while a GL context is current, so a throwaway
            // 64x64 pbuffer surface and a GLES 1 context are created and made current just for the
            // query.
            EGL10 egl10 = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl10.eglInitialize(display, new int[2]);
            int[] configAttribs = {EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            egl10.eglChooseConfig(display, configAttribs, configs, 1, configCount);
            EGLConfig config = configs[0];
            int[] surfaceAttribs = {EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE};
            EGLSurface surface = egl10.eglCreatePbufferSurface(display, config, surfaceAttribs);
            int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE};
            EGLContext context = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
            egl10.eglMakeCurrent(display, surface, surface, context);
            int[] maxSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            // The context is unbound before the surface and context are destroyed and the display
            // is terminated, so the method leaves no EGL objects behind.
            egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl10.eglDestroySurface(display, surface);
            egl10.eglDestroyContext(display, context);
            egl10.eglTerminate(display);
            maxTextureSize = maxSize[0];
        } catch (Exception e) {
            e.printStackTrace();
            // When any EGL or GL step throws, the size falls back to 0, and the method then
            // returns the input width and height unchanged.
            maxTextureSize = 0;
        }
        if (maxTextureSize > 0 && (width > maxTextureSize || height > maxTextureSize)) {
            // One pixel under the limit is used and both sides share one factor, which keeps the
            // aspect ratio. With a limit of 4096 and a size of 8000x6000, limit is 4095 and the
            // factor is min(4095/8000, 4095/6000, 1) = 0.511875, giving 4095 x round(3071.25) =
            // 4095x3071.
            float limit = (float) maxTextureSize - 1.0F;
            float min = Math.min(Math.min(limit / width, limit / height), 1.0F);
            return new float[]{Math.round(width * min), Math.round(height * min)};
        }
        return new float[]{width, height};
    }


    /**
     * Creates a pencil sketch from the input bitmap using grayscale inversion,
     * Gaussian blur and a color dodge blend.
     *
     * @param bitmap The input Bitmap to apply the pencil sketch effect.
     * @param radius The blur radius in pixels.
     * @param sigma  The standard deviation of the Gaussian blur.
     * @return A new Bitmap representing the pencil sketch version.
     */
    public static Bitmap toPencilSketch(Bitmap bitmap, int radius, int sigma) {
        // The whole image is read into an int array of width*height, and two more arrays of that
        // size (invertedPixels and horizontalPass) are allocated below, so memory use grows with
        // three full copies of the pixels.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int size = width * height;
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Step 1: Convert to grayscale
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                int pixel = pixels[index];
                int R = (pixel & 0xff0000) >> 16;
                int G = (pixel & 0xff00) >> 8;
                int B = pixel & 0xff;
                // Luma weights turn RGB into one gray level. The result is written back with full
                // alpha, so transparency in the input is dropped from here on.
                int gray = (int) (0.299f * R + 0.587f * G + 0.114f * B);
                pixels[index] = (gray << 16) | (gray << 8) | gray | 0xff000000;
            }
        }

        // Step 2: Invert for sketch effect
        int[] invertedPixels = new int[size];
        for (int i = 0; i < size; i++) {
            // Every channel of a gray pixel is equal, so the low byte is enough to read the value
            // here and in the passes below.
            int pixel = pixels[i] & 0xff;
            int invPixel = 255 - pixel;
            invertedPixels[i] = (invPixel << 16) | (invPixel << 8) | invPixel | 0xff000000;
        }

        // Step 3: Apply Gaussian blur
        int kernelSize = 2 * radius + 1;
        float[] gaussianKernel = new float[kernelSize];
        // Each weight is exp(-i²/(2·sigma²)) times the normal-distribution constant. The constant
        // cancels in the normalization below, so only the relative shape of the curve matters.
        float constant = (float) (1.0 / (Math.sqrt(2 * Math.PI) * sigma));
        float exponent = -1f / (2f * sigma * sigma);
        float total = 0;
        for (int i = -radius; i <= radius; i++) {
            float value = (float) (Math.exp(i * (exponent * i)) * constant);
            gaussianKernel[i + radius] = value;
            total += value;
        }
        // Dividing by the total makes the weights sum to 1. With radius 1 and sigma 1 the raw
        // weights are in the ratio 0.6065 : 1 : 0.6065, which normalizes to about 0.274, 0.452 and
        // 0.274.
        for (int i = 0; i < kernelSize; i++) {
            gaussianKernel[i] /= total;
        }
        // The horizontal pass runs first, then the vertical pass. Together they form a
        // separable 2D blur.
        int[] horizontalPass = new int[size];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float sum = 0, kernelSum = 0;
                for (int ky = -radius; ky <= radius; ky++) {
                    int ix = x + ky;
                    // Taps that fall outside the row are skipped, and the sum is divided by the
                    // weights actually used, so edge pixels are averaged over fewer neighbours
                    // without darkening.
                    if (ix >= 0 && ix < width) {
                        int pixel = invertedPixels[y * width + ix] & 0xff;
                        sum += pixel * gaussianKernel[ky + radius];
                        kernelSum += gaussianKernel[ky + radius];
                    }
                }
                int blurredPixel = (int) (sum / kernelSum);
                horizontalPass[y * width + x] = (blurredPixel << 16) | (blurredPixel << 8) | blurredPixel | 0xff000000;
            }
        }
        // The vertical pass reads only horizontalPass, so it can write its output back into
        // invertedPixels; from here on that array holds the blurred inverted image.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                float sum = 0, kernelSum = 0;
                for (int ky = -radius; ky <= radius; ky++) {
                    int iy = y + ky;
                    if (iy >= 0 && iy < height) {
                        int pixel = horizontalPass[iy * width + x] & 0xff;
                        sum += pixel * gaussianKernel[ky + radius];
                        kernelSum += gaussianKernel[ky + radius];
                    }
                }
                int blurredPixel = (int) (sum / kernelSum);
                invertedPixels[y * width + x] = (blurredPixel << 16) | (blurredPixel << 8) | blurredPixel | 0xff000000;
            }
        }

        // Step 4: Blend the original with the sketch
        for (int i = 0; i < size; i++) {
            int original = pixels[i] & 0xff;
            int blurred = invertedPixels[i] & 0xff;
            // Color dodge: base + base*blend/(255-blend), with 255 handled first so the divisor is
            // never zero. Original 100 with blurred 55 gives 100 + 5500/200 = 127; original 100
            // with blurred 155 gives 100 + 15500/100 = 255, already at the cap.
            int blended = blurred == 255 ? 255 : original + ((original * blurred) / (255 - blurred));
            blended = blended > 255 ? 255 : blended;
            pixels[i] = (blended << 16) | (blended << 8) | blended | 0xff000000;
        }

        // The pixels are all opaque gray, and RGB_565 stores no alpha with 5 to 6 bits per
        // channel, so the returned bitmap holds fewer gray levels than the 256 computed above.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
    }


    /**
     * Draws the bitmap onto itself through a combined color matrix filter.
     *
     * @param bitmap
     */
    public static void applyInvertFilter(Bitmap bitmap) {
        if (bitmap == null) // if it doesn't exist exit;
            return;
        // The first matrix maps each RGB channel c to 255 - c and alpha a to -a.
        float MAT[] = new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, -1, 0
        };
        ColorMatrix cm1 = new ColorMatrix(MAT);
        float MAT2[] = new float[] {
                255, 255, 255, 0, 0,
                255, 255, 255, 0, 0,
                255, 255, 255, 0, 0,
                0, 0, 0, 1, 0
        };
        // The second matrix sets each of R, G and B to 255 times the sum of the three inverted
        // channels, and keeps alpha.
        ColorMatrix cm2 = new ColorMatrix(MAT2);
        float MAT3[] = new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, -1, 0
        };
        // The third matrix repeats the first: RGB c becomes 255 - c and alpha is negated again, so
        // the two negations restore the original alpha.
        ColorMatrix cm3 = new ColorMatrix(MAT3);
        ColorMatrix cmTotal = new ColorMatrix();
        // postConcat applies each added matrix after the ones already in cmTotal, so the pixel
        // goes through cm1, then cm2, then cm3.
        cmTotal.postConcat(cm1);
        cmTotal.postConcat(cm2);
        cmTotal.postConcat(cm3);
        // The three matrices form one matrix, so only the final values are clamped to 0..255. With
        // S = R+G+B, each channel becomes 255 - 255·(765 - S): S = 765 (pure white) gives 255, and
        // S = 764 already gives a large negative value that clamps to 0. Every pixel that is not
        // exactly white turns black, and alpha is kept.
        final ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cmTotal);

        final Paint paintInvert = new Paint();
        paintInvert.setColorFilter(cf);
        // Canvas needs a mutable bitmap; an immutable one makes the Canvas constructor throw. The
        // filtered bitmap is drawn over its own pixels with the Paint's default source-over
        // blending.
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paintInvert);
    }

    // Inverts the RGB channels in place, keeping alpha.
    public static Bitmap invertColors(final Bitmap src) {
        // Rewrites the pixels of src itself and returns the same object, so src must be mutable
        // for setPixels, and any other holder of the bitmap sees the change.
        final int width = src.getWidth();
        final int height = src.getHeight();
        final int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            final int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];
                int alpha = (pixel >> 24) & 0xFF;
                int red = (pixel >> 16) & 0xFF;
                int green = (pixel >> 8) & 0xFF;
                int blue = (pixel >> 0) & 0xFF;

                red = 255 - red;
                green = 255 - green;
                blue = 255 - blue;

                // Each channel becomes 255 minus itself while alpha is carried over, so 0x80123456
                // becomes 0x80EDCBA9.
                pixels[offset + x] = (alpha << 24) | ((red << 16) & 0x00ff0000) | ((green << 8) & 0x0000ff00) | ((blue << 0) & 0x000000ff);
            }
        }
        src.setPixels(pixels, 0, width, 0, 0, width, height);
        return src;
    }

    /**
     * Returns the PNG path of the given paint in the MyArt folder.
     */
    public static String getPaintFilePath(String fileName, int fileType) {
        // Calling getMyArtPath creates the MyArt folder if it is missing. The returned path is
        // only built here and the file may not exist; hasPaintFile does the existence check.
        String dirPath = getMyArtPath();
        String pngName = AppUtils.appendPaintIndex(AppUtils.getFileBaseName(fileName), fileType) + ".png";
        return dirPath + "/" + pngName;
    }

    /**
     * Returns one more than the largest camera index found among the PNG names in MyArt, or 1 when
     * the folder cannot be listed or no name yields an index.
     */
    public static int nextCameraIndex() {
        int result = 1;
        try {
            final String paintDirPath = getMyArtPath();
            final File fileDir = new File(paintDirPath);
            final File[] files = fileDir.listFiles();
            int index = 0;
            if (files != null) {
                // Compute current max file index
                String fileName;
                String baseName;
                for (int i = 0; i < files.length; i++) {
                    fileName = files[i].getName();
                    // Matches ".png" anywhere in the name, not only as the extension.
                    if (fileName.contains(".png")) {
                        baseName = AppUtils.getFileBaseName(fileName);
                        if (!baseName.contains("cameras")) {
                            continue;
                        }
                        // The index is the fourth '_' field of the part before '-'
                        if (baseName.contains("-")) {
                            // The base name "cli_cameras_1_7-0" becomes "cli_cameras_1_7" before
                            // '-', whose fourth '_' field is "7". Names with fewer than four
                            // fields are skipped.
                            final String subBaseName = baseName.split("-")[0];
                            if (!subBaseName.contains("_")) {
                                continue;
                            }
                            final String[] fields = subBaseName.split("_");
                            if (fields.length < 4) {
                                continue;
                            }
                            final String strIndex = fields[3];
                            // A fourth field that is not a number throws NumberFormatException.
                            // The catch below then leaves result at 1, dropping any larger index
                            // already found in the loop.
                            final int fileIndex = Integer.parseInt(strIndex);
                            if (fileIndex > index) { // Find the max one.
                                index = fileIndex;
                            }
                        } else {
                            if (!baseName.contains("_")) {
                                continue;
                            }
                            final String[] fields = baseName.split("_");
                            if (fields.length < 4) {
                                continue;
                            }
                            final String strIndex = fields[3];
                            final int fileIndex = Integer.parseInt(strIndex);
                            if (fileIndex > index) { // Find the max one.
                                index = fileIndex;
                            }
                        }
                    }
                }
            }
            // With camera files indexed 3 and 7, index ends at 7 and the method returns 8.
            result = index + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Alpha is ignored. The channels are weighted and summed, and a color counts as dark when that
     * sum is below 192.
     */
    public static boolean isDark(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Pure white sums to about 252.7, so it is not dark; mid gray (128,128,128) sums to about
        // 126.8, so it is dark.
        return !(red * 0.299f + green * 0.578f + blue * 0.114f >= 192);
    }

    // Builds ten shades of the color, replacing duplicates and near-white shades when needed.
    public static List<Integer> buildShades(final int color) {
        // remainColors starts as another reference to colors, so the clear/addAll deduplication
        // below changes what remainColors holds until it is reassigned to the filtered copy.
        final ArrayList<Integer> colors = new ArrayList<Integer>();
        List<Integer> remainColors = colors;
        colors.add(adjustBrightness(color, -94));
        colors.add(adjustBrightness(color, -78));
        colors.add(adjustBrightness(color, -62));
        colors.add(adjustBrightness(color, -46));
        // The middle offset comes to 15, so the middle shade is close to the input color.
        int midOffset = (int) (30 * 0.5F);
        colors.add(adjustBrightness(color, midOffset));
        colors.add(adjustBrightness(color, 46));
        colors.add(adjustBrightness(color, 62));
        colors.add(adjustBrightness(color, 78));
        colors.add(adjustBrightness(color, 94));
        colors.add(adjustBrightness(color, 110));
        int colorCount = colors.size();
        // Equal last entries mean brightening has clamped every channel to 255, so the list is
        // rebuilt darker. The else branch below handles equal first entries, where darkening has
        // clamped to 0. Only the two ends are compared, so duplicates in the middle alone do not
        // trigger a rebuild.
        if (colors.get(colorCount - 1).intValue() == colors.get(colorCount - 2).intValue()) {
            // 去除重复的颜色
            LinkedHashSet<Integer> set = new LinkedHashSet<>(colors.size());
            // LinkedHashSet drops repeated colors but keeps first-seen order, so the shades stay
            // sorted from dark to light.
            set.addAll(remainColors);
            colors.clear();
            colors.addAll(set);
            // 去除后剩余的颜色数量
            remainColors = removeWhiteColors(remainColors);
            int remainColoringCount = remainColors.size();
            if (remainColoringCount < colorCount) {
                // colorCount is still 10, taken before deduplication, so the shortfall counts both
                // duplicates and near-white shades removed. Each case builds a new ten-entry list,
                // with a darker window of offsets for a larger shortfall.
                int needRecolorCount = colorCount - remainColoringCount;
                // For opaque white, all positive offsets clamp to white, so deduplication leaves
                // the four darker shades plus one white. Removing that white leaves 4, a shortfall
                // of 6, and the case for 6 returns offsets -270 to -126, which on 255 give 0, 1,
                // 17, ... 129.
                if (needRecolorCount == 1) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -126));
                    reColors.add(adjustBrightness(color, -110));
                    reColors.add(adjustBrightness(color, -94));
                    reColors.add(adjustBrightness(color, -78));
                    reColors.add(adjustBrightness(color, -62));
                    reColors.add(adjustBrightness(color, -46));
                    reColors.add(adjustBrightness(color, midOffset));
                    reColors.add(adjustBrightness(color, 46));
                    reColors.add(adjustBrightness(color, 62));
                    reColors.add(adjustBrightness(color, 78));
                    // The third argument is the next darker step, used only when the last entry is
                    // -1.
                    return replaceTrailingMarker(reColors, color, -142);
                }
                if (needRecolorCount == 2) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -142));
                    reColors.add(adjustBrightness(color, -126));
                    reColors.add(adjustBrightness(color, -110));
                    reColors.add(adjustBrightness(color, -94));
                    reColors.add(adjustBrightness(color, -78));
                    reColors.add(adjustBrightness(color, -62));
                    reColors.add(adjustBrightness(color, -46));
                    reColors.add(adjustBrightness(color, midOffset));
                    reColors.add(adjustBrightness(color, 46));
                    reColors.add(adjustBrightness(color, 62));
                    return replaceTrailingMarker(reColors, color, -158);
                }
                if (needRecolorCount == 3) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -174));
                    reColors.add(adjustBrightness(color, -158));
                    reColors.add(adjustBrightness(color, -142));
                    reColors.add(adjustBrightness(color, -126));
                    reColors.add(adjustBrightness(color, -110));
                    reColors.add(adjustBrightness(color, -94));
                    reColors.add(adjustBrightness(color, -78));
                    reColors.add(adjustBrightness(color, -62));
                    reColors.add(adjustBrightness(color, -46));
                    reColors.add(adjustBrightness(color, midOffset));
                    return replaceTrailingMarker(reColors, color, -190);
                }
                if (needRecolorCount == 4) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -206));
                    reColors.add(adjustBrightness(color, -190));
                    reColors.add(adjustBrightness(color, -174));
                    reColors.add(adjustBrightness(color, -158));
                    reColors.add(adjustBrightness(color, -142));
                    reColors.add(adjustBrightness(color, -126));
                    reColors.add(adjustBrightness(color, -110));
                    reColors.add(adjustBrightness(color, -94));
                    reColors.add(adjustBrightness(color, -78));
                    reColors.add(adjustBrightness(color, -62));
                    return replaceTrailingMarker(reColors, color, -222);
                }
                if (needRecolorCount == 5) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -238));
                    reColors.add(adjustBrightness(color, -222));
                    reColors.add(adjustBrightness(color, -206));
                    reColors.add(adjustBrightness(color, -190));
                    reColors.add(adjustBrightness(color, -174));
                    reColors.add(adjustBrightness(color, -158));
                    reColors.add(adjustBrightness(color, -142));
                    reColors.add(adjustBrightness(color, -126));
                    reColors.add(adjustBrightness(color, -110));
                    reColors.add(adjustBrightness(color, -94));
                    return replaceTrailingMarker(reColors, color, -254);
                }
                if (needRecolorCount == 6) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -270));
                    reColors.add(adjustBrightness(color, -254));
                    reColors.add(adjustBrightness(color, -238));
                    reColors.add(adjustBrightness(color, -222));
                    reColors.add(adjustBrightness(color, -206));
                    reColors.add(adjustBrightness(color, -190));
                    reColors.add(adjustBrightness(color, -174));
                    reColors.add(adjustBrightness(color, -158));
                    reColors.add(adjustBrightness(color, -142));
                    reColors.add(adjustBrightness(color, -126));
                    return replaceTrailingMarker(reColors, color, -286);
                }
                if (needRecolorCount == 7) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -286));
                    reColors.add(adjustBrightness(color, -270));
                    reColors.add(adjustBrightness(color, -254));
                    reColors.add(adjustBrightness(color, -238));
                    reColors.add(adjustBrightness(color, -222));
                    reColors.add(adjustBrightness(color, -206));
                    reColors.add(adjustBrightness(color, -190));
                    reColors.add(adjustBrightness(color, -174));
                    reColors.add(adjustBrightness(color, -158));
                    reColors.add(adjustBrightness(color, -142));
                    return replaceTrailingMarker(reColors, color, -302);
                }
                if (needRecolorCount == 8) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -302));
                    reColors.add(adjustBrightness(color, -286));
                    reColors.add(adjustBrightness(color, -270));
                    reColors.add(adjustBrightness(color, -254));
                    reColors.add(adjustBrightness(color, -238));
                    reColors.add(adjustBrightness(color, -222));
                    reColors.add(adjustBrightness(color, -206));
                    reColors.add(adjustBrightness(color, -190));
                    reColors.add(adjustBrightness(color, -174));
                    reColors.add(adjustBrightness(color, -158));
                    return replaceTrailingMarker(reColors, color, -318);
                }
                if (needRecolorCount == 9) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -334));
                    reColors.add(adjustBrightness(color, -318));
                    reColors.add(adjustBrightness(color, -302));
                    reColors.add(adjustBrightness(color, -286));
                    reColors.add(adjustBrightness(color, -270));
                    reColors.add(adjustBrightness(color, -254));
                    reColors.add(adjustBrightness(color, -238));
                    reColors.add(adjustBrightness(color, -222));
                    reColors.add(adjustBrightness(color, -206));
                    reColors.add(adjustBrightness(color, -190));
                    return replaceTrailingMarker(reColors, color, -350);
                }
            }
        } else if (colors.get(0).intValue() == colors.get(1).intValue()) {
            // 去除重复的颜色
            LinkedHashSet<Integer> set = new LinkedHashSet<>(colors.size());
            set.addAll(remainColors);
            colors.clear();
            colors.addAll(set);
            // 去除后剩余的颜色数量
            remainColors = removeWhiteColors(remainColors);
            int remainColoringCount = remainColors.size();
            // Here the darkest shades have clamped to the same color, so each shortfall picks a
            // lighter window of offsets, moving one 16-step further up for each extra missing
            // shade.
            if (remainColoringCount < colorCount) {
                int needRecolorCount = colorCount - remainColoringCount;
                if (needRecolorCount == 1) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -78));
                    reColors.add(adjustBrightness(color, -62));
                    reColors.add(adjustBrightness(color, -46));
                    reColors.add(adjustBrightness(color, midOffset));
                    reColors.add(adjustBrightness(color, 46));
                    reColors.add(adjustBrightness(color, 62));
                    reColors.add(adjustBrightness(color, 78));
                    reColors.add(adjustBrightness(color, 94));
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    return replaceTrailingMarker(reColors, color, -94);
                }
                if (needRecolorCount == 2) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -62));
                    reColors.add(adjustBrightness(color, -46));
                    reColors.add(adjustBrightness(color, midOffset));
                    reColors.add(adjustBrightness(color, 46));
                    reColors.add(adjustBrightness(color, 62));
                    reColors.add(adjustBrightness(color, 78));
                    reColors.add(adjustBrightness(color, 94));
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    reColors.add(adjustBrightness(color, 142));
                    return replaceTrailingMarker(reColors, color, -78);
                }
                if (needRecolorCount == 3) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, -46));
                    reColors.add(adjustBrightness(color, midOffset));
                    reColors.add(adjustBrightness(color, 46));
                    reColors.add(adjustBrightness(color, 62));
                    reColors.add(adjustBrightness(color, 78));
                    reColors.add(adjustBrightness(color, 94));
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    reColors.add(adjustBrightness(color, 142));
                    reColors.add(adjustBrightness(color, 158));
                    return replaceTrailingMarker(reColors, color, -62);
                }
                if (needRecolorCount == 4) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, midOffset));
                    reColors.add(adjustBrightness(color, 46));
                    reColors.add(adjustBrightness(color, 62));
                    reColors.add(adjustBrightness(color, 78));
                    reColors.add(adjustBrightness(color, 94));
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    reColors.add(adjustBrightness(color, 142));
                    reColors.add(adjustBrightness(color, 158));
                    reColors.add(adjustBrightness(color, 174));
                    return replaceTrailingMarker(reColors, color, -46);
                }
                if (needRecolorCount == 5) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, 46));
                    reColors.add(adjustBrightness(color, 62));
                    reColors.add(adjustBrightness(color, 78));
                    reColors.add(adjustBrightness(color, 94));
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    reColors.add(adjustBrightness(color, 142));
                    reColors.add(adjustBrightness(color, 158));
                    reColors.add(adjustBrightness(color, 174));
                    reColors.add(adjustBrightness(color, 190));
                    // A shortfall of 5 uses offsets 46 to 190, and its replacement shade uses
                    // midOffset (15).
                    return replaceTrailingMarker(reColors, color, midOffset);
                }
                if (needRecolorCount == 6) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, 62));
                    reColors.add(adjustBrightness(color, 78));
                    reColors.add(adjustBrightness(color, 94));
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    reColors.add(adjustBrightness(color, 142));
                    reColors.add(adjustBrightness(color, 158));
                    reColors.add(adjustBrightness(color, 174));
                    reColors.add(adjustBrightness(color, 190));
                    reColors.add(adjustBrightness(color, 206));
                    return replaceTrailingMarker(reColors, color, 46);
                }
                if (needRecolorCount == 7) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, 78));
                    reColors.add(adjustBrightness(color, 94));
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    reColors.add(adjustBrightness(color, 142));
                    reColors.add(adjustBrightness(color, 158));
                    reColors.add(adjustBrightness(color, 174));
                    reColors.add(adjustBrightness(color, 190));
                    reColors.add(adjustBrightness(color, 206));
                    reColors.add(adjustBrightness(color, 222));
                    return replaceTrailingMarker(reColors, color, 62);
                }
                if (needRecolorCount == 8) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, 94));
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    reColors.add(adjustBrightness(color, 142));
                    reColors.add(adjustBrightness(color, 158));
                    reColors.add(adjustBrightness(color, 174));
                    reColors.add(adjustBrightness(color, 190));
                    reColors.add(adjustBrightness(color, 206));
                    reColors.add(adjustBrightness(color, 222));
                    reColors.add(adjustBrightness(color, 238));
                    return replaceTrailingMarker(reColors, color, 78);
                }
                if (needRecolorCount == 9) {
                    List<Integer> reColors = new ArrayList<>();
                    reColors.add(adjustBrightness(color, 110));
                    reColors.add(adjustBrightness(color, 126));
                    reColors.add(adjustBrightness(color, 142));
                    reColors.add(adjustBrightness(color, 158));
                    reColors.add(adjustBrightness(color, 174));
                    reColors.add(adjustBrightness(color, 190));
                    reColors.add(adjustBrightness(color, 206));
                    reColors.add(adjustBrightness(color, 222));
                    reColors.add(adjustBrightness(color, 238));
                    reColors.add(adjustBrightness(color, 254));
                    return replaceTrailingMarker(reColors, color, 94);
                }
            }
        }
        // Reached when neither end was duplicated, in which case remainColors is still the
        // original ten shades, or when a shortfall falls outside 1..9, in which case it is the
        // deduplicated, non-white list.
        return replaceTrailingMarker(remainColors, color, -110);
    }

    // If the last entry is -1, drops it and puts a shade of the color at the front.
    public static List<Integer> replaceTrailingMarker(List<Integer> reColors, int color, int brightnessOffset) {
        // A null list is returned as is.
        if (reColors != null) {
            // An empty list makes get(size - 1) throw IndexOutOfBoundsException. The int -1 has
            // all bits set, which as an ARGB color is opaque white at full alpha.
            if (reColors.get(reColors.size() - 1).intValue() == -1) {
                // The list is copied so the caller's list is never changed. The result keeps the
                // same length, with the last entry dropped and a new shade added at index 0.
                List<Integer> clone = new ArrayList<>(reColors);
                clone.remove(reColors.size() - 1);
                clone.add(0, adjustBrightness(color, brightnessOffset));
                return clone;
            }
        }
        return reColors;
    }

    /**
     * Builds an ArtEntry for each PNG in MyArt whose type suffix matches fileType. An unreadable
     * folder gives an empty list.
     */
    public static List<ArtEntry> listPaints(int fileType, boolean order) {
        String typeField;
        final List<ArtEntry> results = new ArrayList<>();
        final String paintDirPath = getMyArtPath();
        final File fileDir = new File(paintDirPath);
        final File[] files = fileDir.listFiles();
        if (files != null) {
            int baseIndex;
            for (File file : files) {
                final String fileName = file.getName();
                if (fileName.contains(".png")) {
                    baseIndex = -1;
                    final String baseFileName = AppUtils.getFileBaseName(fileName);
                    // Names without '-' keep baseIndex -1, and so match only a call with fileType
                    // -1.
                    if (baseFileName.contains("-")) {
                        // The part after '-' is the paint type
                        final String[] fields = baseFileName.split("-");
                        // Only the second '-' field is read; any later fields are ignored, and a
                        // type other than 0 to 3 leaves baseIndex at -1.
                        typeField = fields[1];
                        if (String.valueOf(0).equals(typeField)) {
                            baseIndex = 0;
                        } else if (String.valueOf(2).equals(typeField)) {
                            baseIndex = 2;
                        } else if (String.valueOf(1).equals(typeField)) {
                            baseIndex = 1;
                        } else if (String.valueOf(3).equals(typeField)) {
                            baseIndex = 3;
                        }
                    }
                    // A request for type 0 or 2 returns files of both types. Any other fileType
                    // must match exactly.
                    if (fileType == 0 || fileType == 2) { // Types 0 and 2 are listed together
                        if (baseIndex == 0 || baseIndex == 2) {
                            File pngFile = file;
                            String path = new StringBuilder().append(paintDirPath).append("/")
                                    .append(pngFile.getName()).toString();
                            // aspectRatio decodes each file's header, so listing cost grows with
                            // the number of files.
                            results
                                    .add(new ArtEntry(pngFile.getName(), path, AppUtils.formatDateYmd(pngFile
                                            .lastModified()), pngFile.lastModified(), aspectRatio(pngFile)));
                        }
                    } else {
                        if (baseIndex == fileType) { // Single type paint
                            File pngFile = file;
                            String path = new StringBuilder().append(paintDirPath).append("/")
                                    .append(pngFile.getName()).toString();
                            results.add(new ArtEntry(pngFile.getName(), path, AppUtils.formatDateYmd(pngFile
                                    .lastModified()), pngFile.lastModified(), aspectRatio(pngFile)));
                        }
                    }
                }
            }
        }
        // Without order, entries keep the order File.listFiles gave, which is not specified.
        if (order) {
            Collections.sort(results, new DescendingTimeComparator());
        }

        return results;
    }

    // Width-to-height ratio of the image file, read from its bounds only.
    public static float aspectRatio(final File pngFile) {
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. A 1080x1920
        // image gives 0.5625.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pngFile.getPath(), options);
        float ar = (float) options.outWidth / (float) options.outHeight;
        return ar;
    }

    /**
     * Get the path for share common files.
     *
     * @return
     */
    public static String getShareCommonPath() {
        // Creates ShareCommon under the app folder on each call if it is missing. The mkdirs
        // result is not checked, so the path is returned even when creation failed.
        String shareCommonPath = getAppFilesPath() + "/ShareCommon";
        final File dir = new File(shareCommonPath);
        if (!dir.exists())
            dir.mkdirs();
        shareCommonPath = dir.getAbsolutePath();
        return shareCommonPath;
    }

    // Folder holding the saved paints, created if missing.
    public static String getMyArtPath() {
        // When getAppFilesPath returns an empty string, this becomes "/MyArt" at the filesystem
        // root.
        String myArtPath = getAppFilesPath() + "/MyArt";
        final File dir = new File(myArtPath);
        if (!dir.exists())
            dir.mkdirs();
        myArtPath = dir.getAbsolutePath();

        return myArtPath;
    }

    // Shifts each RGB channel by value, clamped to 0..255.
    public static int adjustBrightness(final int mColor, final int value) {
        // Every channel moves by the same amount and alpha is kept. 0xFF204060 with +46 gives
        // 0xFF4E6E8E, and a 240 channel with +46 stops at 255.
        int red = Color.red(mColor) + value;
        int green = Color.green(mColor) + value;
        int blue = Color.blue(mColor) + value;
        if (red < 0) {
            red = 0;
        }
        if (red > 255) {
            red = 255;
        }
        if (green < 0) {
            green = 0;
        }
        if (green > 255) {
            green = 255;
        }
        if (blue < 0) {
            blue = 0;
        }
        if (blue > 255) {
            blue = 255;
        }
        return Color.argb(Color.alpha(mColor), red, green, blue);
    }

    /**
     * Returns the app folder inside the files directory, creating it if needed.
     * Returns an empty string when no files directory is available.
     */
    public static String getAppFilesPath() {
        // Needs BaseApplication.instance to be set before any path method runs, since every folder
        // helper comes through here.
        final File filesDir = BaseApplication.instance.getFilesDir();
        String appPath = "";
        if (filesDir == null) {
            return "";
        }
        final String ret = filesDir.getPath();
        // The folder is created only when the files directory has a non-empty path; otherwise the
        // initial empty string is returned.
        if (!TextUtils.isEmpty(ret)) {
            appPath = ret + "/" + "SampleArtApp";
            if (!new File(appPath).exists()) {
                new File(appPath).mkdirs();
            }
        }
        return appPath;
    }

    /**
     * Returns the path of the paint's video file in the MyArt folder.
     */
    public static String getPaintPath(final String fileName, int fileType) {
        // The video file name comes from AppUtils.getVideoFileName with fileType. The file is not
        // checked for existence.
        final StringBuilder builder = new StringBuilder();
        builder.append(getMyArtPath()).append("/");
        builder.append(AppUtils.getVideoFileName(fileName, fileType));
        return builder.toString();
    }


    public static void recycleBitmap(Bitmap bitmap) {
        // The guards make repeated calls and null input harmless, so callers can recycle without
        // tracking state.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Where the unpainted picture of a camera paint is kept, under the paint's base name. */
    public static String getCameraBasePath(String paintName) {
        // Creates the Camera folder on each call. The name passes through AppUtils.getFileBaseName
        // before ".png" is added.
        File dir = new File(getAppFilesPath(), "Camera");
        dir.mkdirs();
        return new File(dir, AppUtils.getFileBaseName(paintName) + ".png").getPath();
    }

    /**
     * Keeps the unpainted picture of the next camera paint (cli_cameras_1_N, N from
     * nextCameraIndex), so its time-lapse can start from it.
     */
    public static void cacheBitmap(Bitmap bitmap) {
        // The index comes from the camera paints already in MyArt, so this must run before the new
        // camera paint is saved there; afterwards nextCameraIndex would give the next number
        // instead.
        try (FileOutputStream out = new FileOutputStream(getCameraBasePath("cli_cameras_1_" + nextCameraIndex()))) {
            // PNG is lossless, so the quality argument 100 has no effect. Only IOException is
            // caught, and try-with-resources closes the stream on every path.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 判断图片是否存在
    public static boolean hasPaintFile(final String paintName, final int index) {
        // Unlike getPaintFilePath, paintName is used as given, without taking its base name first.
        String fileName = AppUtils.appendPaintIndex(paintName, index) + ".png";
        final File pngFile = new File(getMyArtPath() + "/" + fileName);
        return pngFile.exists();
    }


    /**
     * entry.path acts as the paint's file name and entry.label as its asset folder. True is
     * returned once the paint's PNG existed and its records were cleared, even if deleting the
     * files fails. False is returned for null, an unknown category, or no PNG.
     */
    public static boolean deletePaintFiles(ResourceItem entry, int category) {
        if (entry == null) {
            return false;
        }
        String url = entry.path;
        String folder = entry.label;
        // Categories 0 and 2 identify the paint by this file URI in MyArt when clearing saved
        // state.
        String path = new StringBuilder("file://").append(getMyArtPath()).append("/")
                .append(AppUtils.appendPaintIndex(url, category))
                .append(".png").toString();
        // A missing record reads as 0, so deleting a category 0 paint also calls removeKey for a
        // key that was never set.
        int lastPaintCategory = SharedPrefs.getInt("sp_filename_last_paint", url, 0);
        // Categories 1 and 3 identify the paint by this asset URI instead.
        String assetPath = "assets://" + folder + "/" + url;
        if (category == 0 && hasPaintFile(url, 0)) {
            PaintSaver.clearFreePaint(path);
            BitmapHelper.deletePaintAndVideo(path, 0);
            if (lastPaintCategory == category) {
                SharedPrefs.removeKey("sp_filename_last_paint", url);
            }
            EventDispatcher.publish("delete_paint_success");
            return true;
        } else if (category == 2 && hasPaintFile(url, 2)) {
            PaintSaver.clearFreeSvgPaint(path);
            BitmapHelper.deletePaintAndVideo(path, 2);
            if (lastPaintCategory == category) {
                SharedPrefs.removeKey("sp_filename_last_paint", url);
            }
            EventDispatcher.publish("delete_paint_success");
            return true;
        } else if (category == 1 && hasPaintFile(url, 1)) {
            PaintSaver.clearPaintRecord(assetPath);
            BitmapHelper.deletePaintAndVideo(assetPath, 1);
            if (lastPaintCategory == category) {
                SharedPrefs.removeKey("sp_filename_last_paint", url);
            }
            EventDispatcher.publish("delete_paint_success");
            return true;
        } else if (category == 3 && hasPaintFile(url, 3)) {
            PaintSaver.clearPaintRecord(assetPath);
            // Category 3 also clears its stored timing value, which the other categories do not
            // do.
            PaintSaver.removeTimingLeftTime(assetPath);
            BitmapHelper.deletePaintAndVideo(assetPath, 3);
            if (lastPaintCategory == category) {
                SharedPrefs.removeKey("sp_filename_last_paint", url);
            }
            EventDispatcher.publish("delete_paint_success");
            return true;
        }
        return false;
    }

    // Deletes the paint's PNG and video files; true when neither remains.
    public static boolean deletePaintAndVideo(String paintPath, int category) {
        if (TextUtils.isEmpty(paintPath)) {
            return false;
        }
        String baseName = AppUtils.getFileBaseName(paintPath);
        String basePath = getMyArtPath() + "/" + AppUtils.appendPaintIndex(baseName, category);
        boolean delPng;
        boolean delVideo;
        File pngFile = new File(basePath + ".png");
        // A file that is already missing counts as deleted.
        if (pngFile.exists()) {
            delPng = pngFile.delete();
        } else {
            delPng = true;
        }
        File videoFile = new File(basePath + ".mp4");
        if (videoFile.exists()) {
            delVideo = videoFile.delete();
        } else {
            delVideo = true;
        }
        // A deleted PNG with no video gives true; a PNG whose delete fails gives false, even when
        // the video was removed.
        return delPng && delVideo;
    }


    /**
     * Walks depth-first and deletes children before their folder, because File.delete cannot
     * remove a non-empty directory. Every delete result is ignored.
     */
    public static void deleteRecursively(String fileOrDirectory) {
        if (TextUtils.isEmpty(fileOrDirectory)) {
            return;
        }
        File fileOrDir = new File(fileOrDirectory);
        if (!fileOrDir.exists()) { // If not exist.
            return;
        }
        // listFiles returns null for a plain file, so a file path skips the loop and is removed by
        // the final delete.
        File[] files = fileOrDir.listFiles();
        //all file
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    if (file.isDirectory()) {
                        deleteRecursively(file.getAbsolutePath());
                    } else {
                        if (!TextUtils.isEmpty(file.getName())) {
                            file.delete();
                        }
                    }
                }
            }
        }
        //current dir
        fileOrDir.delete();
    }

    /**
     * A missing source returns quietly with nothing copied. An existing destination is deleted
     * before a new one is written.
     */
    public static void copyFile(File src, File dest) throws IOException {
        if (!src.exists()) {
            return;
        }
        if (dest.exists()) {
            dest.delete();
        }
        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = new FileOutputStream(dest);
        FileChannel in = fis.getChannel();
        FileChannel out = fos.getChannel();

        try {
            // transferTo copies from position 0 for the channel's full size in one call.
            in.transferTo(0, in.size(), out);
        } finally {
            if (in != null) {
                in.close();
            }
            out.close();
        }
    }

    // Remainder that is never negative for a positive divisor.
    public static final int positiveMod(int value, int divisor) {
        // Java's % keeps the sign of the value, so -7 % 3 is -1, and adding the divisor gives 2.
        int remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    public static final <T> List<T> listOf(T element) {
        // The list is immutable and holds exactly one element, which may be null.
        return Collections.singletonList(element);
    }

    public static final void throwIndexOverflow() {
        // Throws every time it is called and never returns normally.
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static final String hexAddress(Object obj) {
        // Uses the identity hash, so it ignores any hashCode override on obj.
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final <T> List<T> listOfNotNull(T... elements) {
        // Returns a new mutable list that keeps the order of the non-null elements.
        ArrayList<T> list = new ArrayList<>();
        for (T element : elements) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }

    public static final String classSimpleName(Object obj) {
        // A null obj throws NullPointerException.
        return obj.getClass().getSimpleName();
    }

    // Resets the view's transform and animation interpolator.
    public static void clearViewTransform(View view) {
        // Sets alpha, scale, translation and rotation back to their neutral values, and passes
        // null to the animator's setInterpolator.
        ViewCompat.setAlpha(view, 1.0F);
        ViewCompat.setScaleY(view, 1.0F);
        ViewCompat.setScaleX(view, 1.0F);
        ViewCompat.setTranslationY(view, 0.0F);
        ViewCompat.setTranslationX(view, 0.0F);
        ViewCompat.setRotation(view, 0.0F);
        ViewCompat.setRotationY(view, 0.0F);
        ViewCompat.setRotationX(view, 0.0F);
        // Integer division sets the pivot to the centre of the measured size. Before the view has
        // been measured both sizes are 0, so the pivot is the top-left corner.
        view.setPivotY(view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing the two values is negative when either is negative. Comparing size - offset
        // avoids the overflow offset + byteCount could cause. Size 10, offset 4 and count 7 throw,
        // since 6 < 7.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        // With ignoreCase, both upper-case and lower-case forms are compared, since some
        // characters match in only one of the two mappings.
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        if (Character.toUpperCase(first) == Character.toUpperCase(second)) {
            return true;
        }
        return Character.toLowerCase(first) == Character.toLowerCase(second);
    }

    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        // Any Collection reports its real size. Other iterables get the caller's default, without
        // being walked.
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    public static final boolean isWhitespace(char ch) {
        // isWhitespace excludes non-breaking spaces such as U+00A0 and isSpaceChar includes them,
        // so the two together accept both kinds.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    // Formats nanoseconds as a six-character duration in s, ms or µs.
    public static final String formatDuration(long nanos) {
        // Each unit rounds half away from zero. 1,500,000 ns gives (1,500,000 + 500,000) /
        // 1,000,000 = "2 ms", and 999,499 ns stays "999 µs" while 999,500 ns becomes "1 ms". The
        // seconds suffix carries a trailing space so every unit is three characters wide.
        String text = nanos <= -999500000 ? (nanos - 500000000) / 1000000000 + " s "
                : nanos <= -999500 ? (nanos - 500000) / 1000000 + " ms"
                : nanos <= 0L ? (nanos - 500) / 1000 + " \u00b5s"
                : nanos < 999500 ? (nanos + 500) / 1000 + " \u00b5s"
                : nanos < 999500000 ? (nanos + 500000) / 1000000 + " ms" : (nanos + 500000000) / 1000000000 + " s ";
        // Pads on the left to six characters. Longer text, such as a large seconds count, is not
        // cut.
        return String.format("%6s", text);
    }

    public static final <T extends Comparable<?>> int compareValues(T first, T second) {
        // The same reference, including two nulls, compares as 0. Null sorts before any value.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        // The unchecked cast lets first compare against second of any type. A mismatched pair
        // throws ClassCastException inside compareTo.
        return ((Comparable<Object>) first).compareTo(second);
    }

    public static final boolean arrayRangeEquals(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        // No range checks are made here, so offsets running past either array throw
        // ArrayIndexOutOfBoundsException. A count of 0 or less returns true.
        for (int index = 0; index < byteCount; index++) {
            if (first[index + firstOffset] != second[index + secondOffset]) {
                return false;
            }
        }
        return true;
    }

    // MyArt folder under the public Pictures directory, created if missing.
    public static String getPublicMyArtPath() {
        StringBuilder builder = new StringBuilder();
        // Builds Pictures/SampleArtApp/MyArt in public storage, creating each missing level. The
        // mkdirs results are not checked.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SampleArtApp");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String myArtPath = builder.append(appDir.getAbsolutePath()).append("/").append("MyArt").toString();
        File dir = new File(myArtPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static final <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        // Collections go through the target's own addAll. Other iterables are added one element at
        // a time, and the result reports whether any add changed the target.
        if (elements instanceof Collection) {
            return collection.addAll((Collection) elements);
        }
        boolean changed = false;
        for (T element : elements) {
            if (collection.add(element)) {
                changed = true;
            }
        }
        return changed;
    }

    public static final <K, V> Map<K, V> toSingletonMap(Map<? extends K, ? extends V> map) {
        // Only the first entry from the map's iterator is kept. An empty map throws
        // NoSuchElementException, and the returned map is immutable.
        Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
        return Collections.singletonMap(entry.getKey(), entry.getValue());
    }

    public static final char single(char[] chars) {
        int length = chars.length;
        // An empty array and one with two or more elements throw different exceptions, so callers
        // can tell the two cases apart.
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        if (length != 1) {
            throw new IllegalArgumentException("Array has more than one element.");
        }
        return chars[0];
    }

    // Keeps only the colors that are not near white.
    public static List<Integer> removeWhiteColors(List<Integer> colors) {
        // Alpha is ignored, and a color is dropped only when all three channels are above 245.
        // 0xFFF6F6F6 is removed and 0xFFF5F5F5 is kept. The input list is not changed.
        ArrayList<Integer> result = new ArrayList<>();
        for (Integer color : colors) {
            int value = color;
            if (!(Color.red(value) > 245 && Color.green(value) > 245 && Color.blue(value) > 245)) {
                result.add(color);
            }
        }
        return result;
    }

    public static final boolean isCancellableMode(int mode) {
        return mode == 1;
    }

    // Initial hash map capacity that holds the expected size without rehashing.
    public static final int mapCapacity(int expectedSize) {
        // Sizes are enlarged by the default 0.75 load factor: 12 becomes (int)(12 / 0.75 + 1) =
        // 17, sizes below 3 just gain 1, negative sizes come back unchanged, and sizes of 2^30 or
        // more give Integer.MAX_VALUE.
        if (expectedSize >= 0) {
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op at run time, so the checked throwable is
        // rethrown as is, while the throws T clause keeps the compiler from requiring a
        // declaration.
        throw (T) thrown;
    }
}
