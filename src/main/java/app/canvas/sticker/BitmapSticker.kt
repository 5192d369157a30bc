/*
 * Draws a bitmap as a sticker whose size is the drawable's intrinsic size and whose placement
 * comes from the inherited matrix. When the drawable is bitmap-backed, draw paints the bitmap
 * directly with a filtering paint carrying the sticker alpha; otherwise it falls back to the
 * drawable's own draw. drawWithMatrix renders into another coordinate space and reports where the
 * sticker lands there.
 */
package app.canvas.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class BitmapSticker(context: Context, bitmap: Bitmap) : Sticker() {
    var drawable: Drawable = BitmapDrawable(context.resources, bitmap)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    
    override val width: Int
        get() = this.drawable.intrinsicWidth
    
    override val height: Int
        get() = this.drawable.intrinsicHeight
    
    /**
     * Declared after drawable so the width and height getters can read it; the size is captured
     * once at construction.
     */
    private val bounds: Rect = Rect(0, 0, this.width, this.height)
    private val floatBounds = RectF(this.bounds)
    
    /**
     * The alpha is kept in two places because draw uses the paint for bitmaps and the drawable's
     * own alpha for anything else.
     */
    override fun setAlpha(alpha: Int): Sticker {
        this.alpha = alpha
        this.drawable.alpha = alpha
        return this
    }
    
    override fun draw(canvas: Canvas, viewWidth: Int, viewHeight: Int, debug: Boolean) {
        canvas.save()
        canvas.concat(this.matrix)
        val drawable = this.drawable
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            val bitmap = drawable.bitmap
            paint.alpha = alpha
            // A null source rect scales the whole bitmap into floatBounds, the intrinsic-size
            // rectangle in sticker space.
            canvas.drawBitmap(bitmap, null, this.floatBounds, paint)
        } else {
            drawable.bounds = this.bounds
            drawable.draw(canvas)
        }
        
        canvas.restore()
    }
    
    override fun drawWithMatrix(canvas: Canvas, viewWidth: Int, viewHeight: Int, invertMatrix: Matrix): RectF {
        canvas.save()
        
        // Applying the inverse of the given matrix first maps the sticker from view space back
        // into the space that matrix was built from, for example an unzoomed export canvas.
        val inverted = this.invertMatrix(invertMatrix)
        
        canvas.concat(inverted)
        canvas.concat(this.matrix)
        
        drawable.bounds = this.bounds
        drawable.draw(canvas)
        
        canvas.restore()
        
        val out = RectF()
        // The result is the sticker's axis-aligned box in that same inverted space.
        inverted.mapRect(out, getMappedBounds())
        
        return out
    }
}
