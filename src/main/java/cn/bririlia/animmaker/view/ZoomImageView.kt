package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 局部放大镜：以 previewMatrix 画背景、当前帧和（若有）形状预览。
 */
class ZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var backgroundBitmap: Bitmap? = null
    var frameBitmap: Bitmap? = null
    var previewRotation = 0f
    val focusPoint = PointF()
    var previewMatrix = Matrix()
    private var previewProvider: (() -> Pair<Bitmap, Rect>?)? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    val viewWidth: Int
        get() = width

    fun setPreviewProvider(provider: () -> Pair<Bitmap, Rect>?) {
        previewProvider = provider
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.concat(previewMatrix)
        backgroundBitmap?.let { if (!it.isRecycled) canvas.drawBitmap(it, 0f, 0f, paint) }
        frameBitmap?.let { if (!it.isRecycled) canvas.drawBitmap(it, 0f, 0f, paint) }
        previewProvider?.invoke()?.let { (bitmap, rect) ->
            canvas.drawBitmap(bitmap, rect.left.toFloat(), rect.top.toFloat(), paint)
        }
        canvas.restore()
    }
}
