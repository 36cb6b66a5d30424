/*
 * Lets the user pick an opaque colour by touch, kept as hue, saturation and value in the shared
 * hsv array. onSizeChanged derives every radius from the width, prerenders the hue/saturation disc
 * into ringBitmap and builds the arc path, so it must have run before onDraw uses them.
 * onTouchEvent maps a touch inside the disc to hue and saturation and a touch on the right-hand
 * arc to value, notifies the listener and invalidates. onDraw then places the thumb, the value
 * line and the triangular marker from the same array. setColor writes the array without notifying,
 * and the array survives recreation through a saved-state Bundle.
 */
package fly.coloraxy.art.paint.pixel.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV color picker without alpha: a hue/saturation disc and a value arc with a marker.
 */
public class ColorPicker extends View {

    public Paint ringPaint;
    public Paint sweepPaint;
    public Paint thumbPaint;
    public Paint indicatorPaint;
    public Paint markerPaint;

    public RectF outerRect;
    public RectF innerRect;
    public RectF thumbRect;
    public Path halfRingPath;
    public Path wedgePath;
    public Path markerPath;
    public Bitmap ringBitmap;

    /**
     * Hue in degrees from 0 to 360, saturation and value from 0 to 1. Every constructor starts at
     * saturation 0 and value 1.
     */
    public float[] hsv;
    public Matrix rotationMatrix;

    public int outerGap;
    public int markerSize;
    public int ringWidth;
    /**
     * These radii nest: the value arc lies between innerRadius and outerRadius, the disc has
     * radius hueRadius, and innerGap separates the disc from the arc.
     */
    public int outerRadius;
    public int innerRadius;
    public int innerGap;
    public int hueRadius;
    /**
     * May be null. Only touch changes call it.
     */
    public OnColorChangedListener changeListener;

    public ColorPicker(Context context) {
        super(context);
        hsv = new float[]{0, 0, 1};
        this.initialize();
    }
    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hsv = new float[]{0, 0, 1};
        this.initialize();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.hsv = new float[]{0, 0, 1};
        this.initialize();
    }

    /**
     * Creates only paints, paths and rects. Sizes, shaders and the bitmap are set later in
     * onSizeChanged.
     */
    public final void initialize() {

        this.thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2.0F);
        thumbPaint.setARGB(255, 0, 0, 0);
        this.indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(2.0F);
        this.markerPaint = new Paint();
        this.ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        this.sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setDither(true);
        this.halfRingPath = new Path();
        this.wedgePath = new Path();
        this.markerPath = new Path();
        this.outerRect = new RectF();
        this.innerRect = new RectF();
        this.thumbRect = new RectF();
    }

    /**
     * Always opaque, since HSVToColor is given no alpha.
     */
    public int getColor() {
        return Color.HSVToColor(this.hsv);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // Relies on ringBitmap and rotationMatrix from onSizeChanged. The bitmap is hueRadius * 2
        // square, so this offset centres it.
        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;
        canvas.drawBitmap(this.ringBitmap, (float)(centerX - this.hueRadius), (float)(centerY - this.hueRadius), null);
        // Value is forced to 1 so the arc shows the current hue and saturation at full brightness,
        // whatever value is chosen.
        float[] hsvCopy = new float[]{this.hsv[0], this.hsv[1], 1.0F};
        // With rotationMatrix moving the gradient's start to the top, the three stops sit at top,
        // bottom and top again. The right-hand arc therefore runs from the first stop at the top
        // to the full-brightness colour at the bottom, the same direction in which value rises.
        SweepGradient gradient = new SweepGradient((float)centerX, (float)centerY, new int[]{-16777216, Color.HSVToColor(hsvCopy), -1}, null);
        gradient.setLocalMatrix(this.rotationMatrix);
        this.sweepPaint.setShader(gradient);
        canvas.drawPath(this.wedgePath, this.sweepPaint);
        float angleRad = (float)Math.toRadians((float)this.hsv[0]);
        // This inverts the touch mapping, where hue 180 points right. For example, hue 180 with
        // saturation 1 and hueRadius 116 puts the thumb 116 px right of centre.
        int thumbCenterX = (int)(-Math.cos((double)angleRad) * this.hsv[1] * this.hueRadius) + centerX;
        int thumbCenterY = (int)(-Math.sin((double)angleRad) * this.hsv[1] * this.hueRadius) + centerY;
        // The thumb diameter scales with the disc, for example 116 * 0.075 = 8.7 px.
        // indicatorStart holds half of it.
        float thumbSize = (float)this.hueRadius * 0.075F;
        float indicatorStart = thumbSize / 2.0F;
        float thumbLeft = (int)(thumbCenterX - indicatorStart);
        float thumbTop = (int)(thumbCenterY - indicatorStart);
        this.thumbRect.set(thumbLeft, thumbTop, thumbLeft + thumbSize, thumbTop + thumbSize);
        canvas.drawOval(this.thumbRect, this.thumbPaint);
        // A grey of brightness 1 - value, so the line is light over dark values and dark over
        // light ones.
        this.indicatorPaint.setColor(Color.HSVToColor(new float[]{0.0F, 0.0F, 1.0F - this.hsv[2]}));
        // Value 0.5 points right, 1 points straight down, and the minimum 0.1 points 72 degrees
        // above the right. The line spans from innerRadius to outerRadius.
        double indicatorAngle = (this.hsv[2] - 0.5F) * Math.PI;
        float indicatorCos = (float)Math.cos(indicatorAngle);
        float indicatorSin = (float)Math.sin(indicatorAngle);
        float indicatorStartX = this.innerRadius * indicatorCos + centerX;
        float indicatorStartY = this.innerRadius * indicatorSin + centerY;
        float indicatorEndX = centerX + indicatorCos * this.outerRadius;
        float indicatorEndY = indicatorSin * this.outerRadius + centerY;
        canvas.drawLine(indicatorStartX, indicatorStartY, indicatorEndX, indicatorEndY, this.indicatorPaint);
        // markerSize is w * 4 / 100 in integer arithmetic, so it is 0 before onSizeChanged and for
        // widths under 25 px.
        if (markerSize > 0) {
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;

            double baseAngle = (Math.PI * (hsv[2] - 0.5f));
            // Half of the marker's opening angle, in radians
            double offset = 0.032724923474893676;
            double angle1 = baseAngle + offset;
            double angle2 = baseAngle - offset;

            // A triangle with its tip on the outer edge at the value angle and its base markerSize
            // further out.
            double vertices[] = new double[]{
                    // Vertex of the outside of panel where marker is
                    Math.cos(baseAngle) * (outerRadius),
                    Math.sin(baseAngle) * (outerRadius),

                    // Vertex in the +offset direction from the panel
                    Math.cos(angle1) * (outerRadius + markerSize),
                    Math.sin(angle1) * (outerRadius + markerSize),

                    // Vertex in the -offset direction from the panel
                    Math.cos(angle2) * (outerRadius + markerSize),
                    Math.sin(angle2) * (outerRadius + markerSize)
            };

            markerPath.reset();
            markerPath.moveTo((float)vertices[0] + centerX, (float)vertices[1] + centerY);
            markerPath.lineTo((float)vertices[2] + centerX, (float)vertices[3] + centerY);
            markerPath.lineTo((float)vertices[4] + centerX, (float)vertices[5] + centerY);
            markerPath.lineTo((float)vertices[0] + centerX, (float)vertices[1] + centerY);

            // One shared paint draws twice, first filled in the picked colour, then stroked in
            // black as an outline. Style and colour are set again on every draw because each pass
            // changes them.
            markerPaint.setColor(Color.HSVToColor(hsv));
            markerPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(markerPath, markerPaint);
            markerPaint.setStyle(Paint.Style.STROKE);
            markerPaint.setStrokeJoin(Paint.Join.ROUND);
            markerPaint.setColor(Color.BLACK);
            canvas.drawPath(markerPath, markerPaint);

        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the smaller offered size, so the view is square whatever the spec modes
        // are.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        this.setMeasuredDimension(size, size);
    }

    @Override
    public void onRestoreInstanceState(Parcelable _state) {
        // Only a Bundle from onSaveInstanceState carries the colour. Any other state goes straight
        // to the superclass.
        if (_state instanceof Bundle) {
            Bundle bundle = (Bundle)_state;
            // Replaces the hsv array with the saved one. No listener is called here.
            this.hsv = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(_state);
        }

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putFloatArray("color", this.hsv);
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Worked example for w = 400: gaps 20 and 8, marker 16 and ring 40. That gives outerRadius
        // = 200 - 8 - 16 = 176, innerRadius = 136, hueRadius = 116 and a 232 px bitmap. All sizes
        // come from the width, which onMeasure keeps equal to the height.
        int width = w / 2;
        int height = h / 2;
        this.innerGap = w * 5 / 100;
        this.outerGap = w * 2 / 100;
        this.markerSize = w * 4 / 100;
        this.ringWidth = w * 10 / 100;
        this.outerRadius = width - this.outerGap - this.markerSize;
        this.innerRadius = this.outerRadius - this.ringWidth;
        this.hueRadius = this.innerRadius - this.innerGap;
        this.outerRect.set((float)(width - this.outerRadius), (float)(height - this.outerRadius), (float)(width + this.outerRadius), (float)(height + this.outerRadius));
        this.innerRect.set((float)(width - this.innerRadius), (float)(height - this.innerRadius), (float)(width + this.innerRadius), (float)(height + this.innerRadius));
        int bitmapWidth = this.hueRadius * 2;
        int bitmapHeight = this.hueRadius * 2;
        Bitmap bitmap = null;
        // When hueRadius is 0, this is skipped and ringBitmap stays null.
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            int[] colors = new int[13];
            float[] hsv = new float[]{0.0F, 1.0F, 1.0F};
            // Thirteen stops 30 degrees apart, starting at hue 180. The last stop repeats the
            // first so the sweep closes without a seam. A sweep starts to the right of centre,
            // matching the touch code, where atan2 0 plus 180 gives hue 180.
            for(int i = 0; i < colors.length; ++i) {
                hsv[0] = (float)((180 + i * 30) % 360);
                colors[i] = Color.HSVToColor(hsv);
            }
            colors[12] = colors[0];
            SweepGradient sweepGradient = new SweepGradient((float)(bitmapWidth / 2), (float)(bitmapHeight / 2), colors, null);
            // The radial shader is composed over the hue sweep with SRC_OVER, so its
            // centre-to-edge ramp changes the disc along the radius. onTouchEvent reads that
            // distance as saturation.
            RadialGradient radialGradient = new RadialGradient((float)(bitmapWidth / 2), (float)(bitmapHeight / 2), (float)this.hueRadius, -1, 16777215, Shader.TileMode.CLAMP);
            ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);
            this.ringPaint.setShader(composeShader);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle((float)(bitmapWidth / 2), (float)(bitmapHeight / 2), (float)this.hueRadius, this.ringPaint);
        }

        this.ringBitmap = bitmap;
        // Rotating 270 degrees about the centre moves the value gradient's start from the right to
        // the top. Only onDraw uses this matrix.
        this.rotationMatrix = new Matrix();
        this.rotationMatrix.preRotate(270.0F, (float)width, (float)height);
        // The paths are reset first, so each size change rebuilds the arcs for the new size.
        this.halfRingPath.reset();
        this.wedgePath.reset();
        this.halfRingPath.arcTo(this.outerRect, 270.0F, -180.0F);
        this.halfRingPath.arcTo(this.innerRect, 90.0F, 180.0F);
        // The wedge spans 162 degrees, from 288 round to 90, which are exactly the angles values
        // 0.1 to 1 map to. The inner arc runs back the other way to close it.
        this.wedgePath.arcTo(this.outerRect, 288.0F, 162.0F);
        this.wedgePath.arcTo(this.innerRect, 90.0F, -162.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only DOWN and MOVE change the colour. Other actions go to the superclass.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int moveX = (int)event.getX();
            int moveY = (int)event.getY();
            int cX = moveX - getWidth() / 2;
            int cY = moveY - getHeight() / 2;
            // cX and cY are the offset from the centre, with y growing downward.
            double distance = Math.sqrt((double)(cX * cX + cY * cY));

            // Inside the disc: hue and saturation; on the right-hand arc: value
            if (distance <= this.hueRadius) {
                // atan2 gives -180 to 180 degrees, shifted here to 0 to 360. A touch right of
                // centre gives hue 180 and one below centre gives 270. Saturation is the distance
                // as a fraction of hueRadius, clamped to at most 1.
                this.hsv[0] = (float)(Math.toDegrees(Math.atan2((double)cY, (double)cX)) + 180.0D);
                this.hsv[1] = Math.max(0.0F, Math.min(1.0F, (float)(distance / (double)this.hueRadius)));
                if (this.changeListener != null) {
                    this.changeListener.onColorChanged(this.getColor());
                }

                this.invalidate();
            } else {
                // Touches left of centre, or in the gap inside the arc, are consumed without a
                // change. There is no outer limit, so any touch right of centre beyond innerRadius
                // sets value.
                if (moveX < this.getWidth() / 2 || distance < (double)this.innerRadius) {
                    return true;
                }
                // The top of the circle (-90 degrees) gives value 0, the right gives 0.5 and the
                // bottom gives 1. The result is then raised to at least 0.1.
                float val = (float)Math.max(0.0D, Math.min(1.0D, Math.atan2((double)cY, (double)cX) / 3.141592653589793D + 0.5D));
                this.hsv[2] = (double)val > 0.1D
                        ? val
                        : 0.10000000149011612F;
                if (this.changeListener != null) {
                    this.changeListener.onColorChanged(this.getColor());
                }

                this.invalidate();
            }
        } else {
            return super.onTouchEvent(event);
        }

        // Returning true keeps the gesture coming here, even for touches that were ignored.
        return true;
    }

    public void setColor(int color) {
        // Overwrites the existing array in place and does not call the listener.
        Color.colorToHSV(color, this.hsv);
        this.invalidate();
    }

    public void setOnChangedListener(OnColorChangedListener listener) {
        this.changeListener = listener;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
