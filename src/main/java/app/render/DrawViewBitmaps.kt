package app.render

import android.graphics.Bitmap
import app.brush10.StrokePerformer
import cn.bririlia.animmaker.view.DrawView

/** Adapter exposing DrawView's layer bitmaps to StrokePerformer. */
class DrawViewBitmaps(private val view: DrawView) : StrokePerformer.BitmapSource {
    /**
     * Null when there is no active layer, when a clip range is set above the sheet, or when the bitmap is
     * absent or recycled.
     */
    override fun getFrontBitmap(): Bitmap?
        {
            val layer = view.drawFrame
            var bitmap: Bitmap? = null
            if (layer != null && layer.range == null) {
                val front = layer.upperBitmap
                if (front != null && !front.isRecycled) {
                    bitmap = front
                }
            }
            return bitmap
        }
    /**
     * Null unless prevIndex is negative and the back bitmap exists and is not recycled.
     */
    override fun getBackBitmap(): Bitmap?
        {
            val layer = view.drawFrame
            var bitmap: Bitmap? = null
            if (layer != null && layer.prevIndex < 0) {
                val back = layer.lowerBitmap
                if (back != null && !back.isRecycled) {
                    bitmap = back
                }
            }
            return bitmap
        }
}
