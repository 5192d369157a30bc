package matrix

import android.graphics.Canvas
import android.graphics.Matrix
import canvas.CanvasState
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

    /**
     * Canvas to view as DrawView shows it: the zoom, turn and pan (CanvasState), then a canvas of
     * canvasWidth x canvasHeight fitted into a view of viewWidth x viewHeight and centred. The views
     * under the drawing take it at their own draw, before DrawView shares its matrix.
     */
    fun fitted(canvasWidth: Int, canvasHeight: Int, viewWidth: Int, viewHeight: Int): Matrix {
        val scale = minOf(viewWidth.toFloat() / canvasWidth, viewHeight.toFloat() / canvasHeight)
        return CanvasState.getMatrix().apply {
            postScale(scale, scale)
            postTranslate((viewWidth - canvasWidth * scale) / 2f, (viewHeight - canvasHeight * scale) / 2f)
        }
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
