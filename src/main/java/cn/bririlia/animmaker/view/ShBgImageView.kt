package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import matrix.CanvasMatrix

/**
 * 画布背景：按项目尺寸显示背景（颜色值或图片路径），可叠加网格线。
 */
class ShBgImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var bgBitmap: Bitmap? = null
    var gridSize = 70
    var gridAlpha = 10
    var showGrid = false
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; strokeWidth = 0f }
    private val bgPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    fun setGridLine(size: Int, alpha: Int, show: Boolean) {
        gridSize = size
        gridAlpha = alpha
        showGrid = show
        invalidate()
    }

    /** path 以 # 开头时是背景色，否则是图片文件。 */
    fun loadBackground(width: Int, height: Int, path: String) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (path.startsWith("#")) {
            canvas.drawColor(Color.parseColor(path))
        } else {
            canvas.drawColor(Color.WHITE)
            BitmapFactory.decodeFile(path)?.let {
                canvas.drawBitmap(it, null, android.graphics.Rect(0, 0, width, height), null)
                it.recycle()
            }
        }
        bgBitmap = bitmap
        setImageBitmap(bitmap)
    }

    override fun onDraw(canvas: Canvas) {
        // the background lies under the drawing: it shows through the canvas's zoom, turn and pan
        val bg = bgBitmap ?: return
        val onCanvas = CanvasMatrix.fitted(bg.width, bg.height, width, height)
        canvas.drawBitmap(bg, onCanvas, bgPaint)
        if (!showGrid || gridSize <= 0) return
        gridPaint.alpha = gridAlpha * 255 / 100
        // the grid lies on the canvas, every gridSize canvas pixels, and turns with it
        canvas.save()
        canvas.concat(onCanvas)
        var x = 0f
        while (x <= bg.width) {
            canvas.drawLine(x, 0f, x, bg.height.toFloat(), gridPaint)
            x += gridSize
        }
        var y = 0f
        while (y <= bg.height) {
            canvas.drawLine(0f, y, bg.width.toFloat(), y, gridPaint)
            y += gridSize
        }
        canvas.restore()
    }
}
