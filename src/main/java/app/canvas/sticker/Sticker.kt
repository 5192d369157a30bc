/*
 * Base type for canvas stickers: each holds a transform matrix, an intrinsic width and height, and
 * an alpha, and subclasses supply the drawing. Geometry helpers map the local rectangle
 * (0,0)-(width,height) through the matrix to get the center, the axis-aligned bounds and a
 * rotation-aware hit test. The companion reads rotation and raw entries from any Matrix. The hit
 * test reuses scratch arrays held by the instance, so calls must not overlap.
 */
package app.canvas.sticker

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

abstract class Sticker {
    companion object MatrixUtils {
        @JvmName("getRotation")
        fun getRotation(matrix: Matrix): Float {
            // Rotation in degrees from atan2(skewY, scaleX); with scale 2 and rotation 30, skewY
            // is 1 and scaleX is about 1.732, giving 30.
            return Math.toDegrees(atan2(getMatrixValue(matrix, Matrix.MSKEW_Y).toDouble(), getMatrixValue(matrix, Matrix.MSCALE_X).toDouble())).toFloat()
        }
        
        @JvmName("getMatrixValue")
        fun getMatrixValue(matrix: Matrix, index: Int): Float {
            // A fresh 9-entry array per call holds the row-major matrix values indexed by the
            // Matrix constants.
            val values = FloatArray(9)
            matrix.getValues(values)
            return values[index]
        }
    }
    
    open var dirty = false

    /** A text sticker being edited in place; back ends the editing first. */
    var isEditing = false
    
    /**
     * Exposed as a plain field so Java callers read it directly; expected range is 0 to 255.
     */
    @JvmField
    var alpha = 255
    
    abstract fun setAlpha(alpha: Int): Sticker

    /** Only text has a colour of its own (TextSticker); image stickers keep their pixels. */
    open fun setColor(color: Int) {}
    
    /**
     * Derived from the creation time in milliseconds.
     */
    open val stickerTag: String = ("stick_" + System.currentTimeMillis())
    
    open val matrix = Matrix()
    
    abstract val width: Int
    
    abstract val height: Int
    
    /**
     * Undoes only the rotation, about the origin, so the transformed corners form an axis-aligned
     * box that the point, rotated the same way, can be tested against.
     */
    fun containsPoint(point: FloatArray): Boolean {
        val invertMatrix = Matrix()
        invertMatrix.setRotate(-getRotation(matrix))
        
        fillCorners(corners)
        mapPoints(transformedCorners, corners)
        invertMatrix.mapPoints(mappedCorners, transformedCorners)
        invertMatrix.mapPoints(mappedPoint, point)
        
        hitBounds.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
        
        // Corner coordinates are rounded to one decimal place before taking the bounds
        var index = 1
        // Corners are stored as x,y pairs, so index walks the y values and index - 1 gives the
        // matching x.
        while (index < mappedCorners.size) {
            val bx = mappedCorners[index - 1]
            val by = mappedCorners[index]
            // Rounding absorbs float error from the two mappings, for example 99.96 becomes 100.0.
            val cbx = ((10f * bx).roundToInt() / 10f)
            val cby = ((10f * by).roundToInt() / 10f)
            if (cbx < hitBounds.left) {
                hitBounds.left = cbx
            }
            if (cby < hitBounds.top) {
                hitBounds.top = cby
            }
            if (cbx > hitBounds.right) {
                hitBounds.right = cbx
            }
            if (cby > hitBounds.bottom) {
                hitBounds.bottom = cby
            }
            
            index += 2
        }
        
        // RectF.contains treats the right and bottom edges as outside, and it is false for an
        // empty box.
        hitBounds.sort()
        return hitBounds.contains(mappedPoint[0], mappedPoint[1])
    }
    
    /**
     * Scratch buffers for containsPoint, shared across calls to avoid allocations.
     */
    private val corners = FloatArray(8)
    private val transformedCorners = FloatArray(8)
    private val mappedCorners = FloatArray(8)
    private val mappedPoint = FloatArray(2)
    private val hitBounds = RectF()
    
    /**
     * Corner order is top-left, top-right, bottom-left, bottom-right; when flipped, the x values
     * swap to mirror horizontally, which leaves the bounding box unchanged.
     */
    fun fillCorners(points: FloatArray) {
        if (!flipped) {
            points[0] = 0.0f
            points[1] = 0.0f
            points[2] = width.toFloat()
            points[3] = 0.0f
            points[4] = 0.0f
            points[5] = height.toFloat()
            points[6] = width.toFloat()
            points[7] = height.toFloat()
        } else {
            points[0] = width.toFloat()
            points[1] = 0.0f
            points[2] = 0.0f
            points[3] = 0.0f
            points[4] = width.toFloat()
            points[5] = height.toFloat()
            points[6] = 0.0f
            points[7] = height.toFloat()
        }
    }
    
    /**
     * Center in local sticker coordinates, before the matrix is applied.
     */
    fun computeCenter(dst: PointF) {
        dst.set(width * 1.0f / 2.0f, height * 1.0f / 2.0f)
    }
    
    abstract fun draw(canvas: Canvas, viewWidth: Int, viewHeight: Int, debug: Boolean)
    abstract fun drawWithMatrix(canvas: Canvas, viewWidth: Int, viewHeight: Int, invertMatrix: Matrix): RectF
    
    open var flipped = false
    
    open var state = 0
    
    /**
     * Maps the local rectangle through the matrix and returns its axis-aligned box, so a rotated
     * sticker yields a larger box.
     */
    fun getMappedBounds(): RectF {
        val delta = RectF()
        val source = RectF()
        source.set(0.0f, 0.0f, this.width.toFloat(), this.height.toFloat())
        this.matrix.mapRect(delta, source)
        return delta
    }
    
    fun getCenterPoint(): PointF {
        val dst = PointF()
        computeCenter(dst)
        // The two arrays are throwaway buffers for the mapping.
        this.mapCenter(dst, FloatArray(2), FloatArray(2))
        return dst
    }
    
    fun mapCenter(dst: PointF, mappedPoints: FloatArray, src: FloatArray) {
        // Overwrites whatever dst held with the local center before mapping it through the matrix.
        computeCenter(dst)
        src[0] = dst.x
        src[1] = dst.y
        this.mapPoints(mappedPoints, src)
        dst.set(mappedPoints[0], mappedPoints[1])
    }
    
    fun mapPoints(dst: FloatArray, src: FloatArray) {
        matrix.mapPoints(dst, src)
    }
    
    /**
     * Uniform scale from sqrt(scaleX² + skewY²); scale 2 rotated 30 degrees gives sqrt(3 + 1) = 2.
     */
    fun getScale(matrix: Matrix): Float {
        val values = FloatArray(9)
        matrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val values2 = FloatArray(9)
        matrix.getValues(values2)
        val skewY = values2[Matrix.MSKEW_Y]
        return sqrt(scaleX.toDouble().pow(2.0) + skewY.toDouble().pow(2.0)).toFloat()
    }
    
    /**
     * If mMap cannot be inverted, Matrix.invert returns false and leaves the result as the
     * identity.
     */
    fun invertMatrix(mMap: Matrix): Matrix {
        val matrix = Matrix()
        mMap.invert(matrix)
        return matrix
    }
}
