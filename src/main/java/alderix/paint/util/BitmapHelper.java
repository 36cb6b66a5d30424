package alderix.paint.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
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
import app.util.AppUtils;

import e.a.a.q;
import e.a.e0;
import e.a.f0;
import e.a.i0;
import e.a.o;
import e.a.u0;

import i.e_2;
import i.j_2;
import i.m.d;
import i.m.i.c;
import i.o.b.l;
import i.o.b.p;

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

import k.f_2;
import k.g_2;
import k.r;
import k.s;
import k.v;
import k.w;
import k.y;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Stateless static helpers. Paint PNG and video names are all built with AppUtils.appendPaintIndex
 * under getMyArtPath(), so any code here that writes, finds or deletes them has to use the same
 * scheme.
 */
public class BitmapHelper {

    /**
     * Scales the given size down so that it fits the device's maximum GL texture size.
     */
    public static float[] fitToMaxTextureSize(float width, float height) {
        int maxTextureSize;
        try {
            // glGetIntegerv needs a current GL context. A throwaway pbuffer context is therefore
            // created just for this query.
            EGL10 egl10 = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl10.eglInitialize(display, new int[2]);
            int[] configAttribs = {12351, 12430, 12329, 0, 12339, 1, 12344};
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            egl10.eglChooseConfig(display, configAttribs, configs, 1, configCount);
            int foundConfigs = configCount[0];
            EGLConfig config = configs[0];
            int[] surfaceAttribs = {12375, 64, 12374, 64, 12344};
            EGLSurface surface = egl10.eglCreatePbufferSurface(display, config, surfaceAttribs);
            int[] contextAttribs = {12440, 1, 12344};
            EGLContext context = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
            egl10.eglMakeCurrent(display, surface, surface, context);
            int[] maxSize = new int[1];
            // 3379 = GL_MAX_TEXTURE_SIZE
            GLES10.glGetIntegerv(3379, maxSize, 0);
            // The context is made non-current before the surface and context are destroyed and the
            // display is terminated.
            egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl10.eglDestroySurface(display, surface);
            egl10.eglDestroyContext(display, context);
            egl10.eglTerminate(display);
            maxTextureSize = maxSize[0];
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up the context leaves the limit at 0.
            maxTextureSize = 0;
        }
        if (width > maxTextureSize || height > maxTextureSize) {
            // One pixel of margin is kept below the reported limit. Example: a limit of 4096 and a
            // size of 5000x3000 give a scale of 4095 / 5000 = 0.819 and a result of 4095x2457,
            // keeping the aspect ratio.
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
                // These are the standard luma weights. Alpha is forced to opaque, so source
                // transparency is lost.
                int gray = (int) (0.299f * R + 0.587f * G + 0.114f * B);
                pixels[index] = (gray << 16) | (gray << 8) | gray | 0xff000000;
            }
        }

        // Step 2: Invert for sketch effect
        int[] invertedPixels = new int[size];
        for (int i = 0; i < size; i++) {
            // All three channels are equal after the grayscale step, so the blue byte carries the
            // gray value.
            int pixel = pixels[i] & 0xff;
            int invPixel = 255 - pixel;
            invertedPixels[i] = (invPixel << 16) | (invPixel << 8) | invPixel | 0xff000000;
        }

        // Step 3: Apply Gaussian blur
        int kernelSize = 2 * radius + 1;
        float[] gaussianKernel = new float[kernelSize];
        float constant = (float) (1.0 / (Math.sqrt(2 * Math.PI) * sigma));
        float exponent = -1f / (2f * sigma * sigma);
        float total = 0;
        for (int i = -radius; i <= radius; i++) {
            float value = (float) (Math.exp(i * (exponent * i)) * constant);
            gaussianKernel[i + radius] = value;
            total += value;
        }
        // After this loop the weights sum to 1.
        for (int i = 0; i < kernelSize; i++) {
            gaussianKernel[i] /= total;
        }
        // The horizontal pass runs first, then the vertical pass at line 186. Together they form a
        // separable 2D blur.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float sum = 0, kernelSum = 0;
                for (int ky = -radius; ky <= radius; ky++) {
                    int ix = x + ky;
                    if (ix >= 0 && ix < width) {
                        int pixel = invertedPixels[y * width + ix] & 0xff;
                        sum += pixel * gaussianKernel[ky + radius];
                        // kernelSum only counts the taps that fall inside the image. Dividing by
                        // it keeps edge pixels at full brightness. For example, at x = 0 with
                        // radius 2, only 3 taps are used.
                        kernelSum += gaussianKernel[ky + radius];
                    }
                }
                int blurredPixel = (int) (sum / kernelSum);
                invertedPixels[y * width + x] = (blurredPixel << 16) | (blurredPixel << 8) | blurredPixel | 0xff000000;
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                float sum = 0, kernelSum = 0;
                for (int ky = -radius; ky <= radius; ky++) {
                    int iy = y + ky;
                    if (iy >= 0 && iy < height) {
                        int pixel = invertedPixels[iy * width + x] & 0xff;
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
            // This is a color-dodge blend. blurred = 255 is special-cased to avoid division by
            // zero. Example: original 100 with blurred 55 gives 100 + 5500 / 200 = 127, and with
            // blurred 155 it gives 255.
            int blended = blurred == 255 ? 255 : original + ((original * blurred) / (255 - blurred));
            blended = blended > 255 ? 255 : blended;
            pixels[i] = (blended << 16) | (blended << 8) | blended | 0xff000000;
        }

        // The result is built as RGB_565, so it carries no alpha and has reduced color precision.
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
        // The combined matrix maps every pixel whose R+G+B is 765 (pure white) to white and every
        // other pixel to black. Alpha is negated by the first and last matrices, so it ends up
        // unchanged.
        float MAT[] = new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, -1, 0
        };
        ColorMatrix cm1 = new ColorMatrix(MAT);
        // Each output channel becomes 255 times the sum of the inverted channels. This is what
        // forces everything except exact white past the clamp.
        float MAT2[] = new float[] {
                255, 255, 255, 0, 0,
                255, 255, 255, 0, 0,
                255, 255, 255, 0, 0,
                0, 0, 0, 1, 0
        };
        ColorMatrix cm2 = new ColorMatrix(MAT2);
        float MAT3[] = new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, -1, 0
        };
        ColorMatrix cm3 = new ColorMatrix(MAT3);
        ColorMatrix cmTotal = new ColorMatrix();
        // postConcat applies the matrices in call order: cm1 first, then cm2, then cm3. Clamping
        // happens only once, on the combined result. Example: a sum of 764 gives 255 * (764 - 764)
        // = 0, which is black.
        cmTotal.postConcat(cm1);
        cmTotal.postConcat(cm2);
        cmTotal.postConcat(cm3);
        final ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cmTotal);

        final Paint paintInvert = new Paint();
        paintInvert.setColorFilter(cf);
        // Drawing the bitmap onto itself needs a mutable bitmap. Canvas rejects an immutable one.
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paintInvert);
    }

    // Inverts the RGB channels in place, keeping alpha.
    public static Bitmap invertColors(final Bitmap src) {
        final int width = src.getWidth();
        final int height = src.getHeight();
        final int[] pixels = new int[width * height];
        // setPixels requires src to be mutable. The same instance is returned after being changed
        // in place.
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
        String dirPath = getMyArtPath();
        String pngName = AppUtils.appendPaintIndex(AppUtils.getFileBaseName(fileName), fileType) + ".png";
        return dirPath + "/" + pngName;
    }

    public static int nextCameraIndex() {
        int result = 1;
        try {
            final String paintDirPath = getMyArtPath();
            final File fileDir = new File(paintDirPath);
            final File[] files = fileDir.listFiles();
            // The result stays 1 when the folder is empty, missing, or has no matching names.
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
                            final String subBaseName = baseName.split("-")[0];
                            if (!subBaseName.contains("_")) {
                                continue;
                            }
                            final String[] fields = subBaseName.split("_");
                            if (fields.length < 4) {
                                continue;
                            }
                            final String strIndex = fields[3];
                            // A fourth field that is not a number throws, ends the scan and makes
                            // the method return 1.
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
            result = index + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isDark(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The return value is true when the weighted sum is below 192. Example: gray 190 gives
        // about 188, which counts as dark, while gray 200 gives about 198, which does not.
        return !(red * 0.299f + green * 0.578f + blue * 0.114f >= 192);
    }

    // Builds ten shades of the color, replacing duplicates and near-white shades when needed.
    public static List<Integer> buildShades(final int color) {
        final ArrayList<Integer> colors = new ArrayList<Integer>();
        // remainColors starts as the same list object as colors, so the de-duplication below
        // rewrites colors in place.
        List<Integer> remainColors = colors;
        // The normal palette uses ten fixed offsets, with midOffset = (int)(30 * 0.5F) = 15
        // between -46 and 46.
        colors.add(adjustBrightness(color, -94));
        colors.add(adjustBrightness(color, -78));
        colors.add(adjustBrightness(color, -62));
        colors.add(adjustBrightness(color, -46));
        int midOffset = (int) (30 * 0.5F);
        colors.add(adjustBrightness(color, midOffset));
        colors.add(adjustBrightness(color, 46));
        colors.add(adjustBrightness(color, 62));
        colors.add(adjustBrightness(color, 78));
        colors.add(adjustBrightness(color, 94));
        colors.add(adjustBrightness(color, 110));
        int colorCount = colors.size();
        // Equal last two shades mean brightening has clipped at white. That case switches to a
        // darker window, while clipping at black, tested in the else branch, switches to a lighter
        // one.
        if (colors.get(colorCount - 1).intValue() == colors.get(colorCount - 2).intValue()) {
            // 去除重复的颜色
            LinkedHashSet<Integer> set = new LinkedHashSet<>(colors.size());
            set.addAll(remainColors);
            colors.clear();
            colors.addAll(set);
            // 去除后剩余的颜色数量
            remainColors = removeWhiteColors(remainColors);
            int remainColoringCount = remainColors.size();
            // colorCount is still 10, taken before de-duplication. needRecolorCount is how many
            // shades were lost to duplicates or near-white values.
            if (remainColoringCount < colorCount) {
                int needRecolorCount = colorCount - remainColoringCount;
                // Each higher count moves the ten-offset window further toward the dark end. A
                // count of 1 here already drops +94 and +110 and adds -126 and -110.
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
            if (remainColoringCount < colorCount) {
                int needRecolorCount = colorCount - remainColoringCount;
                // In this branch each higher count moves the window toward the light end instead.
                // A count of 1 drops -94 and adds +126.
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
        // This point is reached when nothing clipped or nothing was lost. A count of 10, which
        // happens when every shade was near white, also ends here.
        return replaceTrailingMarker(remainColors, color, adjustBrightness(color, -110));
    }

    // If the last entry is -1, drops it and puts a shade of the color at the front.
    public static List<Integer> replaceTrailingMarker(List<Integer> reColors, int color, int brightnessOffset) {
        // The list must be non-empty. An empty list throws IndexOutOfBoundsException from get(-1).
        if (reColors != null) {
            // -1 as an int is 0xFFFFFFFF, opaque white. A white last entry is dropped and a shade
            // of the base color is put at the front, so the size stays the same.
            if (reColors.get(reColors.size() - 1).intValue() == -1) {
                List<Integer> clone = new ArrayList<>(reColors);
                clone.remove(reColors.size() - 1);
                clone.add(0, adjustBrightness(color, brightnessOffset));
                return clone;
            }
        }
        return reColors;
    }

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
                    if (baseFileName.contains("-")) {
                        // The part after '-' is the paint type
                        final String[] fields = baseFileName.split("-");
                        // The type is the field right after the first '-'. An unrecognized field
                        // leaves baseIndex at -1.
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
                    // Requesting type 0 or 2 lists files of both types. A fileType of -1 selects
                    // the PNGs that have no recognized type.
                    if (fileType == 0 || fileType == 2) { // Types 0 and 2 are listed together
                        if (baseIndex == 0 || baseIndex == 2) {
                            File pngFile = file;
                            String path = new StringBuilder().append(paintDirPath).append("/")
                                    .append(pngFile.getName()).toString();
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
        // Without sorting, the entries keep the File.listFiles order, which is unspecified.
        if (order) {
            Collections.sort(results, new DescendingTimeComparator());
        }

        return results;
    }

    // Width-to-height ratio of the image file, read from its bounds only.
    public static float aspectRatio(final File pngFile) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated for each file.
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
        String shareCommonPath = getAppFilesPath() + "/ShareCommon";
        final File dir = new File(shareCommonPath);
        if (!dir.exists())
            dir.mkdirs();
        shareCommonPath = dir.getAbsolutePath();
        return shareCommonPath;
    }

    // Folder holding the saved paints, created if missing.
    public static String getMyArtPath() {
        // When getAppFilesPath returns an empty string, this resolves to /MyArt at the filesystem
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
        int red = Color.red(mColor) + value;
        int green = Color.green(mColor) + value;
        // Example: (200, 100, 10) with +94 gives (255, 194, 104). Alpha is kept as it is.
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
        // BaseApplication.instance must already be set when this is called.
        final File filesDir = BaseApplication.instance.getFilesDir();
        String appPath = "";
        if (filesDir == null) {
            return "";
        }
        final String ret = filesDir.getPath();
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
        final StringBuilder builder = new StringBuilder();
        builder.append(getMyArtPath()).append("/");
        builder.append(AppUtils.getVideoFileName(fileName, fileType));
        return builder.toString();
    }


    // 判断图片是否存在
    public static boolean hasPaintFile(final String paintName, final int index) {
        String fileName = AppUtils.appendPaintIndex(paintName, index) + ".png";
        final File pngFile = new File(getMyArtPath() + "/" + fileName);
        return pngFile.exists();
    }


    public static boolean deletePaintFiles(ResourceItem entry, int category) {
        if (entry == null) {
            return false;
        }
        String url = entry.fileName;
        String folder = entry.folder;
        String path = new StringBuilder("file://").append(getMyArtPath()).append("/")
                .append(AppUtils.appendPaintIndex(url, category))
                .append(".png").toString();
        // The last-paint preference is only cleared when it refers to the category being deleted.
        int lastPaintCategory = SharedPrefs.getInt("sp_filename_last_paint", url, 0);
        String assetPath = "assets://" + folder + "/" + url;
        if (category == 0 && hasPaintFile(url, 0)) {
            PaintSaver.clearFreePaint(path);
            // The result of deletePaintAndVideo is not checked. A true return from this method
            // only means that the PNG existed when it was checked.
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
    public static boolean deletePaintAndVideo(String paintPath, int categorpath) {
        if (TextUtils.isEmpty(paintPath)) {
            return false;
        }
        String baseName = AppUtils.getFileBaseName(paintPath);
        String basePath = getMyArtPath() + "/" + AppUtils.appendPaintIndex(baseName, categorpath);
        boolean delPng;
        boolean delVideo;
        File pngFile = new File(basePath + ".png");
        if (pngFile.exists()) {
            delPng = pngFile.delete();
        } else {
            // A file that is already missing counts as deleted.
            delPng = true;
        }
        File videoFile = new File(basePath + ".mp4");
        if (videoFile.exists()) {
            delVideo = videoFile.delete();
        } else {
            delVideo = true;
        }
        return delPng && delVideo;
    }


    public static void deleteRecursively(String fileOrDirectory) {
        if (TextUtils.isEmpty(fileOrDirectory)) {
            return;
        }
        File fileOrDir = new File(fileOrDirectory);
        if (!fileOrDir.exists()) { // If not exist.
            return;
        }
        // Children are removed before the directory itself, because File.delete fails on a
        // non-empty directory. Failed deletions are ignored.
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

    public static void copyFile(File src, File dest) throws IOException {
        // A missing source returns silently and leaves dest untouched.
        if (!src.exists()) {
            return;
        }
        // Any existing dest is removed before the copy.
        if (dest.exists()) {
            dest.delete();
        }
        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = new FileOutputStream(dest);
        FileChannel in = fis.getChannel();
        FileChannel out = fos.getChannel();

        try {
            in.transferTo(0, in.size(), out);
        } finally {
            if (in != null) {
                in.close();
            }
            out.close();
        }
    }

    public static final f_2 bufferSink(w sink) {
        return new r(sink);
    }

    public static final g_2 bufferSource(y source) {
        return new s(source);
    }

    // Remainder that is never negative for a positive divisor.
    public static final int positiveMod(int value, int divisor) {
        // Example: -7 % 3 is -1, and adding 3 gives 2.
        int remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    public static final <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    public static final <T> Object toState(Object result) {
        if (e_2.d(result)) {
            throwOnFailure(result);
        } else {
            Throwable exception = e_2.b(result);
            result = new o(exception, false, 2);
        }
        return result;
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static final String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String toDebugString(d<?> continuation) {
        String result;
        if (continuation instanceof e0) {
            result = continuation.toString();
        } else {
            Object attempt;
            try {
                attempt = continuation + "@" + hexAddress(continuation);
                e_2.a(attempt);
            } catch (Throwable error) {
                attempt = createFailure(error);
            }
            result = (String) (e_2.b(attempt) != null
                    ? continuation.getClass().getName() + "@" + hexAddress(continuation) : attempt);
        }
        return result;
    }

    public static final <R, T> d<j_2> createCoroutineUnintercepted(p<? super R, ? super d<? super T>, ? extends Object> block,
            R receiver, d<? super T> completion) {
        d result;
        if (block instanceof i.m.j.a.a) {
            result = ((i.m.j.a.a) block).create(receiver, completion);
        } else {
            i.m.f_2 context = completion.getContext();
            result = context == i.m.h_2.a ? new i.m.i.b(completion, completion, block, receiver)
                    : new c(completion, context, completion, context, block, receiver);
        }
        return result;
    }

    public static final <R, T> void startCoroutineCancellable(p<? super R, ? super d<? super T>, ? extends Object> block,
            R receiver, d<? super T> completion) {
        try {
            f0.a(intercepted(createCoroutineUnintercepted(block, receiver, completion)), j_2.a);
        } catch (Throwable error) {
            completion.resumeWith(createFailure(error));
        }
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof e_2.a) {
            throw sneakyThrow(((e_2.a) result).a_3);
        }
    }

    // The mask marks which arguments take their default value.
    public static String joinToString(i.r.d sequence, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, l transform, int mask) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 8) != 0) {
            limit = -1;
        }
        if ((mask & 0x10) != 0) {
            truncated = "...";
        }
        if ((mask & 0x20) != 0) {
            transform = null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        int count = 0;
        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            // The separator is written before the limit check. A truncated result therefore ends
            // with a separator. Example: with limit 2 over a, b, c the output is "a, b, ...".
            if (++count > 1) {
                builder.append(separator);
            }
            if (limit >= 0 && count > limit) {
                break;
            }
            appendElement(builder, element, transform);
        }
        if (limit >= 0 && count > limit) {
            builder.append(truncated);
        }
        builder.append(postfix);
        return builder.toString();
    }

    public static final <T> List<T> listOfNotNull(T... elements) {
        ArrayList<T> list = new ArrayList<>();
        for (T element : elements) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }

    public static final long systemProp(String propertyName, long defaultValue, long minValue, long maxValue) {
        String value = q.a(propertyName);
        if (value != null) {
            checkRadix(10);
            Long parsed = null;
            int length = value.length();
            parse:
            if (length != 0) {
                int start = 0;
                boolean negative = false;
                // For positive input the floor is -Long.MAX_VALUE, so "9223372036854775808" fails
                // while "-9223372036854775808" parses.
                long limit = -Long.MAX_VALUE;
                char firstChar = value.charAt(0);
                if (firstChar < '0') {
                    // A lone '+' or '-' has no digits and counts as unrecognized, as does an empty
                    // string.
                    if (length == 1) {
                        break parse;
                    }
                    start = 1;
                    if (firstChar == '-') {
                        negative = true;
                        limit = Long.MIN_VALUE;
                    } else if (firstChar != '+') {
                        break parse;
                    }
                }
                // Largest magnitude that can be multiplied by the maximum radix without overflow
                long limitForMaxRadix = -256204778801521550L;
                long limitBeforeMul = limitForMaxRadix;
                long result = 0L;
                // Digits are accumulated as a negative number, so that Long.MIN_VALUE, whose
                // magnitude has no positive long, can be parsed.
                for (int index = start; index < length; index++) {
                    int digit = Character.digit((int) value.charAt(index), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    // result must not be multiplied below limit. The first time the conservative
                    // bound is crossed, it is swapped for the exact bound limit / 10. Crossing
                    // that bound as well means overflow.
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != limitForMaxRadix) {
                            break parse;
                        }
                        limitBeforeMul = limit / 10;
                        if (result < limitBeforeMul) {
                            break parse;
                        }
                    }
                    result *= 10;
                    // Checks that subtracting digit stays at or above limit. Written this way, the
                    // check cannot overflow itself.
                    if (result < limit + digit) {
                        break parse;
                    }
                    result -= digit;
                }
                parsed = negative ? result : -result;
            }
            // Any unparsable value throws instead of silently falling back to defaultValue.
            if (parsed == null) {
                throw new IllegalStateException(
                        "System property '" + propertyName + "' has unrecognized value '" + value + "'");
            }
            long propValue = parsed;
            if (minValue > propValue || maxValue < propValue) {
                throw new IllegalStateException("System property '" + propertyName + "' should be in range " + minValue
                        + ".." + maxValue + ", but is '" + propValue + "'");
            }
            return propValue;
        }
        // When the lookup returns null, defaultValue is returned without being checked against
        // minValue..maxValue.
        return defaultValue;
    }

    public static int systemPropInt(String propertyName, int defaultValue, int minValue, int maxValue, int mask,
            Object marker) {
        // Bit 4 of mask replaces minValue with 1 and bit 8 replaces maxValue with
        // Integer.MAX_VALUE. Because both bounds are ints, the value passed through always fits
        // the int cast.
        int min = (mask & 4) != 0 ? 1 : minValue;
        int max = (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue;
        return (int) systemProp(propertyName, defaultValue, min, max);
    }

    public static long systemPropLong(String propertyName, long defaultValue, long minValue, long maxValue, int mask,
            Object marker) {
        return systemProp(propertyName, defaultValue, (mask & 4) != 0 ? 1L : minValue,
                (mask & 8) != 0 ? Long.MAX_VALUE : maxValue);
    }

    public static final <T> List<T> toList(i.r.d<? extends T> sequence) {
        ArrayList list = new ArrayList<>();
        for (Iterator<? extends T> iterator = sequence.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            list.add(element);
        }
        return optimizeReadOnlyList(list);
    }

    public static final <K, V, M extends Map<? super K, ? super V>> M toMap(Iterable<? extends i.d<? extends K, ? extends V>> pairs,
            M destination) {
        for (i.d<? extends K, ? extends V> pair : pairs) {
            // Later pairs overwrite earlier pairs that have the same key.
            destination.put(pair.a, pair.b);
        }
        return destination;
    }

    public static final String classSimpleName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static final void handleCoroutineException(i.m.f_2 context, Throwable exception) {
        // An exception thrown while looking up or running the handler is combined with the
        // original exception and reported through e.a.w.a instead.
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.d);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            e.a.w.a(context, handlerException(exception, handlerError));
            return;
        }
        e.a.w.a(context, exception);
    }

    // Resets the view's transform and animation interpolator.
    public static void clearViewTransform(View view) {
        ViewCompat.setAlpha(view, 1.0F);
        ViewCompat.setScaleY(view, 1.0F);
        ViewCompat.setScaleX(view, 1.0F);
        ViewCompat.setTranslationY(view, 0.0F);
        ViewCompat.setTranslationX(view, 0.0F);
        ViewCompat.setRotation(view, 0.0F);
        ViewCompat.setRotationY(view, 0.0F);
        ViewCompat.setRotationX(view, 0.0F);
        // A view that has not been measured yet gets a pivot of 0. The integer division drops odd
        // half pixels.
        view.setPivotY(view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing the two values has its sign bit set if either one is negative. The test size -
        // offset < byteCount avoids the overflow that offset + byteCount could cause.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Both upper- and lower-case forms are compared, because some characters only match under
        // one of the two mappings.
        if (Character.toUpperCase(first) == Character.toUpperCase(second)) {
            return true;
        }
        return Character.toLowerCase(first) == Character.toLowerCase(second);
    }

    // Index of the segment that holds the byte at pos.
    public static final int segment(v byteString, int pos) {
        // This is a binary search for the first directory entry that is at least pos + 1. Example:
        // entries 10, 25, 40 map pos 9 to 0 and pos 12 to 1.
        int[] directory = byteString.j;
        int key = pos + 1;
        int low = 0;
        // Only the first i_3.length entries of the directory are searched.
        int high = byteString.i_3.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = directory[mid];
            if (midValue < key) {
                low = mid + 1;
            } else if (midValue > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        int found = -low - 1;
        // ~(-low - 1) equals low, so a miss returns the insertion point.
        return ~found;
    }

    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    public static final <T> Class<T> javaObjectType(i.q.b<T> kClass) {
        Class type = ((i.o.c.c) kClass).a();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }

    public static final void logTask(j.k0.f.a task, j.k0.f.c queue, String message) {
        Logger logger = j.k0.f.d.i_3;
        String queueName = queue.f_3;
        // The message is left-aligned in a 22-character column and logged at FINE level.
        String paddedMessage = String.format("%-22s", message);
        logger.fine(queueName + " " + paddedMessage + ": " + task.c);
    }

    public static final void addSuppressed(Throwable target, Throwable exception) {
        // A throwable cannot suppress itself, so the call is skipped when both are the same
        // object.
        if (target != exception) {
            i.n.b.a.a(target, exception);
        }
    }

    public static final boolean isWhitespace(char ch) {
        // isWhitespace excludes non-breaking spaces and isSpaceChar includes them, so together
        // they accept both kinds.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    // Formats nanoseconds as a six-character duration in s, ms or µs.
    public static final String formatDuration(long nanos) {
        // Each value is rounded half away from zero by adding or subtracting half a unit before
        // integer division. The 999,500 thresholds make values that would round to 1000 µs print
        // as "1 ms" instead. Example: 1,500,000 ns gives "2 ms".
        String text = nanos <= -999500000 ? (nanos - 500000000) / 1000000000 + " s "
                : nanos <= -999500 ? (nanos - 500000) / 1000000 + " ms"
                : nanos <= 0L ? (nanos - 500) / 1000 + " \u00b5s"
                : nanos < 999500 ? (nanos + 500) / 1000 + " \u00b5s"
                : nanos < 999500000 ? (nanos + 500000) / 1000000 + " ms" : (nanos + 500000000) / 1000000000 + " s ";
        // Pads the text on the left to six characters so that columns line up.
        return String.format("%6s", text);
    }

    public static final <T extends Comparable<?>> int compareValues(T first, T second) {
        if (first == second) {
            return 0;
        }
        // null sorts before any non-null value.
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return ((Comparable<Object>) first).compareTo(second);
    }

    public static final <T> void appendElement(Appendable appendable, T element, l<? super T, ? extends CharSequence> transform) {
        try {
            if (transform != null) {
                appendable.append(transform.a(element));
            } else if (element == null || element instanceof CharSequence) {
                appendable.append((CharSequence) element);
            } else if (element instanceof Character) {
                appendable.append(((Character) element).charValue());
            } else {
                appendable.append(String.valueOf(element));
            }
        } catch (Throwable error) {
            // Exceptions from the Appendable, including checked ones, are rethrown unchanged.
            throw sneakyThrow(error);
        }
    }

    public static final boolean arrayRangeEquals(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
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
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SampleArtApp");
        // The mkdirs results are not checked, so the returned path may not exist.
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

    // Parses an IPv6 literal between pos and limit; null when it is malformed.
    public static final InetAddress decodeIpv6(String input, int pos, int limit) {
        try {
            byte[] address = new byte[16];
            int byteCount = 0;
            int compress = -1;
            int groupOffset = -1;
            int index = pos;
            // Walks the text once, writing two bytes per hex group into address; byteCount is the
            // next free byte and compress the byte offset just after a "::", or -1 when there is
            // none.
            while (index < limit) {
                if (byteCount == 16) {
                    return null;
                }
                if (index + 2 <= limit && i.s.g_2.a(input, "::", index, false, 4)) {
                    // Compression "::" delimiter
                    if (compress != -1) {
                        return null;
                    }
                    // The "::" counts as one zero group up front, so it always stands for at least
                    // one group. Then, in the same pass, the hex group that follows is read.
                    index += 2;
                    byteCount += 2;
                    compress = byteCount;
                    if (index == limit) {
                        break;
                    }
                } else if (byteCount != 0) {
                    if (i.s.g_2.a(input, ":", index, false, 4)) {
                        index++;
                    } else if (i.s.g_2.a(input, ".", index, false, 4)) {
                        // Rewind to the previous group and parse the rest as an IPv4 address
                        int addressOffset = byteCount - 2;
                        int ipv4Byte = addressOffset;
                        int ipv4Index = groupOffset;
                        boolean ipv4Valid = false;
                        ipv4:
                        {
                            while (ipv4Index < limit) {
                                if (ipv4Byte == 16) {
                                    break ipv4;
                                }
                                if (ipv4Byte != addressOffset) {
                                    if (input.charAt(ipv4Index) != '.') {
                                        break ipv4;
                                    }
                                    ipv4Index++;
                                }
                                int octet = 0;
                                int digitsStart = ipv4Index;
                                while (ipv4Index < limit) {
                                    char ch = input.charAt(ipv4Index);
                                    if (ch < '0' || ch > '9') {
                                        break;
                                    }
                                    // Reject leading zeros
                                    if (octet == 0 && digitsStart != ipv4Index) {
                                        break ipv4;
                                    }
                                    octet = octet * 10 + ch - '0';
                                    if (octet > 255) {
                                        break ipv4;
                                    }
                                    ipv4Index++;
                                }
                                if (ipv4Index - digitsStart == 0) {
                                    break ipv4;
                                }
                                address[ipv4Byte] = (byte) octet;
                                ipv4Byte++;
                            }
                            // Exactly four octets must be read, ending at byte addressOffset + 4.
                            // Fewer, or a fifth, makes the input malformed.
                            ipv4Valid = ipv4Byte == addressOffset + 4;
                        }
                        if (!ipv4Valid) {
                            return null;
                        }
                        // addressOffset + 4 equals the old byteCount + 2. The IPv4 tail must end
                        // the address, so the loop stops here.
                        byteCount += 2;
                        break;
                    } else {
                        return null;
                    }
                }
                // Read a group of one to four hex digits
                int value = 0;
                groupOffset = index;
                for (; index < limit; index++) {
                    int hexDigit = j.k0.c.a(input.charAt(index));
                    if (hexDigit == -1) {
                        break;
                    }
                    value = (value << 4) + hexDigit;
                }
                int groupLength = index - groupOffset;
                // An empty group or one of more than four hex digits is rejected. The value may
                // grow past 16 bits before this check, but it is never stored.
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                address[byteCount++] = (byte) (value >>> 8 & 0xff);
                address[byteCount++] = (byte) (value & 0xff);
            }
            if (byteCount != 16) {
                // Fewer than 16 bytes is only valid when a "::" can absorb the difference.
                if (compress == -1) {
                    return null;
                }
                // Moves the bytes written after the "::" to the end of the array and zeroes the
                // gap. Example "1::2": byteCount 6 and compress 4, so bytes 4..5 move to 14..15
                // and bytes 4..13 become zero, giving 1:0:0:0:0:0:0:2.
                int movedCount = byteCount - compress;
                System.arraycopy(address, compress, address, 16 - movedCount, movedCount);
                Arrays.fill(address, compress, 16 - byteCount + compress, (byte) 0);
            }
            // The array always has length 16 here, so getByAddress is given a legal length. Any
            // throwable is passed on unchecked.
            return InetAddress.getByAddress(address);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static final <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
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

    public static final Object createFailure(Throwable exception) {
        return new e_2.a(exception);
    }

    public static final <T> d<T> intercepted(d<? super T> continuation) {
        i.m.j.a.c continuationImpl = continuation instanceof i.m.j.a.c ? (i.m.j.a.c) continuation : null;
        if (continuationImpl != null) {
            d<Object> interceptedContinuation = continuationImpl.intercepted();
            if (interceptedContinuation != null) {
                continuation = interceptedContinuation;
            }
        }
        return (d<T>) continuation;
    }

    public static final <K, V> Map<K, V> toSingletonMap(Map<? extends K, ? extends V> map) {
        // The map must be non-empty, since next() throws NoSuchElementException otherwise. Only
        // its first entry is kept.
        Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
        return Collections.singletonMap(entry.getKey(), entry.getValue());
    }

    public static final int checkRadix(int radix) {
        // The accepted range is 2..36, the digits 0-9 followed by a-z.
        if (2 > radix || 36 < radix) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new i.p.c(2, 36));
        }
        return radix;
    }

    public static final String toCanonicalHost(String host) {
        int index = 0;
        boolean hasColon = i.s.g_2.a((CharSequence) host, (CharSequence) ":", false, 2);
        int longestRunOffset = -1;
        if (hasColon) {
            InetAddress inetAddress;
            if (i.s.g_2.b(host, "[", false, 2) && i.s.g_2.a(host, "]", false, 2)) {
                // Square brackets around the literal are skipped, so both "[::1]" and "::1" are
                // accepted.
                inetAddress = decodeIpv6(host, 1, host.length() - 1);
            } else {
                inetAddress = decodeIpv6(host, 0, host.length());
            }
            if (inetAddress != null) {
                byte[] address = inetAddress.getAddress();
                if (address.length == 16) {
                    // Find the longest run of zero groups to compress with "::"
                    int longestRunLength = 0;
                    int runStart = 0;
                    while (runStart < address.length) {
                        int runEnd = runStart;
                        // runEnd only takes even values up to 14 while this test runs, so runEnd +
                        // 1 stays inside the 16 bytes.
                        while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                            runEnd += 2;
                        }
                        int runLength = runEnd - runStart;
                        // The comparison is strict, so on a tie the first run wins. Example:
                        // 2001:db8:0:0:1:0:0:1 becomes 2001:db8::1:0:0:1.
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunOffset = runStart;
                            longestRunLength = runLength;
                        }
                        runStart = runEnd + 2;
                    }
                    k.e_2 buffer = new k.e_2();
                    while (index < address.length) {
                        // At the run start one ':' is written here. The group after it adds its
                        // own ':', which gives "::". A run at offset 0 yields "::1".
                        if (index == longestRunOffset) {
                            buffer.writeByte_2(58);
                            index += longestRunLength;
                            // When the run reaches the end, there is no following group to add the
                            // second ':', so it is written here.
                            if (index == 16) {
                                buffer.writeByte_2(58);
                            }
                            continue;
                        }
                        if (index > 0) {
                            buffer.writeByte_2(58);
                        }
                        buffer.a_7(j.k0.c.a(address[index], 255) << 8 | 0xff & address[index + 1]);
                        index += 2;
                    }
                    return buffer.h();
                }
                if (address.length != 4) {
                    throw new AssertionError("Invalid IPv6 address: '" + host + "'");
                }
                return inetAddress.getHostAddress();
            }
            // A host containing ':' that is not a valid IPv6 literal gives null.
            return null;
        }
        try {
            String ascii = IDN.toASCII(host);
            // Lower-casing with Locale.US keeps the result independent of the device locale. Under
            // some locales, letters such as 'I' map to other characters.
            String lowerCase = ascii.toLowerCase(Locale.US);
            if (lowerCase.length() == 0) {
                return null;
            }
            boolean hasInvalidChar = false;
            int length = lowerCase.length();
            for (int position = 0; position < length; position++) {
                char ch = lowerCase.charAt(position);
                // Control characters, non-ASCII output and URL delimiter characters make the host
                // unusable, so the whole host is rejected.
                if (ch <= 31 || ch >= 127 || i.s.g_2.a(" #%/:?@[\\]", ch, 0, false, 6) != -1) {
                    hasInvalidChar = true;
                    break;
                }
            }
            if (hasInvalidChar) {
                return null;
            }
            return lowerCase;
        } catch (IllegalArgumentException ignored) {
        }
        return null;
    }

    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        int size = list.size();
        // A list of one element is replaced by an immutable singleton list. Larger lists are
        // returned as they are, and an empty list gives i.k.h_2.a_3.
        if (size != 0) {
            if (size == 1) {
                return listOf(list.get(0));
            }
            return (List<T>) list;
        }
        return (List) i.k.h_2.a_3;
    }

    public static i0 invokeOnCompletion(u0 job, boolean onCancelling, boolean invokeImmediately, l handler, int mask,
            Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
        }
        // Bit 1 of mask forces onCancelling to false and bit 2 forces invokeImmediately to true.
        return job.a((mask & 1) != 0 ? false : onCancelling, (mask & 2) != 0 ? true : invokeImmediately, handler);
    }

    public static final Throwable handlerException(Throwable originalException, Throwable thrownException) {
        // Wrapping an exception with itself would make it suppress itself, so the original is
        // returned as-is.
        if (originalException == thrownException) {
            return originalException;
        }
        RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception",
                thrownException);
        addSuppressed(wrapped, originalException);
        return wrapped;
    }

    public static final char single(char[] chars) {
        int length = chars.length;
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
        ArrayList<Integer> result = new ArrayList<>();
        for (Integer color : colors) {
            int value = color;
            // A color counts as near white only when all three channels exceed 245.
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
        // Sizes the map so that expectedSize entries stay below the 0.75 load factor. Example: 12
        // gives 17. Sizes of 2^30 or more give Integer.MAX_VALUE, and negative sizes are returned
        // unchanged.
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
        throw (T) thrown;
    }
}
