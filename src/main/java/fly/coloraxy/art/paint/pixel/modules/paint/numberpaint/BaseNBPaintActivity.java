package fly.coloraxy.art.paint.pixel.modules.paint.numberpaint;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import app.paint.save.PaintSaver;
import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.view.SvgCustomView;

/**
 * Base of the number and timing paint screens.
 */
public abstract class BaseNBPaintActivity extends FCBaseAdsActivity {

    /** The colour chosen in the palette, as "#RRGGBB". */
    public String title;
    /** Set when a region was filled since the last draft was saved. */
    public boolean needsSave;
    /** The screen's main-thread handler (one handler, so posted timeouts can be removed). */
    public final Handler handler = mainHandler;

    /** The SVG being painted. */
    public String artPath;
    /**
     * The subclass sets this in onCreate before any export.
     */
    public SvgCustomView svgView;

    /** Saves the painting as it stands to My Art. */
    public abstract void saveDraft();

    /** The My Art type the painting is saved under: 1 number paint, 3 timing paint. */
    public abstract int getPaintType();

    /**
     * Writes the draft at most once per dirty period. needsSave is cleared only after saveDraft
     * returns.
     */
    public final void saveIfDirty() {
        if (needsSave) {
            saveDraft();
            // If saveDraft throws, the flag stays set and the next call tries again.
            needsSave = false;
        }
    }

    /**
     * When save2Gallery is true, the export runs through runIfAlive. Otherwise it runs
     * synchronously on the caller's thread. Nothing is saved when rendering yields null or the art
     * path has no base name.
     */
    public final void exportImage(boolean save2Gallery, PaintSaver.SaveCallback saveResultListener) {
        Runnable exportRunnable = () -> {
            float[] sourceSize = svgView.getSvgSize();
            // The output size is derived from the svg's own width and height, not from the view's
            // size on screen.
            int[] exportSize = PaintSaver.computeScaledSize(sourceSize[0], sourceSize[1]);
            Bitmap resultBitmap = PaintSaver.renderPaintBitmap(svgView.getSvgPathDataList(), artPath,
                    exportSize[0], exportSize[1], svgView.getSvgData());
            String baseName = app.color.art.studio.core.modules.util.common.AppUtils.getFileBaseName(artPath);
            if (null != resultBitmap && !TextUtils.isEmpty(baseName)) {
                PaintSaver.saveBitmapToMyArt(resultBitmap, baseName,
                        getPaintType(), true, save2Gallery, saveResultListener);
            }
        };
        if (save2Gallery) {
            runIfAlive(exportRunnable);
        } else {
            // Draft saves render on the calling thread, so a save from onPause or an exit blocks
            // that thread until rendering is done.
            exportRunnable.run();
        }

    }
}
