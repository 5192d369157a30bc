/*
 * Prepares the photo editor for a freshly loaded bitmap: it stores the bitmap, builds an initial
 * mask from its alpha channel, shares a mutable copy of that mask with syvirexView, and sets up
 * the canvas and paints that draw on the mask. It then turns the loading dialog into a brief
 * success state and switches the view model to eraser mode. setup must run on the main thread,
 * since it touches views and calls LiveData.setValue.
 */
package app.syvirex.ui

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity

internal class SyvirexMaskSetup(
  private val activity : SyvirexActivity,
  private val bitmap : Bitmap?
) {
  fun setup() {
    activity.mViewBinding.photoEditor.apply {
      syvirexActivity = activity
      mOriginBitmap = bitmap!!
      contentWidth = bitmap.width
      contentHeight = mOriginBitmap.height
      // 初起始化遮罩
      val mask = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.TRANSPARENT)
        for (h in 0 until contentHeight) {
          for (w in 0 until contentWidth) {
            val pixel = bitmap.getPixel(w, h)
            val alpha = Color.alpha(pixel)
            // Pixels with alpha above 240 become opaque red in the mask and the rest stay
            // transparent, so alpha 241 gives red and alpha 240 does not.
            if (alpha <= 240) {
              setPixel(w, h, Color.TRANSPARENT)
            } else {
              setPixel(w, h, Color.parseColor("#ff0000"))
            }
          }
        }
      }
      mOriginMaskBitmap = mask
      // The mutable copy is what gets edited. mOriginMaskBitmap keeps the initial mask.
      // syvirexImageView shows this same copy and uses it as its mask, so edits appear there too.
      mOriginMaskBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true).also {
        mMaskBitmap = it
        val originBitmap = this.mOriginBitmap
        val syvirexImageView = activity.mViewBinding.syvirexView
        syvirexImageView.setImageBitmap(it)
        syvirexImageView.setMaskBitmap(it)
        syvirexImageView.setOriginBitmap(originBitmap)
      }
      // Every stroke drawn through this canvas changes mMaskBitmap, the same bitmap that
      // syvirexView shows.
      canvas = Canvas(mMaskBitmap).apply { drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG) }
      maskOverlayPaint.apply {
        alpha = 123
      }
      maskPaint.apply {
        shader = BitmapShader(bitmap , Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
      }
      // 初始化画笔
      eraserPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        alpha = 255
        color = Color.RED
        isDither = true
        isFilterBitmap = true
        // CLEAR makes strokes with this paint wipe mask pixels to transparent, whereas strokePaint
        // paints them red.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
      }
      strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        alpha = 255
        isDither = true
        isFilterBitmap = true
        color = Color.RED
      }
      // The editor starts on the eraser, which matches the ERASER mode set at the end of setup.
      currentPaint = eraserPaint
      // The content bounds are the bitmap's own size in pixels, set before fitContent runs.
      contentRect = RectF(0f, 0f, contentWidth.toFloat(), contentHeight.toFloat())
      fitContent()
      invalidate()
    }
    activity.loadingDialog?.apply {
      loadingView.stop()
      hideAll()
      successView.setDrawDynamic(successAnimEnabled)
      successView.visibility = View.VISIBLE
      if (successText == null) {
        successTextView.visibility = View.GONE
      } else {
        successTextView.visibility = View.VISIBLE
        successTextView.text = successText
      }
      // The check mark shows for a moment, then the box closes and the photo takes touches.
      successView.postDelayed({ dismiss() }, 800L)
    }
    activity.viewModel.modeLiveData.setValue(SyvirexViewModel.BrushMode.ERASER)
  }
}
