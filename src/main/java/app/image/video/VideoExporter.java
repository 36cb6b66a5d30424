/*
 * The four public entry points differ only in paintType: 0 is free paint on a bitmap, 1 number
 * paint, 2 free SVG colour and 3 timing paint. Each goes through start, which runs export on the
 * shared thread pool and posts one result back. export takes frames from freePaintFrames or
 * svgFrames and needs at least two of them. It encodes into a temporary file, which is renamed
 * over the final path only after the encoder finishes. Both frame builders group replay steps so
 * the replay stays within about MAX_STEPS frames. Both also mutate shared working state (shape
 * fills or a pixel array) between frames.
 */
package app.image.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import alderix.paint.util.BitmapHelper;
import app.ads.BaseApplication;
import app.data.model.SelectionState;
import app.paint.data.PixelData;
import app.paint.save.PaintSaver;
import app.svg.SvgPathPoint;
import app.svg.SvgRenderer;
import app.svg.SvgResult;
import app.svg.model.SvgData;
import app.svg.model.SvgPathData;
import app.task.ThreadUtils;

/**
 * Makes the time-lapse of a painting: its saved paint record is replayed step by step into frames
 * and encoded as H.264 MP4 at BitmapHelper.getPaintPath(path, type). Work runs in the background;
 * the callback is told on the main thread.
 */
public class VideoExporter {

    /**
     * Called once per start call, through ThreadUtils.runOnMainThread: onSuccess when the MP4 is
     * in place, otherwise onFailure with ERROR_NO_RECORD or ERROR_ENCODE.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(int code);
    }

    /** Nothing painted yet, or the picture can't be read. */
    public static final int ERROR_NO_RECORD = 1;
    /** The frames could not be encoded or written. */
    public static final int ERROR_ENCODE = 2;

    /**
     * Every frame is a SIZE by SIZE square; pictures of other shapes are scaled to fit and
     * centred.
     */
    static final int SIZE = 480;
    /**
     * Also the number of times the final frame is shown, because export repeats it FPS - 1 extra
     * times.
     */
    static final int FPS = 10;
    /** Longest replay, in frames, before the closing second. */
    static final int MAX_STEPS = 60;

    public static void generateFreePaintVideo(String path, Callback callback) {
        start(path, 0, callback);
    }

    public static void generateNumberPaintVideo(String path, Callback callback) {
        start(path, 1, callback);
    }

    public static void generateFreeColorVideo(String path, Callback callback) {
        start(path, 2, callback);
    }

    public static void generateRalvaTixVideo(String path, Callback callback) {
        start(path, 3, callback);
    }

    /**
     * Any exception from export, including encoder and file errors, is reported as ERROR_ENCODE.
     */
    static void start(String path, int paintType, Callback callback) {
        ThreadUtils.threadPool.execute(() -> {
            int code;
            try {
                code = export(path, paintType);
            } catch (Exception e) {
                e.printStackTrace();
                code = ERROR_ENCODE;
            }
            // code is assigned in both try and catch, so it is not effectively final; this copy
            // lets the main-thread lambda capture it.
            int result = code;
            ThreadUtils.runOnMainThread(() -> {
                if (result == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result);
                }
            });
        });
    }

    static int export(String path, int paintType) throws Exception {
        List<Bitmap> frames = paintType == 0 ? freePaintFrames(path) : svgFrames(path, paintType);
        // The first frame is always the picture before any replayed step. Fewer than two frames
        // therefore means nothing was replayed or the source could not be read.
        if (frames.size() < 2) {
            return ERROR_NO_RECORD;
        }
        File out = new File(BitmapHelper.getPaintPath(path, paintType));
        // Writing to a .tmp sibling and renaming at the end keeps a half-written video from ever
        // sitting at the final path.
        File temp = new File(out.getPath() + ".tmp");
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(temp, FPS);
        // One picture and one pixel buffer are reused for every encoded frame.
        Picture picture = Picture.create(SIZE, SIZE, ColorSpace.RGB);
        int[] pixels = new int[SIZE * SIZE];
        // Worked count: 7 frames at FPS 10 give 16 encoded frames. The frame index is clamped to
        // 6, so the last 10 frames all show the finished picture, one second in all.
        for (int i = 0; i < frames.size() + FPS - 1; i++) {
            Bitmap frame = frames.get(Math.min(i, frames.size() - 1));
            // render and fit both make SIZE-wide frames, so stride SIZE fills the whole buffer.
            frame.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
            byte[] data = picture.getPlaneData(0);
            for (int p = 0; p < pixels.length; p++) {
                // ARGB becomes jcodec's signed RGB bytes: each 0..255 channel is shifted down by
                // 128 and alpha is dropped. For example, 0xFF3080FF gives 48-128=-80, 128-128=0
                // and 255-128=127.
                data[3 * p] = (byte) (((pixels[p] >> 16) & 0xFF) - 128);
                data[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xFF) - 128);
                data[3 * p + 2] = (byte) ((pixels[p] & 0xFF) - 128);
            }
            encoder.encodeNativeFrame(picture);
        }
        // finish must complete the file before it is renamed.
        encoder.finish();
        return temp.renameTo(out) ? 0 : ERROR_ENCODE;
    }

    /** Number, timing and free SVG paint: the shapes fill in the order they were painted. */
    static List<Bitmap> svgFrames(String path, int paintType) {
        List<Bitmap> frames = new ArrayList<>();
        SvgResult result = SvgRenderer.parseSvg(BaseApplication.instance, path);
        // An unreadable picture gives an empty list, which export turns into ERROR_NO_RECORD.
        if (result == null) {
            return frames;
        }
        SvgData data = result.data;
        List<SvgPathData> order = new ArrayList<>();
        List<PixelData> fills = new ArrayList<>();
        // Type 2 replays saved parts with their chosen fill (PixelData.count used as the colour,
        // values as gradient colours). Other types replay the painted shape ids in order, each in
        // its original colour.
        if (paintType == 2) {
            for (PixelData part : PaintSaver.loadSvgPaintParts(path)) {
                SvgPathData shape = data.findPathData(part.label);
                // Saved entries that match no shape are skipped, which keeps order and fills
                // index-aligned.
                if (shape != null) {
                    order.add(shape);
                    fills.add(part);
                }
            }
        } else {
            for (String id : PaintSaver.getPaintNames(path)) {
                SvgPathData shape = data.findPathData(id);
                if (shape != null) {
                    order.add(shape);
                }
            }
        }
        // The longer side is scaled to SIZE and the picture is centred. For example, 800x400 gives
        // scale 0.6, drawn at 480x240 with 120 px above and below.
        float scale = SIZE / Math.max(data.width, data.height);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((SIZE - data.width * scale) / 2, (SIZE - data.height * scale) / 2);
        // Shapes per frame is ceil(n / MAX_STEPS), at least 1. For example, 150 shapes give
        // (150+59)/60 = 3 per frame, which is 50 frames after the first.
        int perFrame = Math.max(1, (order.size() + MAX_STEPS - 1) / MAX_STEPS);
        // The first frame shows the shapes as parsed, before any replayed fill is applied.
        frames.add(render(data, matrix));
        for (int i = 0; i < order.size(); i++) {
            SvgPathData shape = order.get(i);
            if (paintType == 2) {
                shape.fillColor = fills.get(i).count;
                shape.gradientColors = fills.get(i).values;
            } else {
                shape.fillColor = shape.originalColor;
            }
            // A frame is taken after every perFrame shapes and after the last shape, so the
            // finished state is captured even when n is not a multiple of perFrame.
            if ((i + 1) % perFrame == 0 || i == order.size() - 1) {
                frames.add(render(data, matrix));
            }
        }
        return frames;
    }

    /**
     * Each call makes a new bitmap, so earlier frames keep the state they captured even though the
     * shapes in data keep changing.
     */
    static Bitmap render(SvgData data, Matrix matrix) {
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        SvgRenderer.draw(canvas, data, matrix);
        return frame;
    }

    /** Free paint on a bitmap: the saved fills are flooded one by one onto the line art. */
    static List<Bitmap> freePaintFrames(String path) {
        List<Bitmap> frames = new ArrayList<>();
        List<SvgPathPoint> points = PaintSaver.loadFreePaintPoints(path);
        if (points.isEmpty()) {
            return frames;
        }
        Bitmap base;
        // Photos (paths containing "cameras") replay on their saved base image. Other art is
        // rendered from the SVG as line art at scale first.cx / picture width, or 1 when the SVG
        // can't be parsed. In that case createBitmap also answers null.
        if (path.contains("cameras")) {
            base = BitmapFactory.decodeFile(BitmapHelper.getCameraBasePath(path));
        } else {
            SvgPathPoint first = points.get(0);
            SvgResult result = SvgRenderer.parseSvg(BaseApplication.instance, path);
            float scale = result == null ? 1 : first.cx / result.data.width;
            base = SvgRenderer.createBitmap(BaseApplication.instance, path, scale, new SelectionState());
        }
        if (base == null) {
            return frames;
        }
        // A mutable ARGB copy: pixels is the working copy that floodFill edits, and fit writes it
        // back into canvasBitmap for each frame.
        Bitmap canvasBitmap = base.copy(Bitmap.Config.ARGB_8888, true);
        int w = canvasBitmap.getWidth();
        int h = canvasBitmap.getHeight();
        int[] pixels = new int[w * h];
        canvasBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int perFrame = Math.max(1, (points.size() + MAX_STEPS - 1) / MAX_STEPS);
        frames.add(fit(canvasBitmap, pixels));
        for (int i = 0; i < points.size(); i++) {
            SvgPathPoint point = points.get(i);
            // Tap coordinates are truncated to ints. A tap outside the bitmap, or on a pixel
            // already of that colour, changes nothing but still counts toward perFrame.
            floodFill(pixels, w, h, (int) point.x, (int) point.y, point.color);
            if ((i + 1) % perFrame == 0 || i == points.size() - 1) {
                frames.add(fit(canvasBitmap, pixels));
            }
        }
        return frames;
    }

    /**
     * canvasBitmap stays full size and is reused. Each call yields a new white SIZE frame with the
     * current pixels scaled to fit, centred and filtered.
     */
    static Bitmap fit(Bitmap canvasBitmap, int[] pixels) {
        int w = canvasBitmap.getWidth();
        int h = canvasBitmap.getHeight();
        canvasBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        // The float cast keeps the division from truncating. A 1000 px side gives 0.48, not 0.
        float scale = (float) SIZE / Math.max(w, h);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((SIZE - w * scale) / 2, (SIZE - h * scale) / 2);
        canvas.drawBitmap(canvasBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return frame;
    }

    /** Fills the 4-connected area of the start pixel's colour. */
    static void floodFill(int[] pixels, int w, int h, int x, int y, int color) {
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        // When target equals color, every filled pixel would still match target and be pushed
        // again without end, hence the early return.
        int target = pixels[y * w + x];
        if (target == color) {
            return;
        }
        // A pixel is recoloured when pushed and is pushed only while it still matches target. Each
        // pixel therefore enters the stack at most once, and w*h slots suffice.
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        pixels[y * w + x] = color;
        while (top > 0) {
            int pos = stack[--top];
            int px = pos % w;
            // Left and right neighbours are taken only within the same row, since the px checks
            // stop wrapping across a row end. Up and down neighbours can fall off the array at the
            // top or bottom edge and are rejected by the range check.
            int[] next = {px > 0 ? pos - 1 : -1, px < w - 1 ? pos + 1 : -1, pos - w, pos + w};
            for (int n : next) {
                if (n >= 0 && n < pixels.length && pixels[n] == target) {
                    pixels[n] = color;
                    stack[top++] = n;
                }
            }
        }
    }
}
