/*
 * An ImageSpan that centers its drawable vertically in the line unless the alignment is
 * ALIGN_BOTTOM or ALIGN_BASELINE, in which case ImageSpan's own behaviour is used. getSize
 * reserves line height around the drawable's middle and returns its width. draw then places the
 * drawable halfway between the line's top and bottom.
 */
package text.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

open class CenteredImageSpan : ImageSpan {

    constructor(drawable: Drawable, verticalAlignment: Int) : super(drawable, verticalAlignment)

    constructor(context: Context, resId: Int, verticalAlignment: Int) : super(context, resId, verticalAlignment)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (mVerticalAlignment == ALIGN_BOTTOM || mVerticalAlignment == ALIGN_BASELINE) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        } else {
            val image = drawable
            canvas.save()
            // The offset is half the leftover line height: in a line from 0 to 40, a drawable 20
            // tall is drawn at 10.
            val baseLineY = top + (bottom - top - image.bounds.bottom) / 2//居中显示
            // The translate is undone by restore, so later drawing uses the original origin.
            canvas.translate(x, baseLineY.toFloat())
            image.draw(canvas)
            canvas.restore()
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (mVerticalAlignment == ALIGN_BOTTOM || mVerticalAlignment == ALIGN_BASELINE) {
            return super.getSize(paint, text, start, end, fm)
        }
        val rect = drawable.bounds
        if (fm != null) {
            //居中占位
            val fmPaint = paint.fontMetricsInt
            // Sets the line metrics around the drawable's center. With a font 40 tall from top to
            // bottom and a drawable 30 tall, drawableHeight is 15 and fontCenter is 10. That gives
            // ascent and top of -25 and descent and bottom of 5.
            val fontHeight = fmPaint.bottom - fmPaint.top
            val dheight = rect.bottom - rect.top
            val drawableHeight = dheight / 2
            val fontCenter = fontHeight / 4
            val top = drawableHeight - fontCenter
            val bottom = drawableHeight + fontCenter
            fm.ascent = -bottom
            fm.top = fm.ascent
            fm.bottom = top
            fm.descent = fm.bottom
        }
        // The advance width is the drawable's right bound, so the drawable's bounds must already
        // be set.
        return rect.right
    }
}
