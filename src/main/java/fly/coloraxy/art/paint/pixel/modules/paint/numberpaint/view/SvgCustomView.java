/*
 * Loads a colour-by-number picture: a background thread parses the SVG, restores saved fills and
 * works out which colours are unfinished, then a main-thread step fits the picture into the view
 * and sets isSvgParsed, which gates drawing and touch. onDraw paints each path in its original
 * colour (as a two-stop gradient when flagged) once filled, as a checker grid when selected but
 * unfilled, and white otherwise. A tap is matched to the topmost path under it, which is filled
 * only if its colour equals the activity's chosen colour (parsed from the activity's title), saved
 * through PaintSaver and reported to the status listener. Drawing composes baseMatrix (fit or
 * zoomToRect) with extraMatrix, which the zoom helper also holds.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.view;

import app.paint.zoom.ImageBinder;
import app.svg.model.SvgPathData;
import app.svg.model.SvgData;
import app.svg.SvgRenderer;
import app.svg.SvgResult;
import app.paint.save.PaintSaver;
import app.task.ThreadUtils;
import app.ads.BaseApplication;
import alderix.paint.util.BitmapHelper;
import app.color.art.studio.core.modules.util.common.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.BaseNBPaintActivity;

import app.prefs.SharedPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SVG自定义绘制视图：在后台线程解析SVG数据，按路径的上色状态绘制填充色、渐变色或灰色网格，并支持缩放到指定区域
 */
public class SvgCustomView extends AppCompatImageView {

    public Paint fillPaint;
    public Paint shaderPaint;
    public Paint backgroundPaint;
    /**
     * Main-looper handler the parse thread uses to redraw on success or to close the activity on
     * failure.
     */
    public ViewInvalidateHandler viewInvalidateHandler;
    /**
     * Set true only at the end of the main-thread fit, after the matrices are ready, and reset by
     * setSvgResource; onDraw and onTouchEvent do nothing while it is false.
     */
    public boolean isSvgParsed;
    public String svgPath;
    public boolean isParsing;
    /**
     * The latest parse thread; any earlier one is flagged cancelled in setSvgResource.
     */
    public SvgParseThread parseThread;
    /**
     * Published by the parse thread inside synchronized(this), the same lock setSvgResource takes
     * to cancel it.
     */
    public SvgData mSvgData;
    public SvgParseListener svgParseListener;
    /**
     * Makes a nested onDraw call return at once.
     */
    public boolean isDrawing = false;

    /**
     * Holds the fit or zoomToRect transform; the zoom helper keeps this instance, so it is only
     * reset and rebuilt, never replaced.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * Rebuilt on every draw as baseMatrix followed by extraMatrix.
     */
    public final Matrix drawMatrix = new Matrix();
    public final Matrix preMatrix = new Matrix();
    /**
     * Built from baseMatrix's steps in reverse order with inverted values, so it undoes
     * baseMatrix.
     */
    public final Matrix inverseMatrix = new Matrix();
    public final Matrix extraMatrix = new Matrix();
    /**
     * Scratch bounds reused by isPointInPath.
     */
    public final RectF svgBounds = new RectF();
    /**
     * Receives the tap point from the zoom helper's isTap, then read as picture coordinates.
     */
    public final float[] touchPoint = new float[]{0, 0};
    public float centerX = 0;
    public float centerY = 0;
    public float offsetX = 0;
    public float offsetY = 0;
    public float zoomScale = 1.0f;
    public SvgPathData selectedPathData;
    /**
     * Rebuilt on each draw with the selected paths that are still unfilled.
     */
    public List<SvgPathData> grayPathData = new ArrayList<>();
    public Paint checkerPaint;
    /**
     * Alternates the colour of checker cells; reset after each path so every path starts the same
     * way.
     */
    public boolean checkerToggle;
    public ImageBinder zoomHelper;
    /**
     * Scratch region reused by isPointInPath.
     */
    public final Region clipRegion = new Region();
    public PaintStatusListener paintStatusListener;
    public int gridColor1 = ContextCompat.getColor(getContext(), R.color.number_color_mosaic_grid_1_col);
    /**
     * gridColor2 is also the base fill of selected unfilled paths.
     */
    public int gridColor2 = ContextCompat.getColor(getContext(), R.color.number_color_mosaic_grid_2_col);

    public SvgCustomView(Context context) {
        this(context, null, 0);
    }

    public SvgCustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The helper gets the two matrices by reference, which is why they are final and only
        // reset.
        zoomHelper = new ImageBinder(this, baseMatrix, extraMatrix);
        int backgroundColor = context.getResources().getColor(R.color.paint_svg_background_col);
        viewInvalidateHandler = new ViewInvalidateHandler(context, this);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        checkerPaint = new Paint();
        checkerPaint.setAntiAlias(true);
        checkerPaint.setStyle(Paint.Style.FILL);
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
    }

    /**
     * 按指定矩形区域缩放视图：以给定的边界矩形为缩放目标，将内容缩放至恰好适应视图
     */
    public void zoomToRect(RectF targetRect) {
        // A target equal to the whole picture's bounds leaves the current zoom as it is; the
        // picture must already be parsed, since mSvgData is read directly.
        if (targetRect.equals(mSvgData.bounds)) {
            return;
        }
        if (zoomHelper != null) {
            zoomHelper.reset();
        }
        baseMatrix.reset();
        drawMatrix.reset();
        extraMatrix.reset();
        inverseMatrix.reset();
        offsetX = 0;
        offsetY = 0;
        invalidate();
        centerX = mSvgData.width / 2.0f;
        centerY = mSvgData.height / 2.0f;
        float svgCenterX = mSvgData.bounds.left + mSvgData.bounds.width() / 2.0f;
        float svgCenterY = mSvgData.bounds.top + mSvgData.bounds.height() / 2.0f;

        float targetCenterX = targetRect.left + (targetRect.width() / 2.0f);
        float targetCenterY = targetRect.top + (targetRect.height() / 2.0f);

        float width = targetRect.width();
        float height = targetRect.height();
        // Local value shadowing the field; the 0.9 leaves a margin, e.g. a 1000x800 view and a
        // 200x100 target give min(5, 8) * 0.9 = 4.5.
        float zoomScale =
                Math.min(getWidth() / width, getHeight() / height) * 0.9f;

        // Offset from the target's centre to the picture bounds' centre, added to the usual
        // centring shift below.
        float dx = svgCenterX - targetCenterX;
        float dy = svgCenterY - targetCenterY;
        // Scaling about the target's centre keeps that point fixed, so the translation alone
        // decides where the target lands.
        baseMatrix.postScale(zoomScale, zoomScale, targetCenterX, targetCenterY);
        float translationX = getWidth() / 2.0f - mSvgData.width / 2.0f;
        float translationY = getHeight() / 2.0f - mSvgData.height / 2.0f;
        baseMatrix.postTranslate(translationX + dx, translationY + dy);
        // The same steps in reverse order with negated and inverted values, so inverseMatrix
        // undoes baseMatrix.
        inverseMatrix.postTranslate(-translationX - dx, -translationY - dy);
        inverseMatrix.postScale(1 / zoomScale, 1 / zoomScale, targetCenterX, targetCenterY);
        // The zoom helper takes the zoom over, so pinch, drag and double tap go on from it.
        zoomHelper.zoomTo(baseMatrix);
        postInvalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 返回当前上下文对应的上色Activity实例
     */
    public BaseNBPaintActivity getActivity() {
        // The cast throws a ClassCastException when the view's context is not that activity.
        return (BaseNBPaintActivity) getContext();
    }

    //路径出错时提示，并重置该路径的填充色后重绘
    public void showPathError(SvgPathData pathData) {
        // Posted to the main handler so the toast and the colour reset run on the main thread,
        // whichever thread PaintSaver reports from.
        Runnable runnable = () -> {
            Toast.makeText(BaseApplication.instance, R.string.paint_svg_path_error_str, Toast.LENGTH_LONG).show();
            // White no longer equals the path's original colour (unless that is white), so onDraw
            // and fillPath treat the path as unfilled again.
            pathData.fillColor = ContextCompat.getColor(getContext(), R.color.common_white_col);
            postInvalidate();
        };
        ThreadUtils.mainHandler.post(runnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until the main-thread fit has set the matrices.
        if (!isSvgParsed) {
            return;
        }
        if (isDrawing) {
            return;
        }
        isDrawing = true;
        canvas.save();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(extraMatrix);
        // setMatrix replaces the canvas transform, so every draw below is in picture coordinates.
        canvas.setMatrix(drawMatrix);
        float x = 0.9f;
        float y = 0.9f;
        // The background is inset 0.9 picture units on each side.
        canvas.drawRect(x, y, mSvgData.width - x, mSvgData.height - y, backgroundPaint);

        canvas.setDrawFilter(SvgRenderer.antiAliasFilter);

        if (mSvgData != null) {
            grayPathData.clear();
            for (SvgPathData pathData : mSvgData.paths) {
                //判断path是否已经被填充
                if (pathData.fillColor == pathData.originalColor) {
                    if (pathData.hasGradient) {
                        // The gradient runs from the fill colour to the last entry of its shade
                        // list, or stays flat when there is none; once built, the array stays set,
                        // so later draws take the gradient branch.
                        pathData.gradientColors = new int[2];
                        pathData.gradientColors[0] = pathData.fillColor;
                        List<Integer> gradientColors = BitmapHelper.buildShades(pathData.fillColor);
                        pathData.gradientColors[1] =
                                gradientColors == null ? pathData.fillColor :
                                        gradientColors.get(gradientColors.size() - 1);
                    }
                    fillPaint.setColor(pathData.originalColor);
                    pathData.drawn = true;
                } else {
                    // Selected unfilled paths are listed in grayPathData and get the checker grid
                    // below.
                    if (pathData.selected) {//如果已经被灰色化了，则直接灰色画
                        fillPaint.setColor(gridColor2);
                        grayPathData.add(pathData);
                    } else { //否则为白色
                        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_white_col));
                    }
                }
                fillPaint.setStyle(Paint.Style.FILL);
                // A per-path transform is applied in its own save so it does not leak into the
                // next path.
                boolean needRestore = pathData.transform != null;
                if (needRestore) {
                    canvas.save();
                    canvas.concat(pathData.transform);
                }
                // Checked before the selected case, so any path with gradient colours is drawn as
                // a gradient.
                if (pathData.gradientColors != null) {//带渐变色的路径用渐变填充
                    RectF bounds = new RectF();
                    pathData.path.computeBounds(bounds, true);
                    // The path is drawn into a layer over its bounds as a mask, then the SRC_IN
                    // gradient rectangle keeps colour only where the path's pixels are.
                    int saveCount = canvas.saveLayerAlpha(bounds.left, bounds.top, bounds.left + bounds.width(),
                            bounds.bottom, 0x245, Canvas.ALL_SAVE_FLAG);
                    canvas.drawPath(pathData.path, fillPaint);
                    LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.top,
                            bounds.left + bounds.width(), bounds.bottom, pathData.gradientColors, null,
                            Shader.TileMode.CLAMP);
                    shaderPaint.setShader(linearGradient);
                    shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width(), bounds.bottom,
                            shaderPaint);
                    shaderPaint.setXfermode(null);
                    canvas.restoreToCount(saveCount);
                } else if (pathData.selected && pathData.fillColor != pathData.originalColor) {
                    //灰色路径按格子交替绘制两种网格色
                    float gridSize = 20.0f;
                    RectF bounds = new RectF();
                    pathData.path.computeBounds(bounds, true);
                    float startY = bounds.top;
                    float startX = bounds.left;
                    while (startY < bounds.bottom) {
                        int i = 0;
                        while (startX < bounds.right) {
                            i++;
                            int saveCount = canvas.saveLayerAlpha(startX - 0, startY - 0,
                                    startX + gridSize + 0,
                                    startY + gridSize + 0, 0x245, Canvas.ALL_SAVE_FLAG);
                            canvas.drawPath(pathData.path, fillPaint);
                            checkerToggle = !checkerToggle;
                            checkerPaint.setColor(checkerToggle ? gridColor2 : gridColor1);
                            checkerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            canvas.drawRect(startX - 0, startY - 0, startX + gridSize + 0,
                                    startY + gridSize + 0
                                    , checkerPaint);
                            checkerPaint.setXfermode(null);
                            canvas.restoreToCount(saveCount);

                            startX += gridSize;
                        }
                        // Keeps rows offset: with 4 cells a row goes gridColor2, 1, 2, 1 and ends
                        // with the toggle false, so this extra flip makes the next row start with
                        // gridColor1; with 3 cells (2, 1, 2) the toggle ends true and the next row
                        // also starts with gridColor1.
                        if (i % 2 == 0) {
                            checkerToggle = !checkerToggle;
                        }
                        startY += gridSize;
                        startX = bounds.left;
                    }
                    // Every path's grid starts again from gridColor2.
                    checkerToggle = false;
                } else {
                    canvas.drawPath(pathData.path, fillPaint);
                }
                if (needRestore) {
                    canvas.restore();
                    checkerPaint.setXfermode(null);
                    shaderPaint.setXfermode(null);
                }
            }
        }
        // Balances the save made before the background was drawn.
        canvas.restore();
        isDrawing = false;
    }

    public SvgData getSvgData() {
        return mSvgData;
    }

    /**
     * A tap (a down and an up close together) fills the topmost path under it when that path has
     * the chosen colour: the tap is mapped back to SVG space through the inverse of the drawn
     * matrix and tested against each path. Drags and pinches go on to the zoom helper.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSvgParsed || mSvgData == null) {
            return false;
        }
        if (zoomHelper.isTap(event, touchPoint)) {
            // Goes from last to first because later paths are drawn on top, so the first hit is
            // the visible path.
            for (int i = mSvgData.paths.size() - 1; i >= 0; i--) {
                SvgPathData pathData = mSvgData.paths.get(i);
                // Transparent paths are never fillable and are skipped.
                if (pathData.originalColor != Color.TRANSPARENT && isPointInPath(pathData, touchPoint[0], touchPoint[1])) {
                    fillPath(pathData);
                    break;
                }
            }
        }
        return false;
    }

    public final boolean isPointInPath(SvgPathData pathData, float x, float y) {
        Path pathToTest = pathData.path;
        // The path is tested with its own transform applied, matching how onDraw draws it; a copy
        // is transformed so the stored path stays unchanged.
        if (pathData.transform != null) {
            pathToTest = new Path(pathData.path);
            pathToTest.transform(pathData.transform);
        }
        pathToTest.computeBounds(svgBounds, true);
        // A Region needs a clip, taken from the bounds rounded outward, e.g. 10.4..20.6 gives
        // 10..21; the tap is then truncated to whole units for the test.
        clipRegion.setPath(pathToTest, new Region((int) svgBounds.left, (int) svgBounds.top,
                (int) Math.ceil(svgBounds.right), (int) Math.ceil(svgBounds.bottom)));
        return clipRegion.contains((int) x, (int) y);
    }

    /**
     * Fills the path only when it has the chosen colour and is still unpainted, records it, and
     * tells the listener; when it was the colour's last path, the colour is reported done.
     */
    public void fillPath(SvgPathData pathData) {
        // Ignored when the path's colour is not the chosen one or the path is already filled.
        if (pathData.originalColor != getSelectedColor() || pathData.fillColor == pathData.originalColor) {
            return;
        }
        pathData.fillColor = pathData.originalColor;
        // Flags the activity as having unsaved changes.
        getActivity().needsSave = true;
        // showPathError is passed as PaintSaver's callback.
        PaintSaver.markPaintPicked(svgPath, pathData, this::showPathError);
        invalidate();
        if (paintStatusListener == null) {
            return;
        }
        // The colour counts as done when no path with the same original colour is still unfilled.
        boolean colorDone = true;
        for (SvgPathData item : mSvgData.paths) {
            if (item.originalColor == pathData.originalColor && item.fillColor != item.originalColor) {
                colorDone = false;
                break;
            }
        }
        if (colorDone) {
            paintStatusListener.onPaintColorChanged(pathData.colorName);
        }
        // Called after every fill, whether or not the colour is done.
        paintStatusListener.onPaintComplete();
    }

    public List<SvgPathData> getDrawGraySvgPathData() {
        return grayPathData;
    }

    public int getSelectedColor() {
        BaseNBPaintActivity activity = getActivity();
        if (activity == null) {
            // An unparsable title gives 0, which is Color.TRANSPARENT, and onTouchEvent never
            // passes a transparent path to fillPath.
            return -1;
        }
        String title = activity.title;
        if (TextUtils.isEmpty(title)) {
            return -1;
        }
        int color = 0x0;
        try {
            color = Color.parseColor(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * 设置绘制状态监听器
     */
    public void setOnPaintStatusListenerListener(PaintStatusListener paintStatusListener) {
        this.paintStatusListener = paintStatusListener;
    }

    public interface PathListener {
        public void onPathEvent(SvgPathData pathData);
    }

    /**
     * 设置SVG解析监听器：监听SVG文件解析完成等状态事件
     */
    public void setOnSvgParseListener(SvgParseListener listener) {
        this.svgParseListener = listener;
    }

    /**
     * The running parse is only flagged. It still finishes parsing, but then stops without
     * touching the view's data.
     */
    public void setSvgResource(String path) {
        // Takes the lock the parse thread holds while publishing, so a flagged thread cannot
        // replace mSvgData afterwards.
        synchronized (this) {
            if (parseThread != null) {
                parseThread.cancelled = true;
            }
        }
        // Stops drawing and touch until the new picture has been fitted.
        isSvgParsed = false;
        svgPath = path;
        // The fit builds these with post calls, which would pile onto the old transform if they
        // were not reset.
        baseMatrix.reset();
        extraMatrix.reset();
        inverseMatrix.reset();
        svgBounds.setEmpty();
        selectedPathData = null;
        parseThread = new SvgParseThread(svgPath);
        parseThread.start();
    }

    public List<SvgPathData> getSvgPathDataList() {
        if (mSvgData == null) {
            return new ArrayList<>();
        } else {
            return mSvgData.paths;
        }
    }

    public float[] getSvgSize() {
        if (mSvgData == null) {
            // Width, height, viewX and viewY, or all zeros before a picture is loaded.
            return new float[]{0f, 0f, 0f, 0f};
        }
        return new float[]{mSvgData.width, mSvgData.height, mSvgData.viewX, mSvgData.viewY};
    }

    /**
     * SVG解析线程：在后台线程中执行SVG路径数据的解析操作
     */
    public class SvgParseThread extends Thread {
        public String svgSource;
        /**
         * Set from the main thread; the parse reads it under the view's lock before publishing and
         * again before the main-thread fit.
         */
        public boolean cancelled;

        public SvgParseThread(String svgSource) {
            this.svgSource = svgSource;
            this.cancelled = false;
        }

        @Override
        public void run() {
            //解析svg
            SvgData parsed = null;
            try {
                // Any exception leaves parsed null, which is treated as a load failure.
                SvgResult result = SvgRenderer.parseSvg(SvgCustomView.this.getContext(), svgSource);
                if (result != null) {
                    parsed = result.data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (SvgCustomView.this) {
                if (cancelled) {
                    return;
                }
                mSvgData = parsed;
            }
            // On failure the listener is called on this background thread with nulls and 0, while
            // on success it is called on the main thread.
            if (mSvgData == null) {
                if (!cancelled) {
                    viewInvalidateHandler.sendEmptyMessage(ViewInvalidateHandler.MSG_LOAD_FAILED);
                }
                if (svgParseListener != null) {
                    svgParseListener.onParseComplete(null, null, 0);
                }
                return;
            }
            // Without colours the listener gets nulls and 0, no redraw is requested, and
            // isSvgParsed stays false.
            if (mSvgData.colors == null) {
                if (svgParseListener != null) {
                    svgParseListener.onParseComplete(null, null, 0);
                }
                return;
            }
            // A copy, so removing finished colours leaves mSvgData.colors intact.
            ArrayList<String> colorSpanList = new ArrayList<>(mSvgData.colors);
            // Saved entries for this source; each is resolved to a path through findPathData.
            List<String> appendColors = PaintSaver.getPaintNames(svgSource);

            int pathCount = 0;
            if (!TextUtils.isEmpty(svgSource) && mSvgData != null
                    && mSvgData.paths != null && !mSvgData.paths.isEmpty()) {
                for (SvgPathData item : mSvgData.paths) {
                    if (item != null && item.originalColor != Color.TRANSPARENT) {
                        pathCount++;
                    }
                }
                String fileNameBase = AppUtils.getFileBaseName(svgSource);
                boolean appendMoneyPaint = AppUtils.isPaintCategoryOne(fileNameBase);
                // Stores the count of non-transparent paths under a key built from the file's base
                // name, in one of two preference files chosen by isPaintCategoryOne.
                SharedPrefs.applyInt(appendMoneyPaint ? "sp_filename_number_paint" : "sp_filename_timing_paint",
                        AppUtils.appendPaintIndex(fileNameBase, appendMoneyPaint ? 1 : 3)
                                + "-path_total_count", pathCount);
            }
            List<SvgPathData> pathDataList = mSvgData.paths;
            if (pathDataList != null) {
                //恢复已经上过色的路径的填充色
                for (SvgPathData phd : pathDataList) {
                    if (phd.originalColor != Color.TRANSPARENT) {
                        for (String appendColor : appendColors) {
                            SvgPathData apd = mSvgData.findPathData(appendColor);
                            if (apd != null && phd.id.equals(apd.id)) {
                                phd.fillColor = phd.originalColor;
                                break;
                            }
                        }
                    }
                }
            }


            HashMap<String, Integer> colorCountMap = new HashMap<>();
            HashMap<String, Integer> appendMap = new HashMap<>();
            // For each colour, colorCountMap counts its non-transparent paths and appendMap counts
            // saved entries whose path has that colour.
            for (int i = 0; i < colorSpanList.size(); i++) {
                String colorSpan = colorSpanList.get(i);
                int colorValue = Color.parseColor(colorSpan);
                if (pathDataList != null) {
                    for (SvgPathData phd : pathDataList) {
                        if (phd.originalColor != Color.TRANSPARENT && colorValue == phd.originalColor) {
                            Integer value = colorCountMap.get(colorSpan);
                            if (value == null) {
                                colorCountMap.put(colorSpan, 1);
                            } else {
                                colorCountMap.put(colorSpan, value + 1);
                            }
                        }
                    }
                }
                for (String appendColor : appendColors) {
                    SvgPathData apd = mSvgData.findPathData(appendColor);
                    if (apd != null && apd.originalColor != Color.TRANSPARENT && colorValue == apd.originalColor) {
                        Integer value = appendMap.get(colorSpan);
                        if (value == null) {
                            appendMap.put(colorSpan, 1);
                        } else {
                            appendMap.put(colorSpan, value + 1);
                        }
                    }
                }
            }

            //某颜色的路径已全部上色时，从未完成颜色列表中移除
            for (String colorSpan : colorCountMap.keySet()) {
                for (String appendColorSpan : appendMap.keySet()) {
                    if (appendColorSpan != null && appendColorSpan.equals(colorSpan)) {
                        Integer colorCount = colorCountMap.get(colorSpan);
                        Integer appendCount = appendMap.get(appendColorSpan);
                        if (colorCount != null && appendCount != null
                                && colorCount.intValue() == appendCount.intValue()) {
                            colorSpanList.remove(appendColorSpan);
                        }
                    }
                }
            }

            final float preOffsetX = mSvgData.width;

            if (!cancelled) {
                viewInvalidateHandler.sendEmptyMessage(ViewInvalidateHandler.MSG_LOAD_SUCCESS);
            }
            int finalPathCount = pathCount;
            // Runs on the main thread once the view has a size, and does nothing if a newer load
            // cancelled this one.
            Runnable runnable = () -> {
                if (cancelled) {
                    return;
                }
                float svgWidth = mSvgData.width;
                float svgHeight = mSvgData.height;

                // Fits the whole picture: a 1080x1920 view and a 540x540 picture give min(2, 3.56)
                // = 2, scaled about (270, 270) and then shifted by (270, 690), so the centre lands
                // at (540, 960), the view's centre.
                zoomScale = Math.min(getWidth() / svgWidth, getHeight() / svgHeight);
                centerX = mSvgData.width / 2.0f;
                centerY = mSvgData.height / 2.0f;
                float x = (getWidth() / 2.0f) - (mSvgData.width / 2.0f);
                float y = (getHeight() / 2.0f) - (mSvgData.height / 2.0f);
                baseMatrix.postScale(zoomScale, zoomScale, centerX, centerY);
                baseMatrix.postTranslate(x, y);
                inverseMatrix.postTranslate(-x, -y);
                inverseMatrix.postScale(1 / zoomScale, 1 / zoomScale, centerX, centerY);
                offsetX = (mSvgData.width - preOffsetX) / 4.0f;
                offsetY = 0.0f;

                preMatrix.preTranslate(x, y);
                preMatrix.preScale(zoomScale, zoomScale, centerX, centerY);
                zoomHelper.fit(svgWidth, svgHeight);
                if (svgParseListener != null) {
                    // Gets all colours, the unfinished ones and the count of non-transparent
                    // paths.
                    svgParseListener.onParseComplete(mSvgData.colors, colorSpanList, finalPathCount);
                }
                // Set last, so drawing and touch start only with a ready matrix.
                isSvgParsed = true;
            };
            // A small picture can be parsed before the view's first layout: then the fit waits for
            // the view's size.
            ThreadUtils.mainHandler.post(() -> {
                if (getWidth() > 0 && getHeight() > 0) {
                    runnable.run();
                    return;
                }
                addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removed first so the fit runs only once.
                        removeOnLayoutChangeListener(this);
                        runnable.run();
                    }
                });
            });
        }
    }

    /**
     * 绘制状态监听器
     */
    public interface PaintStatusListener {
        /**
         * Called with the path's colour name when the last unfilled path of that colour is filled.
         */
        void onPaintColorChanged(String color);

        /**
         * Called after every successful fill.
         */
        void onPaintComplete();
    }

    public interface SvgParseListener {
        /**
         * On failure or when there are no colours, both lists are null and the count is 0.
         */
        void onParseComplete(List<String> colors, List<String> uncompleteColors, int totalPaths);
    }

    /**
     * 视图消息处理器：接收SVG解析结果消息并在主线程中刷新视图
     */
    public static class ViewInvalidateHandler extends Handler {
        public static final int MSG_LOAD_SUCCESS = 1;
        public static final int MSG_LOAD_FAILED = 2;
        /**
         * Weak references, so a pending message does not keep the view or activity alive.
         */
        public WeakReference<View> viewRef;
        public WeakReference<Context> contextRef;

        public ViewInvalidateHandler(Context context, View view) {
            super(Looper.getMainLooper());
            contextRef = new WeakReference<>(context);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Success only asks the view to redraw, and does nothing if the view is gone.
            if (msg.what == MSG_LOAD_SUCCESS) {
                if (viewRef.get() != null) {
                    viewRef.get().postInvalidate();
                }
            } else if (msg.what == MSG_LOAD_FAILED && contextRef.get() instanceof Activity) {
                // Failure shows a toast and closes the activity, but only when the context is an
                // Activity.
                Toast.makeText(contextRef.get(), R.string.loading_picture_failed_str, Toast.LENGTH_LONG).show();
                ((Activity) contextRef.get()).finish();
            }
        }
    }
}
