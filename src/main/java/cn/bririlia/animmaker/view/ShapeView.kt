package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * 形状工具的预览层：显示正在编辑的形状位图（previewBitmap，位于画布坐标 previewRect）。
 */
class ShapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    @JvmField
    var previewBitmap: Bitmap? = null
    @JvmField
    val previewRect = Rect()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        previewBitmap?.let {
            if (!it.isRecycled) canvas.drawBitmap(it, null, previewRect, paint)
        }
    }
}
