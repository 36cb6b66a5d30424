/*
 * Saves and restores coloring progress as delimited strings in SharedPrefs, and turns finished
 * pictures into PNG files. Number and timing pictures keep a ";"-separated list of filled path
 * ids, which renderPaintBitmap and getPaintProgress read back through getPaintNames. Free
 * paintings keep comma-separated point records, and free-SVG paintings keep one record per part,
 * keyed by its label. The record writers markPaintPicked, mergeSvgRecord and saveSvgRecord are
 * queued on ThreadUtils.serialExecutor. saveBitmapToMyArt writes the image on
 * ThreadUtils.threadPool, can copy it to the public album through copyToAlbum, and reports the
 * outcome on the main thread.
 */
package app.paint.save;

import app.svg.model.SvgPathData;
import app.svg.model.SvgData;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import common.lib.shared.tools.FileUtils;
import alderix.paint.util.BitmapHelper;
import app.color.art.studio.core.modules.util.common.AppUtils;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.view.SvgCustomView;

import app.ads.BaseApplication;
import app.paint.data.PixelData;
import app.svg.SvgPathPoint;
import app.svg.SvgRenderer;
import app.svg.WallpaperSizeHelper;
import app.prefs.SharedPrefs;
import app.analytics.events.EventDispatcher;
import app.task.ThreadUtils;
import app.task.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/** @noinspection ResultOfMethodCallIgnored*/
public class PaintSaver {

    /**
     * Receives the outcome of saveBitmapToMyArt on the main thread. onSaveSucceeded gets the album
     * copy's path when copyToAlbum was requested, and the My Art file path otherwise.
     */
    public interface SaveCallback {
        void onSaveSucceeded(String path);
        void onSaveFailed();
    }

    private static final RectF tempRect = new RectF();
    private static final Region tempRegion = new Region();

    /**
     * Draws a preview of a picture's progress into a new width x height bitmap. Paths whose id is
     * in the saved list from getPaintNames get their originalColor, and all others get the white
     * background color. Returns null when reader is null; null entries in paths are skipped.
     */
    public static Bitmap renderPaintBitmap(List<SvgPathData> paths, String fileName, int width, int height, SvgData reader) {
        if (reader == null) return null;
        final float w = reader.width;
        final float h = reader.height;
        final List<String> completed = getPaintNames(fileName);
        final Matrix viewMatrix = new Matrix();
        // Fits the document inside the target while keeping its aspect ratio. For a 400x200
        // document in 800x800, scale = min(2, 4) = 2.
        final float scale = Math.min(1f * width / w, 1f * height / h);
        // Scaling about the document centre and then translating by half the size difference puts
        // that centre on the bitmap centre. In the 400x200 example, the centre (200,100) stays put
        // under the scale and then moves by (200,300) to (400,400).
        viewMatrix.postScale(scale, scale, w / 2f, h / 2f);
        viewMatrix.postTranslate(1f * width / 2 - w / 2, 1f * height / 2 - h / 2);
        // ARGB_4444 stores 16 bits per pixel, so colors in the preview are quantised.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Paint paint = FileUtils.newPaint(true);
        int bg = ContextCompat.getColor(BaseApplication.instance, R.color.common_white_col);
        Canvas canvas = new Canvas(bitmap);
        RectF viewBound = new RectF();
        viewBound.set(reader.bounds);
        // Maps the document's own bounds into bitmap space, so the black backing covers only the
        // area the scaled document occupies.
        viewMatrix.mapRect(viewBound);
        canvas.drawColor(bg);
        paint.setColor(ContextCompat.getColor(BaseApplication.instance, R.color.common_black_col));
        // The document bounds are filled black before any paths are drawn, leaving the white
        // drawColor above in the margins.
        canvas.drawRect(viewBound, paint);
        canvas.setDrawFilter(SvgRenderer.antiAliasFilter);
        Paint solidPaint = new Paint();
        solidPaint.setAntiAlias(true);
        solidPaint.setStyle(Paint.Style.FILL);
        for (SvgPathData path : paths) {
            if (path == null) continue;
            canvas.save();
            // The view matrix is set fresh for every path, so a transform concatenated for the
            // previous path does not carry over.
            canvas.setMatrix(viewMatrix);
            if (completed.contains(path.id)) {
                paint.setColor(path.originalColor);
            } else {
                paint.setColor(bg);
            }
            boolean needSaveCanvas = false;
            // A path's own transform is applied on top of the view matrix inside an extra save,
            // which is undone at the end of the loop body.
            if (path.transform != null) {
                needSaveCanvas = true;
                canvas.save();
                canvas.concat(path.transform);
            }
            // Gradient paths are drawn into an offscreen layer limited to the path's exact bounds.
            // The path marks coverage first, and a gradient rectangle is then drawn with SRC_IN so
            // it shows only where the path left pixels. The layer is merged back at
            // restoreToCount.
            if (path.gradientColors != null) {
                RectF pathRect = new RectF();
                path.path.computeBounds(pathRect, true);
                int count = canvas.saveLayerAlpha(pathRect.left, pathRect.top, pathRect.left + pathRect.width(),
                        pathRect.bottom, 581, Canvas.ALL_SAVE_FLAG);
                canvas.drawPath(path.path, paint);
                // The gradient runs diagonally from the top-left to the bottom-right corner of the
                // path bounds, and CLAMP holds the end colors beyond them.
                Shader shader = new LinearGradient(pathRect.left, pathRect.top, pathRect.left + pathRect.width(), pathRect.bottom, path.gradientColors, null, Shader.TileMode.CLAMP);
                solidPaint.setShader(shader);
                solidPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawRect(pathRect.left, pathRect.top, pathRect.left + pathRect.width(), pathRect.bottom, solidPaint);
                // solidPaint is reused for every gradient path, so its transfer mode is reset
                // after each use.
                solidPaint.setXfermode(null);
                canvas.restoreToCount(count);
            } else {
                canvas.drawPath(path.path, paint);
            }
            if (needSaveCanvas) canvas.restore();
        }
        return bitmap;
    }

    /**
     * Appends one free-paint record to the value stored under the file's base name with index 0.
     * Nothing is written when path or record is empty.
     */
    public static void saveFreePaintRecord(String path, String record) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(record)) {
            final String fname = AppUtils.appendPaintIndex(AppUtils.getFileBaseName(path), 0);
            String paintRecord = SharedPrefs.getString("sp_filename_free_paint", fname, "");
            // Only the first stored record keeps its leading two fields, which loadFreePaintPoints
            // reads as the canvas size. Once something is stored, a 5-field record is cut to its
            // last three fields. For example, "1080,1920,10,20,3" is stored whole at first, and a
            // later "1080,1920,30,40,5" is appended as "30,40,5".
            if (!TextUtils.isEmpty(paintRecord) && record.contains(",")) {
                String[] array = record.split(",");
                if (array.length == 5) {
                    record = array[2] + "," + array[3] + ","
                            + array[4];
                }
            }
            // A record that already contains ";" is taken to carry its own separators and is
            // concatenated as it is; any other record is passed to FileUtils.concat with ";" as
            // the separator.
            record = record.contains(";") ? FileUtils.concat(paintRecord, record)
                    : FileUtils.concat(paintRecord, record, ";");
            SharedPrefs.applyString("sp_filename_free_paint", fname, record);
        }
    }

    /**
     * Reads the filled path ids for a picture. Number pictures use the "sp_filename_number_paint"
     * store with index 1, and all others use the timing store with index 3, which are the same
     * keys markPaintPicked writes.
     */
    public static List<String> getPaintNames(String path) {
        final boolean isNumber = AppUtils.isPaintCategoryOne(AppUtils.getFileBaseName(path));
        final int paintType = isNumber ? 1 : 3;
        String paintRecord = SharedPrefs.getString(isNumber ? "sp_filename_number_paint" : "sp_filename_timing_paint",
                AppUtils.appendPaintIndex(AppUtils.getFileBaseName(path), paintType), "");
        List<String> names = new ArrayList<>();
        try {
            // A value without ";" yields an empty list. Duplicates are dropped while first-seen
            // order is kept, so "a;b;a;" splits to [a, b, a] (String.split drops the trailing
            // empty entry) and becomes [a, b].
            if (!TextUtils.isEmpty(paintRecord) && paintRecord.contains(";")) {
                names.addAll(Arrays.asList(paintRecord.split(";")));
                LinkedHashSet<String> set = new LinkedHashSet<>((names.size()));
                set.addAll(names);
                names.clear();
                names.addAll(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Rebuilds the free-paint points written by saveFreePaintRecord. Every point gets the canvas
     * size (cx, cy) taken from the first record.
     */
    public static List<SvgPathPoint> loadFreePaintPoints(String path) {
        final String fname = AppUtils.appendPaintIndex(AppUtils.getFileBaseName(path), 0);
        String paintRecord = SharedPrefs.getString("sp_filename_free_paint", fname, "");
        List<SvgPathPoint> results = new ArrayList<>();
        if (TextUtils.isEmpty(paintRecord) || !paintRecord.contains(";")) return results;
        try {
            String[] parts = paintRecord.split(";");
            float cx = 0, cy = 0;
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (TextUtils.isEmpty(part) || !part.contains(",")) continue;
                String[] points = part.split(",");
                // the first record carries the canvas size in front of its point
                if (i == 0) {
                    if (points.length == 5) {
                        cx = Float.parseFloat(points[0]);
                        cy = Float.parseFloat(points[1]);
                    }
                }
                // When the first part is not a 5-field record, cx and cy stay 0 and every part is
                // skipped, so the result is empty. For "1080,1920,10,20,3;30,40,5;", both points
                // get cx=1080 and cy=1920.
                if (cx == 0 || cy == 0) continue;
                // Three-field parts hold the point fields directly, while a 5-field part has the
                // canvas size in front of the same three fields.
                if (points.length == 3) {
                    results.add(new SvgPathPoint(cx, cy, Float.parseFloat(points[0]), Float.parseFloat(points[1]), Integer.parseInt(points[2])));
                } else if (points.length == 5) {
                    results.add(new SvgPathPoint(cx, cy, Float.parseFloat(points[2]), Float.parseFloat(points[3]), Integer.parseInt(points[4])));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }


    /**
     * Removes the same number or timing entry that getPaintNames reads, choosing the store and
     * index from the file's category in the same way.
     */
    public static void clearPaintRecord(String path) {
        if (TextUtils.isEmpty(path)) return;
        final String filename = AppUtils.getFileBaseName(path);
        final boolean isNumber = AppUtils.isPaintCategoryOne(filename);
        final int paintType = isNumber ? 1 : 3;
        final String name = AppUtils.appendPaintIndex(filename, paintType);
        SharedPrefs.removeKey(isNumber ? "sp_filename_number_paint" : "sp_filename_timing_paint", name);
    }

    /**
     * Removes the free-paint entry at index 0, the key used by saveFreePaintRecord and
     * loadFreePaintPoints.
     */
    public static void clearFreePaint(String path) {
        if (TextUtils.isEmpty(path)) return;
        final String filename = AppUtils.getFileBaseName(path);
        final String name = AppUtils.appendPaintIndex(filename, 0);
        SharedPrefs.removeKey("sp_filename_free_paint", name);
    }

    /**
     * Removes the free-SVG entry at index 2, the key used by loadSvgRecord, mergeSvgRecord and
     * saveSvgRecord.
     */
    public static void clearFreeSvgPaint(String path) {
        if (TextUtils.isEmpty(path)) return;
        final String filename = AppUtils.getFileBaseName(path);
        final String name = AppUtils.appendPaintIndex(filename, 2);
        SharedPrefs.removeKey("sp_filename_free_svg_paint", name);
    }

    /** The name a paint is shown under: its category, capitalised. */
    public static String getDisplayName(String paintId) {
        return AppUtils.capitalizeFirst(AppUtils.getPaintCategory(paintId));
    }

    /**
     * Deletes the left-time entry for this picture's paint id from the timing store.
     */
    public static void removeTimingLeftTime(String filename) {
        final String modelID = AppUtils.getPaintId(filename);
        SharedPrefs.removeKey("sp_filename_timing_paint",
                "sp_key_timing_paint_left_time_" + modelID);
    }

    /**
     * Parses the free-SVG record into parts of the form "label,count[,v1@v2@...]". For example,
     * "head,3,1@2@3;" gives label "head", count 3 and values [1, 2, 3].
     */
    public static List<PixelData> loadSvgPaintParts(String path) {
        String paintRecord = loadSvgRecord(path);
        List<PixelData> results = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(paintRecord) && paintRecord.contains(";")) {
                for (String part : paintRecord.split(";")) {
                    if (TextUtils.isEmpty(part) || !part.contains(",")) continue;

                    String[] records = part.split(",");
                    PixelData partRecord = new PixelData();
                    partRecord.label = records[0];
                    partRecord.count = Integer.parseInt(records[1]);
                    if (records.length >= 3) {
                        String values = records[2];
                        // values is set only when the third field contains "@", so a single value
                        // such as "head,3,7" leaves values unset.
                        if (values.contains("@")) {
                            String[] valuesArray = values.split("@");
                            partRecord.values = new int[valuesArray.length];
                            for (int i = 0; i < valuesArray.length; i++) {
                                partRecord.values[i] = Integer.parseInt(valuesArray[i]);
                            }
                        }
                    }
                    results.add(partRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    public static String loadSvgRecord(String path) {
        final String fname = AppUtils.appendPaintIndex(AppUtils.getFileBaseName(path), 2);
        return SharedPrefs.getString("sp_filename_free_svg_paint", fname, "");
    }

    /**
     * Adds or replaces one part record in the free-SVG store. Empty input, or any record
     * containing the text "null", is ignored before anything is queued.
     */
    public static void mergeSvgRecord(String path, String record) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(record)) return;
        if (record.contains("null")) return;

        ThreadUtils.serialExecutor.execute(() -> {
            String fname = AppUtils.appendPaintIndex(AppUtils.getFileBaseName(path), 2);
            String paintRecord = SharedPrefs.getString("sp_filename_free_svg_paint", fname, "");
            if (record.contains(",")) {
                // The leading key is the text before the first comma, the label that
                // loadSvgPaintParts reads back.
                String recordKey = record.split(",")[0];
                // When an entry already has the same leading key, the first matching entry is
                // replaced in place instead of appended. The match is on the entry's leading key.
                if (paintRecord.contains(recordKey)) {
                    String[] records = paintRecord.split(";");
                    for (String aRecord : records) {
                        if (TextUtils.isEmpty(aRecord) || !aRecord.startsWith(recordKey + ",")) continue;
                        paintRecord = paintRecord.replace(aRecord, record);
                        // A failed commit is tried once more with the same value, and the result
                        // of the second attempt is not checked.
                        if (!SharedPrefs.commitString("sp_filename_free_svg_paint", fname, paintRecord)) {
                            SharedPrefs.commitString("sp_filename_free_svg_paint", fname, paintRecord);
                        }
                        return;
                    }
                }
            }
            // Reached when no stored entry starts with the key, or when the record has no comma;
            // the record is then appended using the same separator rule as saveFreePaintRecord.
            paintRecord = record.contains(";") ? FileUtils.concat(paintRecord, record) :
                    FileUtils.concat(paintRecord, record, ";");
            if (!SharedPrefs.commitString("sp_filename_free_svg_paint", fname, paintRecord)) {
                SharedPrefs.commitString("sp_filename_free_svg_paint", fname, paintRecord);
            }
        });
    }

    /**
     * Replaces the whole free-SVG record for the file instead of merging into it, with a single
     * retry when the commit fails.
     */
    public static void saveSvgRecord(String path, String record) {
        String fname = AppUtils.appendPaintIndex(AppUtils.getFileBaseName(path), 2);
        // on mergeSvgRecord's single thread, so the record's writes land in the order they were made
        ThreadUtils.serialExecutor.execute(() -> {
            if (!SharedPrefs.commitString("sp_filename_free_svg_paint", fname, record)) {
                SharedPrefs.commitString("sp_filename_free_svg_paint", fname, record);
            }
        });
    }

    /**
     * Scales the bitmap, may add a watermark, and writes it as <name><paintType>.png in the My Art
     * folder. Completion tasks and the callback run on the main thread afterwards.
     */
    public static void saveBitmapToMyArt(Bitmap savedBitmap, String savedFileName, int paintType,
                                         boolean drawWatermark, boolean copyToAlbum,
                                         SaveCallback callback) {
        ThreadUtils.threadPool.execute(() -> {
            String savedPath = "";
            if (savedBitmap != null) {
                String myArtDir = BitmapHelper.getMyArtPath();
                int width = savedBitmap.getWidth();
                int height = savedBitmap.getHeight();
                String baseName = AppUtils.appendPaintIndex(savedFileName, paintType);
                String fileName = FileUtils.concat(baseName, ".png");
                String tempFileName = FileUtils.concat(baseName, "_temp.png");
                File folder = new File(myArtDir);
                File targetFile = new File(folder, fileName);
                File tempFile = new File(folder, tempFileName);
                String absolutePath = targetFile.getAbsolutePath();
                boolean saved = false;
                // the image is written to a temp file first and then renamed to the target
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(tempFile);
                    Bitmap scaledBitmap;
                    // File names containing "wallpapers" get the size chosen by
                    // WallpaperSizeHelper. Any other image is scaled to 1440 pixels wide with its
                    // aspect ratio kept, so 1080x1920 becomes 1440 x (int)(1920 * 1.3333) = 2560.
                    if (!TextUtils.isEmpty(savedFileName) && savedFileName.contains("wallpapers")) {
                        int[] size = WallpaperSizeHelper.getWallpaperSize(width, height);
                        scaledBitmap = Bitmap.createScaledBitmap(savedBitmap, size[0], size[1], false);
                    } else {
                        scaledBitmap = Bitmap.createScaledBitmap(savedBitmap, 1440, (int) (height * (1440.0F / width)),
                                false);
                    }
                    Canvas canvas = new Canvas(scaledBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    canvas.drawBitmap(scaledBitmap, 0.0F, 0.0F, paint);
                    // The watermark sits in the bottom-right corner, inset by the padding
                    // dimension on both axes. It is skipped when VipManager reports VIP or when
                    // drawWatermark is false.
                    if (!VipManager.getInstance().isVip() && drawWatermark) {
                        Resources resources = BaseApplication.instance.getResources();
                        Bitmap watermark = BitmapFactory.decodeResource(resources, R.drawable.common_water_mark_dra);
                        int padding = resources.getDimensionPixelSize(R.dimen.watermark_padding_dim);
                        canvas.drawBitmap(watermark, canvas.getWidth() - watermark.getWidth() - padding,
                                canvas.getHeight() - watermark.getHeight() - padding, paint);
                    }
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    if (tempFile.exists()) {
                        tempFile.renameTo(targetFile);
                    }
                    // Remembers the paint type last saved for this file name.
                    SharedPrefs.applyInt("sp_filename_last_paint", savedFileName, paintType);
                    saved = true;
                } catch (Exception e) {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                } finally {
                    // After a successful rename the temp file no longer exists. After a failure
                    // this removes any partial temp file.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                // savedPath stays empty when the bitmap is null or writing throws, and that sends
                // control to the onSaveFailed branch below.
                if (saved) {
                    savedPath = absolutePath;
                }
            }
            final String path = savedPath;

            if (!TextUtils.isEmpty(path)) {
                SharedPrefs.commitString("sp_filename_paint", "sp_saved_path_last_paint", path);

                // Chooses which task to mark done from paintType. It runs on the main thread
                // before the callback in every branch that has a saved file.
                Runnable completeTask = () -> {
                    if (paintType == 2) {
                        app.helper.AppUtils.markTaskDone("ColorOneFreePic", true);
                    } else if (paintType == 1) {
                        app.helper.AppUtils.markTaskDone("ColorOneNumberPic", true);
                    } else {
                        app.helper.AppUtils.markTaskDone("ColorOneFreePic", true);
                    }
                };

                // When the album copy fails, the callback gets onSaveFailed even though the My Art
                // file was written.
                if (copyToAlbum) {
                    String albumPath = PaintSaver.copyToAlbum(path, false);
                    if (!TextUtils.isEmpty(albumPath)) {
                        ThreadUtils.runOnMainThread(() -> {
                            completeTask.run();
                            if (callback != null) {
                                callback.onSaveSucceeded(albumPath);
                                // The "SaveOnePic" task and the success event are only triggered
                                // when a callback was passed. The event bundle carries the My Art
                                // path, not the album path.
                                app.helper.AppUtils.markTaskDone("SaveOnePic", true);

                                Bundle bundle = new Bundle();
                                bundle.putString("notification_bundle_key_saved_path", path);
                                EventDispatcher.publish("save_paint_success", bundle);
                            }
                        });
                    } else {
                        ThreadUtils.runOnMainThread(() -> {
                            completeTask.run();
                            if (callback != null) {
                                callback.onSaveFailed();
                            }
                        });
                    }
                } else {
                    ThreadUtils.runOnMainThread(() -> {
                        completeTask.run();
                        if (callback != null) {
                            callback.onSaveSucceeded(path);

                            Bundle bundle = new Bundle();
                            bundle.putString("notification_bundle_key_saved_path", path);
                            EventDispatcher.publish("save_paint_success", bundle);
                        }
                    });
                }
            } else {
                ThreadUtils.runOnMainThread(() -> {
                    if (callback != null) {
                        callback.onSaveFailed();
                    }
                });
            }
        });
    }

    /**
     * Appends the picked path id to the picture's number or timing record. Empty path or id
     * returns before anything is queued.
     */
    public static void markPaintPicked(String path, SvgPathData data, SvgCustomView.PathListener listener) {
        final String paintId = data.id;
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(paintId)) return;
        // one at a time, so quick taps don't overwrite each other's read-modify-write of the record
        ThreadUtils.serialExecutor.execute(() -> {
            final String filename = AppUtils.getFileBaseName(path);
            final boolean isNumber = AppUtils.isPaintCategoryOne(filename);
            final int paintType = isNumber ? 1 : 3;
            final String fname = AppUtils.appendPaintIndex(filename, paintType);
            String paintRecord = SharedPrefs.getString(isNumber ? "sp_filename_number_paint" : "sp_filename_timing_paint", fname, "");
            if (!TextUtils.isEmpty(paintRecord) && paintRecord.contains(";")) {
                String[] paintIDs = paintRecord.split(";");
                // Ids already present are not added again. This check runs only once the record
                // contains ";".
                if (Arrays.asList(paintIDs).contains(paintId)) return;
            }
            paintRecord = FileUtils.concat(paintRecord, paintId, ";");
            // retry the commit once; the listener is told when both attempts fail
            if (!SharedPrefs.commitString(isNumber ? "sp_filename_number_paint" : "sp_filename_timing_paint", fname, paintRecord)
                    && !SharedPrefs.commitString(isNumber ? "sp_filename_number_paint" : "sp_filename_timing_paint", fname, paintRecord)
                    && listener != null) {
                listener.onPathEvent(data);
            }
        });
    }

    /**
     * Returns progress as a percentage string of saved ids over the stored "-path_total_count". It
     * returns "" when either count is 0.
     */
    public static String getPaintProgress(String path) {
        final boolean isNumber = AppUtils.isPaintCategoryOne(AppUtils.getFileBaseName(path));
        final int totalCount = SharedPrefs.getInt(isNumber ? "sp_filename_number_paint" : "sp_filename_timing_paint",
                AppUtils.appendPaintIndex(AppUtils.getFileBaseName(path), isNumber ? 1 : 3)
                + "-path_total_count", 0);
        if (totalCount == 0) return "";
        final int savedCount = getPaintNames(path).size();
        if (savedCount == 0) return "";
        // Truncation can give 0 for a non-zero count, so the value is raised to 1: 1 of 300 is
        // 0.33, which becomes "1%". The value is capped at 100 when more ids are saved than the
        // total.
        int progress = (int) ((double) savedCount / totalCount * 100D);
        if (progress <= 0) progress = 1;
        if (progress > 100) progress = 100;
        return progress + "%";
    }

    /**
     * Copies an existing file into the public album on the thread pool, with a message dialog
     * shown until the result is back. It returns at once when requestStoragePermissions returns
     * false.
     */
    public static void saveToGallery(BaseActivity baseActivity, String path, boolean isVideo) {
        if (!PermissionUtils.requestStoragePermissions(baseActivity)) return;
        baseActivity.showMessageDialog(baseActivity.getString(R.string.save_pics_message_str));
        final SaveListener listener = new SaveListener() {
        };
        ThreadUtils.threadPool.execute(() -> {
            final String targetPath = copyToAlbum(path, isVideo);
            ThreadUtils.runOnMainThread(() -> {
                if (listener != null) {
                    if (TextUtils.isEmpty(targetPath)) {
                        baseActivity.dismissMessageDialog();
                        Toast.makeText(baseActivity, baseActivity.getString(R.string.save_failed_str), Toast.LENGTH_SHORT).show();
                    } else {
                        baseActivity.dismissMessageDialog();
                        Toast.makeText(baseActivity, isVideo ? baseActivity.getString(R.string.save_video_success_str) : baseActivity.getString(R.string.save_picture_success_str), Toast.LENGTH_SHORT).show();
                        app.helper.AppUtils.markTaskDone("SaveOnePic", true);
                    }
                }
            });
        });
    }

    /**
     * Copies the file into the public My Art folder as <baseName>_<currentTimeMillis><suffix>,
     * then removes one earlier copy of it. It returns "" without storage permission or when
     * copying throws, and otherwise returns the new absolute path.
     */
    public static String copyToAlbum(String path, boolean isVideo) {
        if (!PermissionUtils.hasStoragePermissions()) return "";
        BaseApplication app = BaseApplication.instance;
        File album = new File(BitmapHelper.getPublicMyArtPath());
        final String faName = AppUtils.getFileBaseName(path);
        final String suffix = isVideo ? ".mp4" : ".png";
        final String fileName = FileUtils.concatBuilder(faName, "_").append(System.currentTimeMillis()).append(suffix).toString();
        File photoFile = new File(album, fileName);
        try {
            if (photoFile.exists()) photoFile.delete();
            BitmapHelper.copyFile(new File(path), photoFile);
            deleteOldCopies(faName, fileName, suffix);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        String imagePath = photoFile.getAbsolutePath();
        // The new file is scanned so the media store lists it.
        MediaScannerConnection.scanFile(app, new String[]{imagePath}, null, null);
        return imagePath;
    }

    /**
     * Deletes at most one earlier album copy of the same picture, because the loop stops at the
     * first match.
     */
    public static void deleteOldCopies(String faName, String fileName, String suffix) {
        if (!PermissionUtils.hasStoragePermissions()) return;
        File album = new File(BitmapHelper.getPublicMyArtPath());
        File[] files = album.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            // Only names of the form faName_<timestamp><suffix> are copies of this picture.
            if (!TextUtils.isEmpty(name) && name.startsWith(faName + "_") && name.endsWith(suffix) && !name.equals(fileName)
                    && name.length() > faName.length() + 1 + suffix.length()
                    && TextUtils.isDigitsOnly(name.substring(faName.length() + 1, name.length() - suffix.length()))) {
                String path = f.getAbsolutePath();
                f.delete();
                // The deleted path is scanned again so the media store drops its entry.
                MediaScannerConnection.scanFile(BaseApplication.instance, new String[]{path}, null, null);
                break;
            }
        }
    }

    /**
     * The first element is always 1440. The second is 1440 for equal sides and 1440 * height /
     * width otherwise, truncated to int, so 1000 x 2000 gives {1440, 2880}.
     */
    public static int[] computeScaledSize(float width, float height) {
        int scaledWidth = 1440;
        if (width != height) {
            scaledWidth = (int) ((float) scaledWidth * height / width);
        }
        return new int[]{1440, scaledWidth};
    }

    public interface SaveListener {
    }

}
