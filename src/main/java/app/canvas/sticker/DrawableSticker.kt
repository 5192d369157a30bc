/*
 * Wraps any Drawable as a sticker sized by its intrinsic width and height and drawn through the
 * inherited matrix. It also acts as a touch listener that forwards down, move and up events to an
 * optional delegate, so callers can attach behaviour without subclassing. The bounds rectangle and
 * scale factor are fixed in init, after the drawable is assigned.
 */
package app.canvas.sticker

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import com.calvora.libs.canvaseditor.stickers.StickerView
import config.StickerConfig
import app.stickerevents.StickerIconListener

class DrawableSticker(
    drawable: Drawable?,
    var flags: Int
) : Sticker(), StickerIconListener {
    /**
     * A null constructor argument throws a NullPointerException here, so the drawable is always
     * non-null afterwards.
     */
    var drawable: Drawable = drawable!!
    
    override val width: Int
        get() = this.drawable.intrinsicWidth
    
    override val height: Int
        get() = this.drawable.intrinsicHeight
    val bounds: Rect
    var scaleFactor: Float
    /**
     * Each touch callback is dropped silently while this is null.
     */
    var listener: StickerIconListener? = null
    var downX = 0f
    var downY = 0f
    
    override fun setAlpha(alpha: Int): Sticker {
        this.alpha = alpha
        this.drawable.alpha = alpha
        return this
    }
    
    /**
     * Runs after the drawable property above is set, which the width and height getters need.
     */
    init {
        this.bounds = Rect(0, 0, this.width, this.height)
        // Starts from the shared default scale in StickerConfig rather than 1.
        this.scaleFactor = StickerConfig.defaultScale
    }
    
    override fun onTouchDown(stickerView: StickerView, motionEvent: MotionEvent) {
        listener?.onTouchDown(stickerView, motionEvent)
    }
    
    override fun onTouchMove(stickerView: StickerView, motionEvent: MotionEvent) {
        listener?.onTouchMove(stickerView, motionEvent)
    }
    
    override fun onTouchUp(stickerView: StickerView, motionEvent: MotionEvent) {
        listener?.onTouchUp(stickerView, motionEvent)
    }
    
    override fun draw(canvas: Canvas, viewWidth: Int, viewHeight: Int, debug: Boolean) {
        canvas.save()
        canvas.concat(this.matrix)
        // The bounds are set on every draw because the same drawable may be drawn elsewhere with
        // other bounds.
        this.drawable.bounds = bounds
        this.drawable.draw(canvas)
        canvas.restore()
    }
    
    override fun drawWithMatrix(canvas: Canvas, viewWidth: Int, viewHeight: Int, invertMatrix: Matrix): RectF {
        canvas.save()
        // The inverse of the given matrix is applied before the sticker matrix, so the drawable
        // lands in the given matrix's source space.
        val inverted = this.invertMatrix(invertMatrix)
        canvas.concat(inverted)
        canvas.concat(this.matrix)
        this.drawable.bounds = bounds
        this.drawable.draw(canvas)
        canvas.restore()
        val out = RectF()
        // Returns the sticker's mapped box expressed in that source space.
        inverted.mapRect(out, getMappedBounds())
        return out
    }
}
