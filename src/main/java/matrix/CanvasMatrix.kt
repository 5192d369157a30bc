package matrix

import android.graphics.Canvas
import android.graphics.Matrix
import kotlin.math.hypot

/**
 * The view matrix (zoom and pan) of the editing canvas, shared by the views drawn over it. Callers
 * change it through [currentMatrix].
 */
object CanvasMatrix {
    private val matrix = Matrix()

    fun currentMatrix(): Matrix = matrix

    /** The zoom factor: the length of the transformed x axis. */
    val scale: Float
        get() {
            val values = FloatArray(9)
            matrix.getValues(values)
            return hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y])
        }

    fun applyTo(canvas: Canvas) {
        canvas.concat(matrix)
    }

    /** The nine values of the inverse matrix, which maps view coordinates back to the canvas. */
    fun invertedValues(): FloatArray {
        val inverse = Matrix()
        matrix.invert(inverse)
        val values = FloatArray(9)
        inverse.getValues(values)
        return values
    }
}
