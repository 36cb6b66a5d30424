/*
 * Clips a ConstraintLayout and its children to a rounded rectangle inset by the padding. Corner
 * radii come from XML attributes, and each corner uses its own radius when it is positive,
 * otherwise the shared radius. onSizeChanged builds the layer bounds, paint and clip path, so it
 * must run before draw or dispatchDraw, which both read those fields. draw clips the layout's own
 * drawing to the path, while dispatchDraw renders the children into an offscreen layer and then
 * erases everything outside the path.
 */
package fly.coloraxy.art.paint.pixel.framework.view

import fly.coloraxy.art.paint.pixel.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 圆角约束布局
 */

class RoundCornerConstrainLayout : ConstraintLayout{
    /**
     * 四个角的半径
     */
    private var radius     = 0f
    /**
     * A value of zero makes that corner fall back to radius.
     */
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f

    private lateinit var  mLayer  : RectF
    private lateinit var  mPaint  : Paint
    private lateinit var  mClipPath : Path

    /**
     * Without attributes every radius stays zero, so the clip path is a plain rectangle inside the
     * padding.
     */
    constructor(context: Context) : super(context) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs, 0)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)  : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * The indices are positions in the RoundCornerConstrainLayout styleable array, and any
     * attribute that is absent reads as 0.
     */
    private fun readAttributes( context: Context, attrs: AttributeSet?, defStyleAttr : Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerConstrainLayout,
                defStyleAttr, 0)
        //注意getDimension和getDimensionPixelSize的区别
        radius                 = typedArray.getDimensionPixelSize(2, 0).toFloat()
        topLeftRadius          = typedArray.getDimensionPixelSize(3, 0).toFloat()
        topRightRadius         = typedArray.getDimensionPixelSize(4, 0).toFloat()
        bottomLeftRadius       = typedArray.getDimensionPixelSize(0, 0).toFloat()
        bottomRightRadius      = typedArray.getDimensionPixelSize(1, 0).toFloat()
        typedArray.recycle()
    }

    /*在子view绘制完成后需要使用圆角Path进行反向裁剪*/
    override fun dispatchDraw(canvas: Canvas) {
        canvas.saveLayer(mLayer, null)  //设置一个图层
        super.dispatchDraw(canvas)      //交给子View绘制

        mPaint.setStyle(Paint.Style.FILL)
        // Both branches keep only the layer pixels inside mClipPath: DST_IN keeps the destination
        // where the path is drawn, while DST_OUT erases the destination under the complement path
        // built below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) { //8.1及以下
            mPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
            canvas.drawPath(mClipPath, mPaint)
        } else { // //8.1以上
            mPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
            val path = Path()
            path.addRect(0F, 0F, mLayer.width().toInt().toFloat(), mLayer.height().toInt().toFloat(), Path.Direction.CW)
            // Subtracting the rounded rectangle from the full layer rectangle leaves just the
            // corners and the padding band to erase.
            path.op(mClipPath, Path.Op.DIFFERENCE)
            canvas.drawPath(path, mPaint)
        }
        canvas.restore()       //完成所有的操作后，清除图层效果
    }

    /*在draw时先裁剪然后再将View进行绘制*/
    override fun draw(canvas: Canvas) {
        canvas.save()
        // This clip covers the layout's own background, and dispatchDraw masks the children
        // separately.
        canvas.clipPath(mClipPath)
        super.draw(canvas)
        canvas.restore()
    }


    @SuppressLint("DrawAllocation")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mLayer = RectF()
        mLayer.set(0f, 0f, w.toFloat(), h.toFloat())

        mPaint = Paint()
        mPaint.setAntiAlias(true)

        mClipPath = Path()
        val rectF = RectF()
        rectF.left = paddingLeft.toFloat()
        rectF.top = paddingTop.toFloat()
        rectF.right = (mLayer.width().toInt() - paddingRight).toFloat()
        rectF.bottom = (mLayer.height().toInt() - paddingBottom).toFloat()
        // For example, radius 8 with topRightRadius 16 and the other corners 0 gives the x,y pairs
        // 8,8,16,16,8,8,8,8.
        val radii = floatArrayOf(if(topLeftRadius > 0) topLeftRadius else radius, if(topLeftRadius > 0) topLeftRadius else radius,
                if(topRightRadius > 0) topRightRadius else radius, if(topRightRadius > 0) topRightRadius else radius,
                if(bottomRightRadius > 0) bottomRightRadius else radius, if(bottomRightRadius > 0) bottomRightRadius else radius,
                if(bottomLeftRadius > 0) bottomLeftRadius else radius, if(bottomLeftRadius > 0) bottomLeftRadius else radius)//左上角，右上角，右下角，左下角
        mClipPath.addRoundRect(rectF, radii, Path.Direction.CW)
    }

}
