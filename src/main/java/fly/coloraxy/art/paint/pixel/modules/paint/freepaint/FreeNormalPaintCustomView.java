/*
 * Holds the bitmap being painted and turns touches into edits, chosen by model: brush and erase
 * strokes, or taps that pick a color, request a flood fill, or join points with lines. Every edit
 * first pushes a copy of the bitmap, with the SVG record named by the view's tag, onto the bounded
 * undo stack and clears redo. Undo and redo swap those entries with the live bitmap. FillColorTask
 * runs the flood fill on the UI thread through pixelStack and scanLineSeeds. The bitmap field must
 * be set, normally by setImageBitmap, before touches take effect.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.freepaint;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

import app.helper.AppUtils;
import app.paint.freepaint.listeners.PendingSaveData;
import app.paint.save.PaintSaver;
import app.paint.zoom.BoundedStack;
import app.paint.zoom.ZoomStateListener;
import app.pixel.paint.art.core.modules.paint.zoom.stroke.StrokeRecord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;

public class FreeNormalPaintCustomView extends AppCompatImageView {
    /**
     * Undo entries come from pushUndoState and redo entries from undo; each pairs a bitmap copy
     * with the SVG record read from the tag path.
     */
    public Stack<PendingSaveData> undoStack, redoStack;
    /**
     * Each undo moves the top point to redoPoints, and each redo moves it back.
     */
    public Stack<Point> undoPoints, redoPoints;
    /**
     * Seed pixels for the flood fill: FillColorTask pops them and scanLineSeeds pushes new ones;
     * the stack is cleared at the start of every fill.
     */
    public Stack<Point> pixelStack = new Stack();
    /**
     * Finished brush and erase strokes; one record crosses between the lists per undo or redo,
     * only while model is BRUSH_DRAW or ERASE.
     */
    public ArrayList<StrokeRecord> undoStrokes, redoStrokes;
    /**
     * Used as mPaint's starting color; the constructor later overwrites this field, but not the
     * paint, with the saved color.
     */
    public int brushColor = -16728876;
    public Bitmap bitmap;
    public Path mPath;
    public Paint mPaint;
    /**
     * Set true after each stroke, line and fill.
     */
    public boolean modified = false;
    public PaintModel model = PaintModel.FILLCOLOR;
    /**
     * Stays -1 until setBrushPaintAlpha records a 0-255 value.
     */
    public int savedAlpha = -1;
    public int alpha = 255;
    public OnColorChangeListener colorChangeListener;
    public OnFillColorListener fillColorListener;
    public OnRedoUndoListener onRedoUndoListener;
    public OnBrushListener brushListener;
    public ZoomStateListener drawLineListener;
    public OnColorPickListener colorPickListener;
    public OnScaleListener scaleListener;
    /**
     * The fill loop reads view.fillTask.isCancelled(), so this must point at the running task
     * before its posted fill runs.
     */
    public FillColorTask fillTask;
    /** Points tapped in draw-line mode, and the segments drawn between them. */
    public ArrayList<Point> drawLinePoints = new ArrayList<>();
    public ArrayList<Path> drawLinePaths = new ArrayList<>();
    /**
     * Raw view coordinates of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    public float downX, downY;

    public FreeNormalPaintCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Undo and redo depth is the Settings value, defaulting to 10 entries each.
        int stackLimit = getContext().getSharedPreferences("AlderixHW_SP", Context.MODE_PRIVATE).getInt("stack_max_size", 10);
        undoStack = new BoundedStack<>(stackLimit);
        redoStack = new BoundedStack<>(stackLimit);
        this.undoPoints = new Stack();
        this.redoPoints = new Stack();
        this.mPaint = new Paint();
        this.mPaint.setStrokeWidth(80.0F);
        this.mPaint.setAntiAlias(true);

        if (getModel() == PaintModel.ERASE) {
            this.mPaint.setColor(Color.WHITE);
            mPaint.setAlpha(255);
            alpha = 255;
        } else {
            this.mPaint.setColor(this.brushColor);
        }

        this.mPaint.setStyle(Paint.Style.STROKE);
        this.undoStrokes = new ArrayList();
        this.redoStrokes = new ArrayList();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        this.brushColor = AppUtils.readIntPreference(context, "saved_color_1", getResources().getColor(R.color.paint_color_box_save_default_col));
    }

    /**
     * A String tag is taken as the path of the picture's SVG record; any other tag gives an empty
     * string, which skips loading the record in pushUndoState and undo.
     */
    private String getSvgPath() {
        Object tagObj = getTag();
        String logMessage = "FreePaintCustomView getSvgPath tagObj: " + tagObj;
        if (tagObj instanceof String) {
            return (String) tagObj;
        } else {
            return "";
        }
    }

    /**
     * Alpha is ignored; 0x0F0F0F counts as near black, while 0x10000F does not because red reaches
     * 16.
     */
    public final boolean isNearBlack(int color) {
        return Color.red(color) < 16 && Color.green(color) < 16 && Color.blue(color) < 16;
    }

    /**
     * Without an SVG path, savedPath keeps the default it has in PendingSaveData.
     */
    public final void pushUndoState(Bitmap bitmap) {
        PendingSaveData pendingSaveData = new PendingSaveData();
        pendingSaveData.bitmap = bitmap;
        String svgPath = getSvgPath();
        if (!TextUtils.isEmpty(svgPath)) {
            pendingSaveData.savedPath = PaintSaver.loadSvgRecord(svgPath);
        }
        undoStack.push(pendingSaveData);
    }

    // Pushes one seed per run of matching pixels between x0 and x1 on row y
    public final void scanLineSeeds(int[] pixels, int initialTargetColor, int w, int y, int x0, int x1) {
        Point pixel;
        boolean isFilled = false;
        int initialIdx = (y * w) + x0;
        int idx = (y * w) + x1;
        // Walks right to left and seeds the rightmost pixel of each run. With w = 10, y = 2, x0 =
        // 3, x1 = 7 and matches at x = 7, 6 and 4, it pushes (7,2) and (4,2). When x1 < x0 it
        // pushes nothing.
        for (int curidx = idx; curidx >= initialIdx; curidx--) {
            if (isPixelMatch(pixels, initialTargetColor, curidx)) {
                if (!isFilled) {
                    isFilled = true;
                    pixel = new Point(curidx % w, y);
                    this.pixelStack.push(pixel);
                }
            } else {
                isFilled = false;
            }
        }
    }

    /**
     * Both branches test exact equality with the target color, so the gradual fill also stops
     * wherever the original color ends.
     */
    public final boolean isPixelMatch(int[] pixels, int targetColor, int pos) {
        if (this.model != PaintModel.FILLGRADUALCOLOR) {
            return pixels[pos] != targetColor ? false : true;
        } else {
            if (pixels[pos] != targetColor) {
                return false;
            }
            return true;
        }
    }

    public void setModel(PaintModel paintModel) {
        setLastModel(this.model);
        this.model = paintModel;
    }

    public void setLastModel(PaintModel paintModel) {
    }

    public void setOnBrushListener(OnBrushListener brushListener) {
        this.brushListener = brushListener;
    }

    public void setOnDrawLineListener(ZoomStateListener drawLineListener) {
        this.drawLineListener = drawLineListener;
    }

    public void setOnColorPickListener(OnColorPickListener colorPickListener) {
        this.colorPickListener = colorPickListener;
    }

    public void setOnRedoUndoListener(OnRedoUndoListener onRedoUndoListener) {
        this.onRedoUndoListener = onRedoUndoListener;
    }

    public void setOnColorChangeListener(OnColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    public void setOnFillColorListener(OnFillColorListener fillColorListener) {
        this.fillColorListener = fillColorListener;
    }

    public void setOnScaleListener(OnScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public PaintModel getModel() {
        return this.model;
    }

    public OnRedoUndoListener getOnRedoUndoListener() {
        return this.onRedoUndoListener;
    }

    /**
     * A fresh edit clears redo, so redo only replays states reached through undo.
     */
    public static void recordBitmap(FreeNormalPaintCustomView player, Bitmap bitmap) {
        player.pushUndoState(bitmap);
        player.redoStack.clear();
    }

    /**
     * Saves the live bitmap and its SVG record as an undo entry, then restores the top redo
     * entry's bitmap and record. It calls pushUndoState rather than recordBitmap, because
     * recordBitmap would wipe the remaining redo entries. Returns true while more redo entries
     * remain; any exception is printed and gives false.
     */
    public boolean redo() {
        Exception e;
        try {
            if (redoStack.peek() != null) {
                pushUndoState(bitmap.copy(bitmap.getConfig(), true));
                PendingSaveData pendingSaveData = redoStack.pop();
                bitmap = pendingSaveData.bitmap;
                setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                if (this.onRedoUndoListener != null) {
                    this.onRedoUndoListener.onStackChanged(this.undoStack.size(), this.redoStack.size());
                }
                if (!(this.redoPoints == null || this.redoPoints.empty())) {
                    this.undoPoints.push(this.redoPoints.pop());
                }
                if ((getModel() == PaintModel.BRUSH_DRAW || getModel() == PaintModel.ERASE) && this.redoStrokes.size() > 0) {
                    this.undoStrokes.add(this.redoStrokes.get(this.redoStrokes.size() - 1));
                    this.redoStrokes.remove(this.redoStrokes.size() - 1);
                }

                String savePath = pendingSaveData.savedPath;
                // A saved path of "None" leaves the stored record untouched.
                if (!"None".equals(savePath)) {
                    PaintSaver.saveSvgRecord(getSvgPath(), savePath);
                }

                return !this.redoStack.empty();
            }
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * Mirror of redo: pushes the live bitmap and current SVG record onto redo before popping the
     * undo top into bitmap, so an undo followed by a redo returns to the same picture. Returns
     * true while more undo entries remain.
     */
    public boolean undo() {
        Exception e;
        try {
            if (undoStack.peek() != null) {
                Bitmap bitmap = this.bitmap.copy(this.bitmap.getConfig(), true);
                PendingSaveData pendingSaveData = new PendingSaveData();
                pendingSaveData.bitmap = bitmap;
                String svgPath = getSvgPath();
                if (!TextUtils.isEmpty(svgPath)) {
                    pendingSaveData.savedPath = PaintSaver.loadSvgRecord(svgPath);
                }
                redoStack.push(pendingSaveData);
                PendingSaveData popData = undoStack.pop();
                this.bitmap = popData.bitmap;
                // The field is reassigned before the drawable because strokes and taps draw into
                // this field.
                setImageDrawable(new BitmapDrawable(getResources(), this.bitmap));
                if (onRedoUndoListener != null) {
                    onRedoUndoListener.onStackChanged(undoStack.size(), redoStack.size());
                }
                if (!(undoPoints == null || undoPoints.empty())) {
                    redoPoints.push(undoPoints.pop());
                }
                if ((getModel() == PaintModel.BRUSH_DRAW || getModel() == PaintModel.ERASE) && undoStrokes.size() > 0) {
                    redoStrokes.add(undoStrokes.get(undoStrokes.size() - 1));
                    undoStrokes.remove(undoStrokes.size() - 1);
                }

                String savedPath = popData.savedPath;
                if (!"None".equals(savedPath)) {
                    PaintSaver.saveSvgRecord(getSvgPath(), savedPath);
                }

                return !undoStack.empty();
            }
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Keeps the drawable's aspect ratio at the measured width: a width of 1080 with a 500 x 1000
     * drawable gives a height of 2160. It reads the measured width, so it belongs after
     * super.onMeasure.
     */
    public void adjustHeightToDrawable() {
        int width = getMeasuredWidth();
        int intrinsicHeight = getDrawable().getIntrinsicHeight();
        setMeasuredDimension(width, (getMeasuredWidth() * intrinsicHeight) / getDrawable().getIntrinsicWidth());
    }

    /**
     * Shaped as a dialog cancel callback. It marks the fill task cancelled, and the fill loop
     * takes no more seeds once it sees the flag.
     */
    public void cancelFillTask(DialogInterface dialogInterface) {
        if (this.fillTask != null) {
            this.fillTask.cancel(true);
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Brush and erase strokes take one-finger touches; the other modes act on a tap and leave
     * drags to the zoom. Points are mapped to bitmap pixels through the image matrix.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A second finger leaves the gesture to other handlers; without a bitmap or a drawable
        // there is nothing to map the touch onto.
        if (bitmap == null || getDrawable() == null || motionEvent.getPointerCount() > 1) {
            return false;
        }
        float[] point = {motionEvent.getX(), motionEvent.getY()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // The inverse image matrix gives drawable coordinates, which this ratio scales to bitmap
        // pixels: a 2000-pixel-wide bitmap behind a 1000-wide drawable maps drawable x 300 to
        // bitmap x 600.
        float toBitmap = (float) bitmap.getWidth() / getDrawable().getIntrinsicWidth();
        int x = (int) (point[0] * toBitmap);
        int y = (int) (point[1] * toBitmap);
        int action = motionEvent.getActionMasked();
        if (model == PaintModel.BRUSH_DRAW || model == PaintModel.ERASE) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Pushing the pre-stroke copy here gives each later move a base to repaint from
                // and makes the whole stroke a single undo step.
                recordBitmap(this, bitmap.copy(bitmap.getConfig(), true));
                mPath = new Path();
                mPath.moveTo(x, y);
            } else if (mPath != null) {
                // The stroke is redrawn over the picture as it was before the stroke began.
                mPath.lineTo(x, y);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(undoStack.peek().bitmap, 0, 0, null);
                canvas.drawPath(mPath, mPaint);
                invalidate();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // The stroke keeps its own copy of the paint, so later color, size or alpha
                    // changes leave it as drawn.
                    undoStrokes.add(new StrokeRecord(mPath, new Paint(mPaint)));
                    redoStrokes.clear();
                    mPath = null;
                    modified = true;
                    if (onRedoUndoListener != null) {
                        onRedoUndoListener.onStackChanged(undoStack.size(), redoStack.size());
                    }
                    if (brushListener != null) {
                        brushListener.onBrushDrawn();
                    }
                }
            }
            // Consumes the whole gesture, so moves and the final up arrive here.
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        } else if (action == MotionEvent.ACTION_UP && Math.hypot(motionEvent.getX() - downX, motionEvent.getY() - downY)
                < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            onTap(x, y);
        }
        return false;
    }

    /**
     * Pick mode reports the pixel's colour (the black lines are no colour). Fill modes flood an
     * unpainted (white) area, or any painted area in cover mode, never the lines. Draw-line mode
     * joins each tap on the picture to the previous one with a black line; a tap beside the picture
     * ends the line.
     */
    public final void onTap(int x, int y) {
        // x and y fall outside the bitmap when the tap lands beside the picture.
        boolean inside = x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight();
        if (model == PaintModel.DRAW_LINE) {
            if (!inside) {
                drawLinePoints.clear();
            } else {
                if (!drawLinePoints.isEmpty()) {
                    Point last = drawLinePoints.get(drawLinePoints.size() - 1);
                    Path line = new Path();
                    line.moveTo(last.x, last.y);
                    line.lineTo(x, y);
                    // Copying before the line is drawn makes each segment its own undo step.
                    recordBitmap(this, bitmap.copy(bitmap.getConfig(), true));
                    Paint linePaint = new Paint();
                    linePaint.setStyle(Paint.Style.STROKE);
                    // A new Paint is black by default, so segments are 3-pixel black strokes.
                    linePaint.setStrokeWidth(3.0F);
                    new Canvas(bitmap).drawPath(line, linePaint);
                    drawLinePaths.add(line);
                    modified = true;
                    invalidate();
                    if (onRedoUndoListener != null) {
                        onRedoUndoListener.onStackChanged(undoStack.size(), redoStack.size());
                    }
                }
                // Each point on the picture becomes the start of the next segment, including the
                // first point, which draws nothing.
                drawLinePoints.add(new Point(x, y));
            }
            if (drawLineListener != null) {
                // The listener hears about every draw-line tap, inside the picture or not, along
                // with the bitmap size.
                drawLineListener.onLineDrawn(inside, x, y, bitmap.getWidth(), bitmap.getHeight());
            }
            return;
        }
        if (!inside) {
            return;
        }
        int color = bitmap.getPixel(x, y);
        if (model == PaintModel.PICKCOLOR) {
            if (colorPickListener != null) {
                // The color is passed even when isPicked is false.
                colorPickListener.onColorPicked(!isNearBlack(color), color);
            }
            return;
        }
        // Cover mode is read from the hosting FreeNormalPaintActivity; any other context means no
        // cover.
        boolean cover = getContext() instanceof FreeNormalPaintActivity && ((FreeNormalPaintActivity) getContext()).colorCoverEnabled;
        // Without cover, only exact opaque white qualifies, so an off-white pixel such as
        // 0xFFFEFEFE is not filled.
        if (!isNearBlack(color) && (cover || color == Color.WHITE) && fillColorListener != null) {
            fillColorListener.onFillColor(x, y);
        }
    }

    /**
     * Changes only the paint; brushColor, which fills use, keeps its value.
     */
    public void setBrushColor(int i) {
        if (this.mPaint != null) {
            this.mPaint.setColor(i);
        }
    }

    /**
     * Takes a percentage: 50 becomes 127 (127.5 truncated), stored in the paint, alpha and
     * savedAlpha.
     */
    public void setBrushPaintAlpha(int i) {
        i = (int) (i / 100.0F * 255.0F);
        this.mPaint.setAlpha(i);
        this.alpha = i;
        this.savedAlpha = i;
    }

    /**
     * The stroke width is twice the given size, so 20 gives 40.
     */
    public void setBrushPaintSize(int i) {
        if (this.mPaint != null) {
            float f = (float) i;
            this.mPaint.setStrokeWidth(2.0f * f);
        }
    }

    /**
     * brushColor takes the new color in every mode, while the paint stays white in erase mode.
     */
    public void setColor(int i) {
        this.brushColor = i;
        if (this.mPaint != null) {
            if ((getModel() == PaintModel.ERASE ? 1 : null) != null) {
                this.mPaint.setColor(-1);
            } else {
                this.mPaint.setColor(this.brushColor);
            }
        }
    }


    public Bitmap getmBitmap() {
        return this.bitmap;
    }

    /**
     * FILLCOLOR and FILLGRADUALCOLOR flood fill, PICKCOLOR reads a pixel, DRAW_LINE joins taps,
     * and BRUSH_DRAW and ERASE take strokes.
     */
    public enum PaintModel {
        FILLCOLOR, FILLGRADUALCOLOR, PICKCOLOR, DRAW_LINE, BRUSH_DRAW, ERASE
    }


    public interface OnBrushListener {
        /** A brush or erase stroke has been drawn onto the bitmap. */
        void onBrushDrawn();
    }


    public interface OnColorChangeListener {
        void onColorChanged();
    }

    public interface OnColorPickListener {
        /**
         * isPicked is false when the pixel is near black.
         */
        void onColorPicked(boolean isPicked, int color);
    }

    public interface OnFillColorListener {
        /** A tap asks to flood the area at this bitmap pixel. */
        void onFillColor(int x, int y);
    }

    public interface OnRedoUndoListener {
        /**
         * Receives the undo stack size, then the redo stack size.
         */
        void onStackChanged(int i, int i2);
    }

    public interface OnScaleListener {
        void onScaleChanged();
    }

    /**
     * Expects execute(x, y) with a bitmap pixel. It holds only weak references, so the task does
     * not keep the activity, view or bitmap alive, and each is checked before use.
     */
    public static class FillColorTask extends AsyncTask<Integer, Integer, Object> {
        public WeakReference<BaseActivity> activity;
        public WeakReference<FreeNormalPaintCustomView> view;
        public WeakReference<Bitmap> bitmap;

        public FillColorTask(BaseActivity activity, FreeNormalPaintCustomView view, Bitmap bitmap) {
            this.activity = new WeakReference<>(activity);
            this.view = new WeakReference<>(view);
            this.bitmap = new WeakReference<>(bitmap);
        }

        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            BaseActivity activity = this.activity.get();
            if (activity == null) return;
            activity.dismissLoadingDialog();

            FreeNormalPaintCustomView view = this.view.get();
            if (view == null) return;

            Bitmap bitmap = this.bitmap.get();
            if (bitmap == null) return;

            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
            if (view.onRedoUndoListener != null) {
                view.onRedoUndoListener.onStackChanged(view.undoStack.size(), view.redoStack.size());
            }
        }

        @Override
        public Object doInBackground(final Integer... target) {
            final BaseActivity activity = this.activity.get();
            if (activity == null) return false;

            final FreeNormalPaintCustomView view = this.view.get();
            if (view == null) {
                activity.dismissLoadingDialog();
                return false;
            }

            try {
                final Bitmap bitmap = this.bitmap.get();
                if (bitmap == null) {
                    activity.dismissLoadingDialog();
                    return false;
                }
                final int startX = target[0];
                final int startY = target[1];
                // Scan-line flood fill from the touched pixel, run on the UI thread
                view.post(() -> {
                    // This copy is taken before any pixel changes; it becomes the fill's undo step
                    // and clears redo.
                    recordBitmap(view, bitmap.copy(bitmap.getConfig(), true));
                    int initialTargetColor = bitmap.getPixel(startX, startY);
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // The fill works on an int copy of all w * h pixels and writes it back once at
                    // the end.
                    int[] pixels = new int[(w * h)];
                    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                    int replaceColor = view.brushColor;
                    int x1 = target[0];
                    int y = target[1];
                    view.pixelStack.clear();
                    view.pixelStack.push(new Point(x1, y));
                    // Filling with the area's own color would re-seed the same pixels forever
                    if (view.model == PaintModel.FILLCOLOR && replaceColor == initialTargetColor) {
                        view.pixelStack.clear();
                    }

                    int x;
                    // Each popped seed fills its whole run on its row, then seeds matching runs on
                    // the rows above and below within that run's span.
                    while (!view.pixelStack.isEmpty() && !view.fillTask.isCancelled()) {
                        Point pixel = (Point) view.pixelStack.pop();
                        x = pixel.x;
                        y = pixel.y;
                        int x2 = x;
                        // The left pass starts at the seed itself and stops before the first
                        // non-matching pixel, or after x = 0.
                        while (x2 >= 0 && view.isPixelMatch(pixels, initialTargetColor, (y * w) + x2)) {
                            if (view.model == PaintModel.FILLCOLOR) {
                                pixels[(y * w) + x2] = replaceColor;
                            } else if (view.model == PaintModel.FILLGRADUALCOLOR) {
                                float[] colMap = {0.0f, 0.0f, 1.0f};
                                Color.colorToHSV(replaceColor, colMap);

                                // x1 and startY both hold the tapped pixel, so saturation depends
                                // on distance from the tap.
                                float distToCanter = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y - startY) * (y - startY));
                                float minSaturation = 0.2f;

                                // Saturation drops by 0.006 per pixel of distance, with a floor of
                                // 0.2: a brush saturation of 0.8 gives 0.5 at 50 pixels and 0.2 at
                                // 150 pixels. Hue and value come from the brush, and HSVToColor
                                // makes the result opaque.
                                float finalIndex = colMap[1] - distToCanter * 0.006 < 0.2 ? minSaturation : colMap[1] - distToCanter * 0.006F;
                                colMap[1] = finalIndex;
                                pixels[(y * w) + x2] = Color.HSVToColor(colMap);

                            }
                            x2--;
                        }

                        // Worked case: a seed at x = 5, filled left to 2 and right to 8, leaves x2
                        // = 1, so currentState = 2 and x = 5 - 1 - 1 = 3. The right pass then adds
                        // 3, making point.x + x = 2 + 6 = 8, the rightmost filled pixel.
                        int currentState = x2 + 1;
                        Point point = new Point(x2 + 1, y);
                        x = x - x2 - 1;
                        int x3 = pixel.x + 1;
                        y = point.y;
                        // The right pass starts one past the seed, which the left pass already
                        // handled.
                        while (x3 < w && view.isPixelMatch(pixels, initialTargetColor, (y * w) + x3)) {
                            if (view.model == PaintModel.FILLCOLOR) {
                                pixels[(y * w) + x3] = replaceColor;
                            } else if (view.model == PaintModel.FILLGRADUALCOLOR) {
                                float[] colMap = {0.0f, 0.0f, 1.0f};
                                Color.colorToHSV(replaceColor, colMap);
                                float distToCanter = (float) Math.sqrt((x3 - x1) * (x3 - x1) + (y - startY) * (y - startY));
                                colMap[1] = colMap[1] - distToCanter * 0.006 < 0.2 ? 0.2f : colMap[1] - distToCanter * 0.006F;
                                pixels[(y * w) + x3] = Color.HSVToColor(colMap);
                            }
                            x3++;
                            x++;
                        }
                        // Neighbour rows are scanned from currentState to the rightmost filled
                        // pixel, skipping any row that would fall off the bitmap.
                        y = point.y - 1;
                        if (y >= 0) {
                            view.scanLineSeeds(pixels, initialTargetColor, w, y, currentState, point.x + x);
                        }
                        y = point.y + 1;
                        if (y < h) {
                            view.scanLineSeeds(pixels, initialTargetColor, w, y, currentState, point.x + x);

                        }
                    }
                    // A cancelled loop also reaches this point, so the pixels changed before
                    // cancellation are written and kept.
                    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                    view.modified = true;
                    if (view.colorChangeListener != null) {
                        view.colorChangeListener.onColorChanged();
                    }

                    Object tagObj = view.getTag();
                    String logMessage = "ColourImageView fillColorToSameArea tagObj: " + tagObj;
                    if (tagObj instanceof String) {
                        // Records the fill as "width,height,x,y,color", for example
                        // "600,800,120,45,-1", with the color as brushColor's signed int.
                        PaintSaver.saveFreePaintRecord((String) tagObj, bitmap.getWidth()
                                + "," + bitmap.getHeight() + "," + startX + "," + startY
                                + "," + view.brushColor);
                    }
                });
                return true;
            } catch (Exception e) {
                view.undoStack.pop();
                activity.dismissLoadingDialog();
                return false;
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                activity.dismissLoadingDialog();
                AppUtils.logAnalyticsEvent("Dev_App_Error", new String[]{"Type", "Free Paint OOM"});
                return false;
            }
        }
    }
}
