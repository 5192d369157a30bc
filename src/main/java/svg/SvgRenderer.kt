package svg

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/** Draws the shapes [SvgParser] read onto a canvas in image pixels: fill first, then stroke. */
object SvgRenderer {

    /**
     * Paints one element: its clip path (if any) limits both paints; a gradient paint, when the
     * element has one, wins over a plain colour. Bounding-box gradients use the outline's bounds.
     */
    @JvmStatic
    fun drawElement(canvas: Canvas, element: SvgParser.SvgElement) {
        val clip = element.clipPath
        val saved = if (clip != null) canvas.save() else -1
        if (clip != null) canvas.clipPath(clip)
        val box = RectF()
        element.path.computeBounds(box, true)

        val fillShader = element.fillGradient?.createShader(box)
        if (fillShader != null || element.fill != null) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
            if (fillShader != null) paint.shader = fillShader else paint.color = element.fill!!
            canvas.drawPath(element.path, paint)
        }

        val strokeShader = element.strokeGradient?.createShader(box)
        if ((strokeShader != null || element.stroke != null) && element.strokeWidth > 0f) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = element.strokeWidth
                strokeCap = element.cap
                strokeJoin = element.join
            }
            if (strokeShader != null) paint.shader = strokeShader else paint.color = element.stroke!!
            canvas.drawPath(element.path, paint)
        }

        if (saved >= 0) canvas.restoreToCount(saved)
    }
}
