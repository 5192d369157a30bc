package app.render

import android.graphics.Bitmap
import app.brush10.StrokePerformer
import cn.bririlia.animmaker.view.DrawView

/** Adapter exposing DrawView's layer bitmaps to StrokePerformer. */
class DrawViewBitmaps(private val view: DrawView) : StrokePerformer.BitmapSource {
    /**
     * Null when there is no active layer, when a front override is set, or when the bitmap is
     * absent or recycled.
     */
    override val frontBitmap: Bitmap?
        get() {
            val layer = view.activeLayer
            var bitmap: Bitmap? = null
            if (layer != null && layer.frontOverride == null) {
                val front = layer.frontBitmap
                if (front != null && !front.isRecycled) {
                    bitmap = front
                }
            }
            return bitmap
        }
    /**
     * Null unless backIndex is negative and the back bitmap exists and is not recycled.
     */
    override val backBitmap: Bitmap?
        get() {
            val layer = view.activeLayer
            var bitmap: Bitmap? = null
            if (layer != null && layer.backIndex < 0) {
                val back = layer.backBitmap
                if (back != null && !back.isRecycled) {
                    bitmap = back
                }
            }
            return bitmap
        }
}
