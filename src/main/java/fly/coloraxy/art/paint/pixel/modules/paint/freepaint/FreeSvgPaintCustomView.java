/*
 * Shows a parsed SVG picture as filled shapes that the user taps to colour, with undo history and
 * pan and zoom. setSvgResource cancels any earlier load and starts an SvgLoadThread, which parses
 * the file off the main thread, applies the colours PaintSaver kept, and then posts to the view to
 * fit baseMatrix to the view size and set drawReady. onDraw composes baseMatrix with the zoom
 * helper's extraMatrix and paints every path in a solid colour or a linear gradient. onTouchEvent
 * hit-tests a tap from the last path to the first, and paintPath changes that path through
 * updateFillColor, pushing the prior state onto a bounded undo stack and merging the change into
 * the saved record. How a tap behaves also depends on the fillMode and whiteEraseEnabled flags of
 * the hosting FreeSvgPaintActivity.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.freepaint;

import app.svg.model.SvgData;
import app.svg.model.SvgPathData;
import app.helper.AppUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;

import app.ads.BaseApplication;
import app.model.ResultCallback;
import app.svg.SvgRenderer;
import app.svg.SvgResult;
import app.paint.data.PixelData;
import app.paint.zoom.BoundedStack;
import app.paint.zoom.ImageBinder;
import app.paint.save.PaintSaver;
import app.task.ThreadUtils;
import app.task.ToastHelper;
import alderix.paint.util.BitmapHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * State is shared between the main thread and SvgLoadThread; the cancelled flag written by
 * setSvgResource and the svgData assignment in the thread are guarded by this view's monitor.
 */
public class FreeSvgPaintCustomView extends AppCompatImageView {
    /**
     * Scratch rectangle reused by isPointInPath for the bounds of the path under test; emptied on
     * each new load.
     */
    public final RectF svgBounds;
    /**
     * Two-slot buffer that touchHelper.isTap fills with the tap position, x at index 0 and y at
     * index 1, before it is handed to isPointInPath.
     */
    public final float[] touchPoint;

    // ============ 开关和状态 ============
    public boolean drawing;

    // ============ 尺寸和视图 ============
    public float scale;
    /**
     * Set to the SVG centre when the picture is fitted, and used as the pivot for the scale in
     * baseMatrix and inverseMatrix.
     */
    public float pivotX, pivotY;
    public float scrollX, scrollY;

    // ============ 文件相关 ============
    public String svgPath;
    /** Set by the first change, so leaving the screen saves the picture. */
    public boolean isModified;

    // ============ 数据状态 ============
    public SvgPathData svgPathData;

    // ============ 颜色和绘制模式 ============
    public int selectedColor;
    /**
     * Defaults to FILLCOLOR. PICKCOLOR only reports a colour, FILLGRADUALCOLOR applies a gradient
     * unless erasing is on, and any other mode applies a solid colour.
     */
    public PaintMode model;

    // ============ 异步加载相关 ============
    private static final int MSG_INVALIDATE = 1;

    // ============ Paint 对象 ============
    public Paint pathPaint;
    /**
     * Carries the LinearGradient shader and the SRC_IN blend mode for gradient fills; the blend
     * mode is cleared again after each gradient rectangle.
     */
    public Paint gradientPaint;
    /**
     * Fills the rectangle behind all paths, in the colour of the paint_svg_background_col
     * resource.
     */
    public Paint backgroundPaint;

    // ============ 命中检测区域 ============
    public final Region hitRegion;

    // ============ 工具助手 ============
    public ImageBinder touchHelper;

    // ============ 判断UI指令和状态数据 ============
    public CanvasInvalidateHandler uiHandler;
    private static final int MSG_SVG_PARSE_FAILED = 2;
    /**
     * Gate for both onDraw and onTouchEvent; it becomes true only inside the posted fitting step
     * of a load.
     */
    public boolean drawReady;
    public boolean ready;
    public boolean svgReady;

    // ============ SVG数据 ============
    public SvgData svgData;

    // ============ 矩阵对象 ============
    public final Matrix baseMatrix = new Matrix();
    /**
     * Rebuilt on every frame from baseMatrix followed by extraMatrix, so it never holds state
     * between draws.
     */
    public final Matrix drawMatrix;
    /**
     * Collects the reverse of the fit: translate back, then scale by 1/scale about the same pivot.
     */
    public final Matrix inverseMatrix;
    /**
     * The user's pan and zoom, handed to ImageBinder at construction and applied after baseMatrix
     * on screen.
     */
    public final Matrix extraMatrix;
    /**
     * Inset of the background rectangle on each side, in SVG units; a 100x50 SVG gets a background
     * from (0.9, 0.9) to (99.1, 49.1).
     */
    private static final float BACKGROUND_MARGIN = 0.9F;

    // ============ 监听器 ============
    public OnRedoUndoListener redoUndoListener;
    public OnColorChangeListener colorChangeListener;
    public ResultCallback<Integer> colorPickListener;
    public OnSvgParseListener svgParseListener;

    // ============ 撤销/重做 ============
    public Stack<SvgData> undoStack;
    public Stack<SvgData> redoStack;

    // ============ 线程管理 ============
    public SvgLoadThread svgLoadThread;

    // ============ 枚举定义 ============
    public enum PaintMode {
        FILLCOLOR,
        FILLGRADUALCOLOR,
        /**
         * Taps in this mode report the shape's colour through colorPickListener and change
         * nothing.
         */
        PICKCOLOR,
        DRAW_LINE
    }

    // ============ 自定义接口定义 ============
    public interface OnRedoUndoListener {
        /**
         * Receives the sizes of the undo and redo stacks after a tap has changed a shape.
         */
        void onRedoUndoChanged(int undoStep, int redoStep);
    }

    public interface OnColorChangeListener {
        /**
         * Called after a tap has changed a shape's fill and the change has been recorded.
         */
        void onColorChanged();
    }

    public interface SvgCustomViewCallback {
    }

    public interface OnSvgParseListener {
        /**
         * Run on the main thread after the picture is fitted, with the activity's requiredCount
         * already set to the number of paths.
         */
        void onParseSuccess();

        /**
         * Run on the main thread when parsing returned no result or produced no data, but only if
         * a listener is set.
         */
        void onParseFailed();
    }

    // ============ UI 消息处理 ============
    public static class CanvasInvalidateHandler extends Handler {
        /**
         * Weak references let the handler hold the context and view without keeping them from
         * being collected.
         */
        public WeakReference<Context> contextRef;
        public WeakReference<View> viewRef;

        public CanvasInvalidateHandler(Context context, View coloredSvgView) {
            // Bound to the main looper, so messages sent from SvgLoadThread are handled on the UI
            // thread.
            super(Looper.getMainLooper());
            contextRef = new WeakReference<>(context);
            viewRef = new WeakReference<>(coloredSvgView);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Only MSG_INVALIDATE causes a redraw, and only while the view is still reachable.
            if (msg.what != FreeSvgPaintCustomView.MSG_INVALIDATE) {
                if (msg.what == FreeSvgPaintCustomView.MSG_SVG_PARSE_FAILED)
                    contextRef.get();

            } else if (viewRef.get() != null)
                viewRef.get().postInvalidate();

        }
    }

    /**
     * The view's context must be a FreeSvgPaintActivity; with any other context the cast throws
     * ClassCastException.
     */
    public FreeSvgPaintActivity getActivity() {
        return (FreeSvgPaintActivity) getContext();
    }

    public PaintMode getModel() {
        return model;
    }

    public OnRedoUndoListener getOnRedoUndoListener() {
        return redoUndoListener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public SvgData getSvgData() {
        return svgData;
    }

    // SVG 路径渲染对象
    public List<SvgPathData> getSvgPathDataList() {
        // Before a picture is loaded a new empty list is returned, so callers can iterate without
        // a null check.
        if (svgData == null) {
            return new ArrayList<>();
        }
        return svgData.paths;
    }

    // 获取SVG尺寸工具
    public float[] getSvgSize() {
        // The order is width, height, viewX, viewY; all four are 0 before a picture is loaded.
        if (svgData == null) {
            return new float[]{0, 0, 0, 0};
        }
        return new float[]{
                svgData.width, svgData.height,
                svgData.viewX, svgData.viewY
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
        // Nothing is drawn until the loader has fitted baseMatrix.
        if (!drawReady) return;

        // A draw that starts while another is still running is skipped.
        if (drawing) return;
        drawing = true;

        canvas.save();
        // With postConcat, a point goes through the fit in baseMatrix first and the user's zoom in
        // extraMatrix second.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(extraMatrix);
        canvas.setMatrix(drawMatrix);

        // 绘制SVG背景
        canvas.drawRect(BACKGROUND_MARGIN, BACKGROUND_MARGIN, svgData.width - BACKGROUND_MARGIN, svgData.height - BACKGROUND_MARGIN, backgroundPaint);

        // 设置绘制过滤器
        canvas.setDrawFilter(SvgRenderer.antiAliasFilter);

        // 开始执行绘制操作
        if (svgData != null) {
            // Paths are drawn in list order, so later ones cover earlier ones; onTouchEvent scans
            // in reverse for the same reason.
            for (SvgPathData pathData : svgData.paths) {
                // A fill of 0 marks an unpainted shape, which is drawn in the white resource
                // colour.
                if (pathData.fillColor != 0) {
                    pathPaint.setColor(pathData.fillColor);
                    pathData.colorChanged = true;
                } else {
                    int white = ContextCompat.getColor(getContext(), R.color.common_white_col);
                    pathPaint.setColor(white);
                }

                pathPaint.setStyle(Paint.Style.FILL);

                // The path's own transform is applied inside a save and restore so it does not
                // carry over to the next path.
                boolean hasTransform = pathData.transform != null;
                if (hasTransform) {
                    canvas.save();
                    canvas.concat(pathData.transform);
                }

                // The shape is drawn into an offscreen layer and the gradient rectangle is then
                // drawn with SRC_IN, which keeps the gradient only where the shape left pixels, so
                // the gradient takes the shape's outline.
                if (pathData.gradientColors != null) {
                    RectF rect = new RectF();
                    // The layer and the gradient both span the path's exact bounds, so the
                    // gradient runs from the top-left corner of those bounds to the bottom-right
                    // corner.
                    pathData.path.computeBounds(rect, true);
                    int layerCount = canvas.saveLayerAlpha(rect.left, rect.top, rect.left + rect.width(), rect.bottom, 581, Canvas.ALL_SAVE_FLAG);
                    // 绘制原始图形
                    canvas.drawPath(pathData.path, pathPaint);

                    // SRC_IN 模式只在已有像素区域绘制
                    LinearGradient shader = new LinearGradient(
                            rect.left, rect.top, rect.left + rect.width(), rect.bottom,
                            pathData.gradientColors,
                            null,
                            Shader.TileMode.CLAMP
                    );

                    gradientPaint.setShader(shader);
                    gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawRect(rect.left, rect.top, rect.left + rect.width(), rect.bottom, gradientPaint);
                    // Cleared so the paint carries no blend mode into the next path's gradient
                    // step.
                    gradientPaint.setXfermode(null);

                    // Composites the layer, with the shape now showing the gradient, back onto the
                    // canvas.
                    canvas.restoreToCount(layerCount);
                } else {
                    // 纯色填充
                    canvas.drawPath(pathData.path, pathPaint);
                }

                if (hasTransform) {
                    canvas.restore();
                    gradientPaint.setXfermode(null);
                }
            }
        }
        canvas.restore();
        drawing = false;
    }

    /**
     * Only stored; the colour takes effect on the next tap that paints.
     */
    public void setColor(int color) {
        this.selectedColor = color;
    }

    public void setModel(PaintMode svgColoredModel) {
        this.model = svgColoredModel;
    }

    public void setOnColorChangeListener(OnColorChangeListener svgColorModelListener) {
        this.colorChangeListener = svgColorModelListener;
    }

    public void setOnColorPickListener(ResultCallback<Integer> activity) {
        this.colorPickListener = activity;
    }

    public void setOnRedoUndoListener(OnRedoUndoListener onRedoUndoListener) {
        this.redoUndoListener = onRedoUndoListener;
    }

    public void setOnSvgParseListener(OnSvgParseListener svgParseListener) {
        this.svgParseListener = svgParseListener;
    }

    public FreeSvgPaintCustomView(Context context) {
        this(context, null, 0);
    }

    public FreeSvgPaintCustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeSvgPaintCustomView(Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        // Every constructor ends up here, so the matrices, paints, stacks and handler exist
        // however the view is created.
        super(context, attrs, defStyleAttr);
        scale = 1;
        drawMatrix = new Matrix();
        inverseMatrix = new Matrix();
        extraMatrix = new Matrix();
        svgBounds = new RectF();
        hitRegion = new Region();
        touchPoint = new float[2];
        drawing = false;
        // Only a starting value; it is replaced at the end of the constructor by the saved
        // preference.
        selectedColor = -16728876;
        model = PaintMode.FILLCOLOR;
        pivotY = 0.0F;
        pivotX = 0.0F;
        scrollX = 0.0F;
        scrollY = 0.0F;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SharedPreferences pref = getContext().getSharedPreferences("AlderixHW_SP", Context.MODE_PRIVATE);
        // Undo and redo share one size, the Settings value, 10 when unset.
        int maxStackSize = pref.getInt("stack_max_size", 10);
        undoStack = new BoundedStack<>(maxStackSize);
        redoStack = new BoundedStack<>(maxStackSize);
        // The helper is given the same matrix instances that onDraw composes.
        touchHelper = new ImageBinder(this, baseMatrix, extraMatrix);
        Resources res = context.getResources();
        int bgColor = res.getColor(R.color.paint_svg_background_col);
        uiHandler = new CanvasInvalidateHandler(context, this);
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(bgColor);
        // Restores the first saved colour slot, falling back to the default colour resource.
        selectedColor = AppUtils.readIntPreference(context, "saved_color_1",
                getResources().getColor(R.color.paint_color_box_save_default_col));
    }

    /**
     * When the path has a transform, a transformed copy is tested so the stored path stays
     * unchanged. The region is built from the path, clipped to its bounds truncated to ints, and
     * the point is also truncated, so a tap at (10.7, 5.2) is tested as (10, 5).
     */
    public final boolean isPointInPath(SvgPathData pathData, float x, float y) {
        Path pathToTest = pathData.path;
        if (pathData.transform != null) {
            pathToTest = new Path(pathData.path);
            pathToTest.transform(pathData.transform);
        }
        // 检查坐标是否在路径范围内
        pathToTest.computeBounds(svgBounds, true);
        hitRegion.setPath(pathToTest, new Region((int) svgBounds.left, (int) svgBounds.top, (int) svgBounds.right, (int) svgBounds.bottom));
        return hitRegion.contains((int) x, (int) y);
    }

    /**
     * Must run on a thread that may touch the matrices; baseMatrix and extraMatrix are reset
     * because the fitting step adds its scale and translation with postScale and postTranslate,
     * which would otherwise stack on the previous picture's fit.
     */
    public void setSvgResource(String svgPath) {
        // 标记之前的加载线程已取消
        if (svgLoadThread != null) {
            synchronized (this) {
                svgLoadThread.cancelled = true;
            }
        }

        this.svgPath = svgPath;
        app.color.art.studio.core.modules.util.common.AppUtils.getFileName(svgPath);
        svgReady = false;
        baseMatrix.reset();
        extraMatrix.reset();
        svgBounds.setEmpty();
        svgPathData = null;
        svgLoadThread = new SvgLoadThread(svgPath);
        svgLoadThread.start();
    }

    /**
     * Returns true only when the path's fill or gradient actually changed, which is what makes
     * paintPath record an undo step. In gradient mode, tapping a shape whose fill already equals
     * the selected colour returns false, even if that shape has no gradient yet.
     */
    public final boolean updateFillColor(SvgPathData pathData) {
        // Records the last tapped path even when nothing about it changes.
        svgPathData = pathData;
        int previousColor = pathData.fillColor;

        // A painted shape (neither unpainted 0 nor white -1) changes in fill mode only by erasing
        if (pathData.fillColor != 0 && pathData.fillColor != -1) {
            Context context = getContext();
            boolean fillMode = false;
            if (context instanceof FreeSvgPaintActivity)
                fillMode = ((FreeSvgPaintActivity) context).fillMode;
            if (fillMode) {
                if (!isPaintLocked()) return false;
            }
        }

        // Erase mode takes precedence, so a tap erases even when the gradient mode is selected.
        boolean paintLocked = isPaintLocked();
        // 如果是渐变色模式
        if (model == PaintMode.FILLGRADUALCOLOR && !paintLocked) {
            if (previousColor != selectedColor) {
                pathData.fillColor = selectedColor;
                pathData.gradientColors = new int[2];
                pathData.gradientColors[0] = selectedColor;
                // The gradient runs from the selected colour to the last shade; when buildShades
                // returns null, both ends are the selected colour, which gives a flat fill.
                List<Integer> shades = BitmapHelper.buildShades(selectedColor);
                int endColor;
                endColor = shades == null ? selectedColor : shades.get(shades.size() - 1);
                pathData.gradientColors[1] = endColor;
                return true;
            }
        } else {
            // 如果是纯色模式
            if (paintLocked) {
                int white = ContextCompat.getColor(getContext(), R.color.common_white_col);

                // A painted shape turns white and loses any gradient; a white or unpainted shape
                // that still has a gradient only loses the gradient; otherwise there is nothing to
                // erase and a toast says so.
                if (pathData.fillColor != white && pathData.fillColor != 0) {
                    if (pathData.gradientColors != null) {
                        pathData.gradientColors = null;
                    }
                    pathData.fillColor = white;
                    return true;
                } else if (pathData.gradientColors != null) {
                    pathData.gradientColors = null;
                    return true;
                } else {
                    // The toast helper is created lazily and kept in its static instance.
                    if (ToastHelper.instance == null)
                        ToastHelper.instance = new ToastHelper();
                    // The message text comes from the top activity's resources when there is one,
                    // and from the application otherwise.
                    ToastHelper.instance.showToast(FCApplication.getTopActivity() != null ? FCApplication.getTopActivity().getResources().getString(R.string.paint_color_white_erase_no_need_str) : BaseApplication.instance.getResources().getString(R.string.paint_color_white_erase_no_need_str), true);
                    return false;
                }
            } else {
                if (previousColor != selectedColor) {
                    pathData.fillColor = selectedColor;
                    pathData.gradientColors = null;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A tap (a down and an up close together) paints the topmost shape under it: pick mode reads
     * its colour, the fill modes go through updateFillColor, push the state before it for undo and
     * save the shape's fill. Drags and pinches go on to the zoom helper.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until a picture is loaded and fitted.
        if (!drawReady || svgData == null) {
            return false;
        }
        if (touchHelper.isTap(event, touchPoint)) {
            // Scanning from the end hits the topmost shape first, and the loop stops at the first
            // hit, so overlapping shapes beneath it are left unchanged.
            for (int i = svgData.paths.size() - 1; i >= 0; i--) {
                if (isPointInPath(svgData.paths.get(i), touchPoint[0], touchPoint[1])) {
                    paintPath(svgData.paths.get(i));
                    break;
                }
            }
        }
        return false;
    }

    public final void paintPath(SvgPathData pathData) {
        // An unpainted shape (fill 0) is reported as Color.WHITE.
        if (model == PaintMode.PICKCOLOR) {
            if (colorPickListener != null) {
                colorPickListener.onResult(pathData.fillColor != 0 ? pathData.fillColor : Color.WHITE);
            }
            return;
        }
        // The copy is taken before updateFillColor changes the path, and it is pushed only if that
        // call reports a change.
        SvgData snapshot = svgData.copy();
        snapshot.colorRecord = PaintSaver.loadSvgRecord(svgPath);
        if (updateFillColor(pathData)) {
            undoStack.push(snapshot);
            redoStack.clear();
            isModified = true;
            int[] gradient = pathData.gradientColors;
            // The record line is "id,fill", or "id,fill,start@end" when there is a gradient; for
            // id a with fill 5 and gradient {5, 9} it reads "a,5,5@9".
            PaintSaver.mergeSvgRecord(svgPath, pathData.id + "," + pathData.fillColor
                    + (gradient == null ? "" : "," + gradient[0] + "@" + gradient[1]));
            invalidate();
            if (redoUndoListener != null) {
                // The sizes are read after the push and the clear, so the listener always sees a
                // redo size of 0 here.
                redoUndoListener.onRedoUndoChanged(undoStack.size(), redoStack.size());
            }
            if (colorChangeListener != null) {
                colorChangeListener.onColorChanged();
            }
        }
    }

    /**
     * True only when the host is a FreeSvgPaintActivity whose whiteEraseEnabled is set;
     * updateFillColor treats this as erase mode.
     */
    public final boolean isPaintLocked() {
        Context context = getContext();
        boolean whiteEraseEnabled = false;
        if (context instanceof FreeSvgPaintActivity)
            whiteEraseEnabled = ((FreeSvgPaintActivity) context).whiteEraseEnabled;
        return whiteEraseEnabled;

    }

    /**
     * Parses one SVG file off the main thread, applies the saved colours, then posts the fit to
     * the view.
     */
    public class SvgLoadThread extends Thread {
        public String svgPath;
        /**
         * Written by setSvgResource under the view's monitor; read here both inside and outside
         * that lock.
         */
        public boolean cancelled;

        public SvgLoadThread(String svgPath) {
            this.svgPath = svgPath;
            this.cancelled = false;
        }

        @Override
        public void run() {
            SvgData parsed = null;
            try {
                // Parsing runs on this background thread; a null result is handled as a failure
                // right away.
                SvgResult result = SvgRenderer.parseSvg(getContext(), svgPath);
                if (result == null) {
                    if (!cancelled) {
                        uiHandler.sendEmptyMessage(MSG_SVG_PARSE_FAILED);
                    }
                    // The failure callback, the toast and finishPaint all happen only when a parse
                    // listener is set, and svgData is left as it was.
                    if (svgParseListener != null) {
                        OnSvgParseListener callback = svgParseListener;
                        ThreadUtils.runOnMainThread(callback::onParseFailed);
                        BaseApplication instance = BaseApplication.instance;
                        // Toast 只能在带有 Looper 的线程中创建
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Toast toast = Toast.makeText(instance, R.string.loading_picture_failed_str, Toast.LENGTH_LONG);
                            toast.show();
                        });
                        FreeSvgPaintActivity.finishPaint(getActivity());
                    }
                    return;
                }
                parsed = result.data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A cancelled load leaves the picture data to the load that replaced it.
            synchronized (FreeSvgPaintCustomView.this) {
                if (cancelled) {
                    return;
                }
                svgData = parsed;
            }

            // When parsing threw, requiredCount is zeroed and onParseFailed is reported.
            if (svgData == null) {
                if (!cancelled) {
                    uiHandler.sendEmptyMessage(MSG_SVG_PARSE_FAILED);
                }
                OnSvgParseListener callback1 = svgParseListener;
                if (callback1 != null) {
                    getActivity().requiredCount = 0;
                    ThreadUtils.runOnMainThread(callback1::onParseFailed);
                }
                return;
            }

            // 加载用户之前保存的放置数据
            List<PixelData> savedData = PaintSaver.loadSvgPaintParts(svgPath);

            // 双重循环加载数据并把数据放入SVG容器里
            List<SvgPathData> paths = svgData.paths;
            if (paths != null) {
                // For each path, the saved entries are scanned in order and the first one whose
                // label resolves to a path with the same id supplies its fill and, if present, its
                // gradient. The work grows with paths times entries; with 3 paths and 1 entry
                // naming the second path, only that path is changed.
                for (SvgPathData path : paths) {
                    for (PixelData data : savedData) {
                        SvgPathData svgPathData = svgData.findPathData(data.label);
                        if (svgPathData != null && path.id.equals(svgPathData.id)) {
                            path.fillColor = data.count;
                            if (data.values != null) {
                                path.gradientColors = data.values;
                            }
                            break;
                        }
                    }
                }
            }

            // 在主线程上根据视图尺寸计算初始矩阵
            final float originalWidth = svgData.width;
            // Posted through the view, so it runs once the view is laid out, because getWidth and
            // getHeight are read here. Example: a
            // 1080x1920 view and a 540x960 SVG give scale min(2, 2) = 2. Scaling about the SVG
            // centre (270, 480) leaves that point fixed, and translating by (540 - 270, 960 - 480)
            // moves it to the view centre (540, 960).
            post(() -> {
                // A load replaced while this step was queued leaves the matrices alone.
                if (cancelled) {
                    return;
                }
                float width = svgData.width;
                float height = svgData.height;
                scale = Math.min(getWidth() / width, getHeight() / height);
                pivotX = svgData.width / 2f;
                pivotY = svgData.height / 2f;
                float v1 = getWidth() / 2f - svgData.width / 2f;
                float v2 = getHeight() / 2f - svgData.height / 2f;
                baseMatrix.postScale(scale, scale, pivotX, pivotY);
                baseMatrix.postTranslate(v1, v2);
                // Built in the reverse order of baseMatrix, translating back first and then
                // scaling by 1/scale about the same pivot.
                inverseMatrix.postTranslate(-v1, -v2);
                inverseMatrix.postScale(1.0f / scale, 1.0f / scale, pivotX, pivotY);
                // Lets the zoom helper size its bounds to the SVG after the base fit is in place.
                touchHelper.fit(width, height);
                scrollX = (svgData.width - originalWidth) / 4f;
                scrollY = 0;

                // 通知UI路径数量
                if (svgParseListener != null) {
                    int count = 0;
                    if (null != paths) {
                        count = paths.size();
                    }
                    // The activity's requiredCount becomes the number of paths, or 0 when the path
                    // list is null.
                    getActivity().requiredCount = count;
                    ThreadUtils.runOnMainThread(svgParseListener::onParseSuccess);
                }

                // drawReady is set only after baseMatrix has been fitted, so onDraw never renders
                // with an unfitted matrix. A cancelled load returns before fitting and sets
                // nothing.
                drawReady = true;
                if (!cancelled) {
                    // The redraw goes through uiHandler, which calls postInvalidate on the view.
                    uiHandler.sendEmptyMessage(MSG_INVALIDATE);
                }
            });
        }

    }
}
