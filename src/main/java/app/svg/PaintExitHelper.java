package app.svg;

import app.color.art.studio.core.modules.util.common.AppUtils;
import app.image.video.VideoExporter;

/**
 * When a paint screen is left or saved, makes the painting's time-lapse video in the background,
 * so the finished, share and My Art screens can play it.
 */
public class PaintExitHelper {

    public interface ProgressCallback {
        void onProgress(int progress);

        void onFinish();
    }

    /** Number or timing paint, told apart by the art's category. */
    public static void handleExit(String path, ProgressCallback callback) {
        // A category-one art is number paint; any other is sent as type 3.
        boolean number = AppUtils.isPaintCategoryOne(AppUtils.getFileBaseName(path));
        export(path, number ? 1 : 3, callback);
    }

    /** Free paint on the bitmap. */
    public static void onPaintExit(String path, ProgressCallback callback) {
        export(path, 0, callback);
    }

    /** Free paint on the SVG. */
    public static void prepareExport(String path, ProgressCallback callback) {
        export(path, 2, callback);
    }

    public static void export(String path, int paintType, ProgressCallback callback) {
        // On success progress jumps to 100 before onFinish; a failure calls onFinish alone,
        // without its code.
        VideoExporter.Callback done = new VideoExporter.Callback() {
            @Override
            public void onSuccess() {
                // The callback may be null; the video is made all the same.
                if (callback != null) {
                    callback.onProgress(100);
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(int code) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        // Codes as VideoExporter takes them: 0 free bitmap, 1 number, 2 free SVG; any other value
        // goes to type 3.
        if (paintType == 0) {
            VideoExporter.generateFreePaintVideo(path, done);
        } else if (paintType == 1) {
            VideoExporter.generateNumberPaintVideo(path, done);
        } else if (paintType == 2) {
            VideoExporter.generateFreeColorVideo(path, done);
        } else {
            VideoExporter.generateRalvaTixVideo(path, done);
        }
    }
}
