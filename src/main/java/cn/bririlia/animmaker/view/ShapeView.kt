package cn.bririlia.animmaker.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.shapes.RoundRectShape
import app.shapes.ShapeBase
import brush3.Brush
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import matrix.CanvasMatrix

/**
 * 形状工具的预览层：显示正在编辑的形状位图（previewBitmap，位于画布坐标 previewRect）。
 * The shape is dragged from (originX, originY) to (currentX, currentY); the selected shapeBrush
 * builds shapePath from those two points, drawn with shapePaint through shapeMatrix.
 */
class ShapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    companion object {
        const val FLAG_NONE = 0
    }

    @JvmField
    var previewBitmap: Bitmap? = null
    @JvmField
    val previewRect = Rect()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    @JvmField var activity: Activity? = null
    @JvmField var moveBitmap: Bitmap? = null
    @JvmField var rotateBitmap: Bitmap? = null
    @JvmField var skewBitmap: Bitmap? = null
    @JvmField var menuBitmap: Bitmap? = null
    @JvmField var handleSize = 0
    @JvmField val brushes: MutableList<Brush> = ArrayList()
    @JvmField var shapeBrush: ShapeBase? = null
    @JvmField var color = "#000000"
    @JvmField val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f }
    @JvmField val shapePath = Path()
    @JvmField val trackPath = Path()
    @JvmField val shapeMatrix = Matrix()
    /** 1 drags a shape between two points, 3 places the points of a curve one by one. */
    @JvmField var toolMode = 1
    /** The index of the next curve point to place. */
    @JvmField var pointMode = 1
    @JvmField val points: List<PointF> = listOf(PointF(-2000f, -2000f), PointF(-2000f, -2000f), PointF(-2000f, -2000f))
    @JvmField var originX = -2000f
    @JvmField var originY = -2000f
    @JvmField var moveCenterX = -2000f
    @JvmField var moveCenterY = -2000f
    @JvmField var currentX = -2000f
    @JvmField var currentY = -2000f
    @JvmField var filled = false
    @JvmField var cornerRadius = 0f
    @JvmField var savedCornerRadius = 0f
    @JvmField var cornerOffscreen: Bitmap? = null
    @JvmField var cachedBitmap: Bitmap? = null
    @JvmField val cacheBounds = Rect()
    @JvmField var dirty = false
    @JvmField val version = AtomicLong()
    @JvmField val isRendering = AtomicBoolean(false)

    fun getShapePath(): Path = shapePath
    fun getShapeMatrix(): Matrix = shapeMatrix
    fun getShapeBrush(): ShapeBase? = shapeBrush
    fun getShapePaint(): Paint = shapePaint
    fun getColor(): String = color

    /** Half the shorter side of the shape's bounds: the largest corner radius that fits. */
    val minHalfExtent: Float
        get() = Math.min(Math.abs(currentX - originX), Math.abs(currentY - originY)) / 2f

    /** The preset named "pen" among brushes, or null when none matches. */
    fun findPenBrush(): Brush? = brushes.firstOrNull { it.name == "pen" }

    fun resetShape() {
        originX = -2000f; originY = -2000f
        currentX = -2000f; currentY = -2000f
        moveCenterX = -2000f; moveCenterY = -2000f
        shapeMatrix.reset()
        cornerRadius = 0f
        markDirty()
    }

    fun resetState() {
        cachedBitmap = null
        cacheBounds.setEmpty()
        cornerOffscreen = null
        markDirty()
    }

    fun rebuildShapePath() {
        val brush = shapeBrush ?: return
        if (brush is RoundRectShape) brush.cornerRadius = cornerRadius
        shapePath.set(brush.buildPath(originX, originY, currentX, currentY))
    }

    fun markDirty() {
        dirty = true
        version.incrementAndGet()
    }

    /** Drops a cached rendering that no longer matches the current version. */
    fun updateCache() {
        if (dirty) {
            cachedBitmap = null
            cacheBounds.setEmpty()
        }
    }

    fun refresh() {
        rebuildShapePath()
        markDirty()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (shapeBrush == null) return super.onTouchEvent(event)
        // the shape is kept in canvas coordinates, where Apply shape puts it into the layer
        val inverse = Matrix().also { CanvasMatrix.currentMatrix().invert(it) }
        val point = floatArrayOf(event.x, event.y).also { inverse.mapPoints(it) }
        event.setLocation(point[0], point[1])
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { originX = event.x; originY = event.y; currentX = event.x; currentY = event.y }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> { currentX = event.x; currentY = event.y }
            else -> return true
        }
        savedCornerRadius = cornerRadius
        rebuildShapePath()
        markDirty()
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        CanvasMatrix.applyTo(canvas)
        previewBitmap?.let {
            if (!it.isRecycled) canvas.drawBitmap(it, null, previewRect, bitmapPaint)
        }
        if (!shapePath.isEmpty) {
            val paint = if (filled) Paint(shapePaint).apply { style = Paint.Style.FILL_AND_STROKE } else shapePaint
            canvas.save()
            canvas.concat(shapeMatrix)
            canvas.drawPath(shapePath, paint)
            canvas.restore()
        }
        canvas.restore()
    }
}
