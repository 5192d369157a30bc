package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The cutout preview of SyvirexActivity: while preview mode is on it shows the photo through its
 * mask (cut-away pixels transparent), fitted as the image (the mask) is fitted.
 */
class SyvirexImageView @JvmOverloads constructor(
  context : Context,
  attrs : AttributeSet? = null
) : AppCompatImageView(context, attrs) {
  private var maskBitmap : Bitmap? = null
  private var originBitmap : Bitmap? = null
  private val originPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
  }

  fun setMaskBitmap(bitmap : Bitmap) {
    maskBitmap = bitmap
    invalidate()
  }

  fun setOriginBitmap(bitmap : Bitmap) {
    originBitmap = bitmap
    invalidate()
  }

  fun setPreviewMode(preview : Boolean) {
    visibility = if (preview) VISIBLE else GONE
    invalidate()
  }

  override fun onDraw(canvas : Canvas) {
    val mask = maskBitmap
    val origin = originBitmap
    if (mask == null || origin == null) {
      super.onDraw(canvas)
      return
    }
    val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
    canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
    canvas.concat(imageMatrix)
    canvas.drawBitmap(mask, 0f, 0f, null)
    canvas.drawBitmap(origin, 0f, 0f, originPaint)
    canvas.restoreToCount(layer)
  }
}
