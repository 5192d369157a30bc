/*
 * Draws movable stickers over the FrameLayout's children in a shared canvas space, and turns touch
 * into dragging, two-finger scaling and rotating, icon-driven actions, corner and edge skews, and
 * drags locked to a user-set axis. onTouchEvent maps each event into canvas space through the
 * inverse of CanvasMatrix. On ACTION_DOWN it saves the selected sticker's matrix and corners, and
 * later moves rebuild the sticker matrix from that snapshot plus the total change since the press.
 * dispatchDraw paints the stickers, the selection border and the icons, and placing the icons
 * there also records their hit centres and radii, so getTouchedIcon can only find icons after a
 * draw. The axis angle lives in the companion object and is shared by every instance.
 */
package com.calvora.libs.canvaseditor.stickers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import callback.StickerCallback
import com.calvora.libs.canvaseditor.R
import app.sticker.RotateDeltaListener
import app.sticker.RotateListener
import app.sticker.RotateScaleListener
import app.sticker.ScaleListener
import matrix.CanvasMatrix
import skew.SkewBottomListener
import skew.SkewLeftListener
import skew.SkewRightListener
import skew.SkewTopListener
import app.canvas.sticker.DrawableSticker
import app.canvas.sticker.Sticker
import kotlin.math.round
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Selection lives in currentSticker; stickers is kept in paint order, so the last entry draws on
 * top and is the first one hit.
 */
class StickerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Turning this on draws a line from the view centre to a red handle the user can drag, and
     * while it is true, sticker drags are held to that line's direction.
     */
    var axisMove: Boolean = false
        set(value) {
            field = value
            // A handle still at the origin has never been placed, so it goes on the horizontal
            // through the centre, halfway to the right edge; for a 1000-wide view centerX is 500
            // and the handle lands at x 750. centerX stays 0 until onSizeChanged runs.
            if (axisMove && handleX == 0f && handleY == 0f) {
                handleX = centerX + centerX / 2
                handleY = centerY
            }
            invalidate()
        }

    /**
     * Half the view height, set in onSizeChanged; together with centerX it is the fixed end of the
     * axis line and the origin for the axis angle.
     */
    private var centerY: Float = 0f

    var listener: StickerCallback? = null

    var currentSticker: Sticker? = null

    private var centerX: Float = 0f
    /**
     * Free end of the axis line, moved by a press that starts within 30 units of it.
     */
    private var handleX = 0f
    private var handleY = 0f

    /**
     * When false, stickers are drawn without the border and icons, and the flag is also passed to
     * each sticker's draw.
     */
    var editMode: Boolean = true

    /**
     * Set when a press lands on a sticker; drags and pinches move the sticker only while this is
     * true.
     */
    private var stickerPicked = false

    /**
     * True for a gesture that began within 30 units of the axis handle; such a gesture moves only
     * the handle.
     */
    private var nearHandle: Boolean = false

    /**
     * Press position. In onTouchEvent it is in canvas coordinates and is both the origin of the
     * drag offset and the point getTouchedIcon tests.
     */
    var downX = 0f
    var downY = 0f

    /**
     * Set on ACTION_DOWN from the sticker centre to the press, then replaced on
     * ACTION_POINTER_DOWN by the spacing and angle of the first two fingers, which the pinch
     * branch divides by and subtracts.
     */
    var initialDistance = 0f
    var initialAngle = 0f

    /**
     * One of the TOUCH_ constants; it decides what ACTION_MOVE does.
     */
    private var touchMode = TOUCH_NONE

    /**
     * Bounds from the last changed layout, in parent coordinates; only its width and height are
     * used, and they are passed to each sticker's draw.
     */
    private val layoutBounds: RectF = RectF()
    /**
     * Icon hit by the current press; its listener receives the rest of the gesture.
     */
    private var activeIcon: DrawableSticker? = null
    /**
     * Icons shown for a sticker that isn't dirty; skewIcons are shown for a dirty one.
     */
    private val stickerIcons = ArrayList<DrawableSticker>(4)
    private val skewIcons = ArrayList<DrawableSticker>(4)

    /**
     * Scratch arrays reused for each frame and touch so nothing is allocated there: stickerPoints
     * holds the four mapped corner x,y pairs, and tempPoints holds the unmapped corners.
     */
    private val stickerPoints = FloatArray(8)
    private val tempPoints = FloatArray(8)
    private val centerPoint = FloatArray(2)
    private val touchPoint = FloatArray(2)

    /**
     * Set to the sticker centre on ACTION_DOWN and to the two-finger midpoint on
     * ACTION_POINTER_DOWN.
     */
    var midPoint = PointF() // pivot for scaling and rotating
    private val mappedPoint = PointF()
    private val viewMatrix = Matrix()
    /**
     * Sticker matrix captured at the start of a gesture. Each move copies it into tempMatrix and
     * applies the total change, so repeated moves don't compound.
     */
    val savedMatrix = Matrix()
    val tempMatrix = Matrix()

    /**
     * Corner positions captured together with savedMatrix; applySkew and applySkewOffset map these
     * four points onto edited copies.
     */
    private val originalPoints = FloatArray(8)
    private val polyMatrix = Matrix()
    private val axisPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
    }
    private val borderPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
        strokeWidth = 4f
        alpha = 60
    }
    private val bitmapPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
        alpha = 128  // 50% transparency
    }
    /**
     * Distance in pixels a finger may move and still count as a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    val stickers: MutableList<Sticker> = ArrayList()

    init {
        // The six icons take the second-argument values 0 to 5, one each, and the eight skew
        // handles below take 0 to 7; dispatchDraw reads these through flags to place each icon.
        val menuIcon = DrawableSticker(getContext().getDrawable(R.drawable.ic_sticker_menu), 0)
        menuIcon.listener = RotateScaleListener(1)
        val scaleIcon = DrawableSticker(getContext().getDrawable(R.drawable.ic_sticker_scale), 3)
        scaleIcon.listener = ScaleListener(1)
        val rotateIcon = DrawableSticker(getContext().getDrawable(R.drawable.ic_sticker_rotate), 1)
        rotateIcon.listener = RotateDeltaListener(0)
        val flipIcon = DrawableSticker(getContext().getDrawable(R.drawable.ic_sticker_flip), 2)
        flipIcon.listener = ScaleListener(0)
        val verticalIcon = DrawableSticker(getContext().getDrawable(R.drawable.ic_sticker_vertical), 4)
        verticalIcon.listener = RotateScaleListener(0)
        val horizontalIcon = DrawableSticker(getContext().getDrawable(R.drawable.ic_sticker_horizontal), 5)
        horizontalIcon.listener = RotateListener(0)
        // List order is draw order, so where icons overlap, later ones are painted over earlier
        // ones.
        stickerIcons.clear()
        stickerIcons.add(rotateIcon)
        stickerIcons.add(verticalIcon)
        stickerIcons.add(horizontalIcon)
        stickerIcons.add(scaleIcon)
        stickerIcons.add(flipIcon)
        stickerIcons.add(menuIcon)

        // Skew handles: four corners and four edge midpoints
        val skewDrawable = R.drawable.ic_sticker_skew
        // All eight handles share one drawable; only the second argument and the listener tell
        // them apart.
        val topLeftSkew = DrawableSticker(getContext().getDrawable(skewDrawable), 0)
        topLeftSkew.listener = ScaleListener(2)
        val topRightSkew = DrawableSticker(getContext().getDrawable(skewDrawable), 1)
        topRightSkew.listener = RotateScaleListener(2)
        val bottomLeftSkew = DrawableSticker(getContext().getDrawable(skewDrawable), 2)
        bottomLeftSkew.listener = RotateDeltaListener(1)
        val bottomRightSkew = DrawableSticker(getContext().getDrawable(skewDrawable), 3)
        bottomRightSkew.listener = RotateListener(1)
        val topSkew = DrawableSticker(getContext().getDrawable(skewDrawable), 6)
        topSkew.listener = SkewTopListener()
        val bottomSkew = DrawableSticker(getContext().getDrawable(skewDrawable), 4)
        bottomSkew.listener = SkewBottomListener()
        val leftSkew = DrawableSticker(getContext().getDrawable(skewDrawable), 7)
        leftSkew.listener = SkewLeftListener()
        val rightSkew = DrawableSticker(getContext().getDrawable(skewDrawable), 5)
        rightSkew.listener = SkewRightListener()
        skewIcons.clear()
        skewIcons.add(topLeftSkew)
        skewIcons.add(topRightSkew)
        skewIcons.add(bottomLeftSkew)
        skewIcons.add(bottomRightSkew)
        skewIcons.add(topSkew)
        skewIcons.add(bottomSkew)
        skewIcons.add(leftSkew)
        skewIcons.add(rightSkew)
    }

    /**
     * Computed in Double so the squares keep precision before the root; for example, (0,0) to
     * (3,4) gives 5.
     */
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val x = x1.toDouble() - x2
        val y = y1.toDouble() - y2
        return sqrt(x * x + y * y).toFloat()
    }


    /**
     * Spacing of the first two pointers, or 0 when the event is null or has only one pointer.
     */
    fun getMultiTouchDistance(event: MotionEvent?): Float {
        var distance = 0f
        if (event != null && event.pointerCount >= 2) {
            val x = event.getX(0)
            val y = event.getY(0)
            distance = distance(x, y, event.getX(1), event.getY(1))
        }
        return distance
    }

    fun setStickerViewListener(listener: StickerCallback) {
        this.listener = listener
    }

    /**
     * Before the first layout, width and height are 0, so placing is posted to run after layout.
     * Returns the view so calls can be chained.
     */
    fun addSticker(sticker: Sticker?): StickerView {
        if (isLaidOut) {
            placeSticker(sticker)
        } else { // View not laid out yet, delay placing the Sticker
            post { placeSticker(sticker) }
        }
        return this
    }

    fun placeSticker(sticker: Sticker?) {
        val canvasMatrix = CanvasMatrix.currentMatrix()

        // The center of the sticker need to be placed at this position, in the non-scaled world:
        val newPos = PointF(getWidth() / 2f, getHeight() / 2f)

        // Invert the position to match the inverted world:
        val invert = Matrix()
        // Only the affine part of the inverse is applied, by hand, which turns the view centre
        // into the canvas point shown there.
        canvasMatrix.invert(invert)
        val v = FloatArray(9)
        invert.getValues(v)
        val x = v[0] * newPos.x + v[1] * newPos.y + v[2]
        val y = v[3] * newPos.x + v[4] * newPos.y + v[5]
        val position = PointF(x, y)

        // We need to normalize all sticker to that they fit on the canvas:
        val width = sticker!!.width.toFloat()
        val height = sticker.height.toFloat()
        val normalizeScale = CanvasMatrix.scale

        // The default image size is the view size (getWidth(), getHeight())
        // We need to reverse the standard scale, and add the new scale:
        val scaleX = getWidth().toFloat() / width
        val scaleY = getHeight().toFloat() / height
        // The smaller ratio is used so the whole sticker fits, and dividing by CanvasMatrix.scale
        // cancels the canvas zoom. Example: view 1080×1920, sticker 500×1000, ratios 2.16 and
        // 1.92, base 1.92; at canvas scale 2 the scale is 0.96, and after the halving below the
        // sticker is 240×480 canvas units.
        val baseScale = if (scaleX > scaleY) scaleY else scaleX
        val scale = baseScale / normalizeScale
        sticker.matrix.postScale(scale / 2, scale / 2, 0f, 0f)

        // Move image so it is near the center
        val offX = position.x - width * scale / 4
        val offY = position.y - height * scale / 4
        sticker.matrix.postTranslate(offX, offY)

        // Add image to object list
        currentSticker = sticker;
        stickers.add(sticker)
        invalidate()
    }

    /**
     * Angle of the line from the second pointer to the first, or 0 when there are fewer than two
     * pointers.
     */
    fun getMultiTouchAngle(event: MotionEvent?): Float {
        var angle = 0f
        if (event != null && event.pointerCount >= 2) {
            angle = calculateAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
        }
        return angle
    }

    /**
     * Degrees between -180 and 180 for the vector from the second point to the first. Because y
     * grows downward, a positive angle turns clockwise on screen; for example, first (10,10) and
     * second (0,0) give 45.
     */
    fun calculateAngle(firstX: Float, firstY: Float, secondX: Float, secondY: Float): Float {
        val tan = Math.toDegrees(atan2(firstY.toDouble() - secondY, firstX.toDouble() - secondX))
        return tan.toFloat()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so stickers sit above them. The save here and the restore at
        // the end keep the canvas transform inside this method.
        super.dispatchDraw(canvas)
        canvas.save()
        CanvasMatrix.applyTo(canvas)
        for (s in stickers) {
            s.draw(canvas, layoutBounds.width().toInt(), layoutBounds.height().toInt(), editMode)
        }
        val sticker = currentSticker
        if (editMode && sticker != null) {
            // Corners of the selection in canvas coordinates. The four lines join 1–2, 1–3, 2–4
            // and 4–3, so corners 1 and 4 are diagonal to each other.
            mapStickerPoints(sticker, stickerPoints)
            val x1 = stickerPoints[0]
            val y1 = stickerPoints[1]
            val x2 = stickerPoints[2]
            val y2 = stickerPoints[3]
            val x3 = stickerPoints[4]
            val y3 = stickerPoints[5]
            val x4 = stickerPoints[6]
            val y4 = stickerPoints[7]
            canvas.drawLine(x1, y1, x2, y2, borderPaint)
            canvas.drawLine(x1, y1, x3, y3, borderPaint)
            canvas.drawLine(x2, y2, x4, y4, borderPaint)
            canvas.drawLine(x4, y4, x3, y3, borderPaint)
            // calc angle
            val rotation = calculateAngle(x4, y4, x3, y3)
            // A dirty sticker shows the eight skew handles instead of the normal icons.
            val icons: ArrayList<DrawableSticker> = if (sticker.dirty) skewIcons else stickerIcons
            for (icon in icons) {
                // 0..3 are the corners, 4..7 the edge midpoints
                when (icon.flags) {
                    0 -> configureIcon(icon, x1, y1, rotation)
                    1 -> configureIcon(icon, x2, y2, rotation)
                    2 -> configureIcon(icon, x3, y3, rotation)
                    3 -> configureIcon(icon, x4, y4, rotation)
                    4 -> configureIcon(
                        icon,
                        (x3 + x4) / 2,
                        (y3 + y4) / 2,
                        rotation
                    )

                    5 -> configureIcon(
                        icon,
                        (x2 + x4) / 2,
                        (y2 + y4) / 2,
                        rotation
                    )

                    6 -> configureIcon(
                        icon,
                        (x1 + x2) / 2,
                        (y1 + y2) / 2,
                        rotation
                    )

                    7 -> configureIcon(
                        icon,
                        (x1 + x3) / 2,
                        (y1 + y3) / 2,
                        rotation
                    )
                }
                // The icon's own matrix places it, so that matrix is applied only between this
                // save and restore.
                val drawable = icon.drawable
                canvas.save()
                canvas.concat(icon.matrix)
                drawable.setBounds(icon.bounds)
                drawable.draw(canvas)
                canvas.restore()
            }
        }
        // Style and colour are set again each frame because one paint draws both the stroked line
        // and the filled circle.
        if (axisMove) {
            axisPaint.color = Color.BLACK
            axisPaint.style = Paint.Style.STROKE
            axisPaint.strokeWidth = 7f
            canvas.drawLine(centerX, centerY, handleX, handleY, axisPaint)
            axisPaint.style = Paint.Style.FILL
            axisPaint.color = Color.RED
            canvas.drawCircle(handleX, handleY, 30f, axisPaint)
        }
        canvas.restore()
    }

    /**
     * Centres the icon on (x,y) at the given rotation and keeps width×CanvasMatrix.scale between
     * 30 and 80. At width 40 and canvas scale 3, 120 ≥ 80, so sc is 80/120 ≈ 0.67 and 40×0.67×3 =
     * 80; at scale 0.5, 20 ≤ 30, so sc is 1.5, giving 30. It also stores the centre and touch
     * radius that getTouchedIcon reads.
     */
    fun configureIcon(icon: DrawableSticker, x: Float, y: Float, rotation: Float) {
        icon.downX = x
        icon.downY = y
        val matrix = icon.matrix
        matrix.reset()
        val scale = icon.width * CanvasMatrix.scale
        val sc: Float = if (scale >= MAX_ICON_SIZE) {
            MAX_ICON_SIZE / scale
        } else if (scale <= MIN_ICON_SIZE) {
            MIN_ICON_SIZE / scale
        } else {
            1f
        }
        // Scaling and rotating about the icon's own centre before the translate makes that centre
        // end exactly at (x,y).
        matrix.postScale(sc, sc, icon.width / 2f, icon.height / 2f)
        matrix.postRotate(rotation, icon.width / 2f, icon.height / 2f)
        matrix.postTranslate(x - icon.width / 2, y - icon.height / 2)
        // Update the new Scale factor.
        val actualWidth = icon.width * sc // Get the actual image width after transformation
        icon.scaleFactor = actualWidth / 2f // Touch radius: half the icon's drawn width
    }

    /**
     * Returns the nearest icon whose centre lies within its radius of (downX, downY), searching
     * only the list currently drawn; squared distances avoid a root. It returns null when no icon
     * is in reach or none has been placed by a draw yet. On equal distances the earlier list entry
     * wins, because the comparison is strict.
     */
    fun getTouchedIcon(): DrawableSticker? {
        var closestIcon: DrawableSticker? = null
        var minDistance = Float.MAX_VALUE

        for (icon in if (currentSticker?.dirty == true) skewIcons else stickerIcons) {
            val dx = icon.downX - downX
            val dy = icon.downY - downY
            val distance = dx * dx + dy * dy

            val iconRadius = icon.scaleFactor

            if (distance <= iconRadius * iconRadius && distance < minDistance) {
                closestIcon = icon
                minDistance = distance
            }
        }

        return closestIcon
    }

    /**
     * Fills dst, which needs eight slots, with the sticker's four corner x,y pairs as the sticker
     * maps them; a null sticker gives eight zeros.
     */
    fun mapStickerPoints(sticker: Sticker?, dst: FloatArray) {
        if (sticker == null) {
            Arrays.fill(dst, 0f)
            return
        }
        sticker.fillCorners(tempPoints)
        sticker.mapPoints(dst, tempPoints)
    }

    /**
     * Does nothing, and sends no callback, when nothing is selected.
     */
    fun clearCurrentSticker() {
        if (currentSticker != null) {
            currentSticker = null
            invalidate()
            if (listener != null) {
                listener?.onStickerCleared()
            }
        }
    }

    // skewDirection is 1-based; the branches below use the zero-based value
    fun applySkew(skewDirection: Int, x: Float, y: Float) {
        // Moves one corner of the box captured on ACTION_DOWN to (x,y) and fits a perspective map
        // from the old four corners to the new ones, applied after savedMatrix. Each call starts
        // again from savedMatrix and originalPoints, so only the latest position counts. Values 1,
        // 3, 6 and 8 move corners 1, 2, 3 and 4; any other value leaves dest unchanged and puts
        // the sticker back at savedMatrix.
        val sticker = currentSticker ?: return
        val dest = originalPoints.copyOf(originalPoints.size)
        tempMatrix.set(savedMatrix)
        when (skewDirection - 1) {
            0 -> {
                dest[0] = x
                dest[1] = y
            }

            2 -> {
                dest[2] = x
                dest[3] = y
            }

            5 -> {
                dest[4] = x
                dest[5] = y
            }

            7 -> {
                dest[6] = x
                dest[7] = y
            }
        }
        // Four point pairs fix a full perspective transform, not only an affine one.
        polyMatrix.setPolyToPoly(originalPoints, 0, dest, 0, 4)
        tempMatrix.postConcat(polyMatrix)
        sticker.matrix.set(tempMatrix)
        invalidate()
    }

    // skewDirection is 1-based; the branches below use the zero-based value
    fun applySkewOffset(skewDirection: Int, x: Float, y: Float) {
        // Shifts one edge, meaning both of its corners, by (x,y) from the captured box, which
        // shears or tapers the sticker. Values 2, 5, 7 and 4 move edges 1–2, 2–4, 3–4 and 1–3.
        // Example: value 2 with (10,0) slides edge 1–2 ten units right while edge 3–4 stays,
        // giving a horizontal shear.
        val sticker = currentSticker ?: return
        val dest = originalPoints.copyOf(originalPoints.size)
        tempMatrix.set(savedMatrix)
        when (skewDirection - 1) {
            1 -> {
                dest[0] += x
                dest[1] += y
                dest[2] += x
                dest[3] += y
            }

            4 -> {
                dest[2] += x
                dest[3] += y
                dest[6] += x
                dest[7] += y
            }

            6 -> {
                dest[4] += x
                dest[5] += y
                dest[6] += x
                dest[7] += y
            }

            3 -> {
                dest[0] += x
                dest[1] += y
                dest[4] += x
                dest[5] += y
            }
        }
        polyMatrix.setPolyToPoly(originalPoints, 0, dest, 0, 4)
        tempMatrix.postConcat(polyMatrix)
        sticker.matrix.set(tempMatrix)
        invalidate()
    }

    /**
     * On a press, children get the event only when no icon is in reach and nothing is selected;
     * for every other action this returns true, so onTouchEvent takes the touch. Here downX and
     * downY are raw view coordinates.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
            if ((getTouchedIcon() != null || currentSticker != null) == false)
                return false
        }
        return true
    }

    /**
     * Bounds are stored only when the layout changed.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            layoutBounds.left = left.toFloat()
            layoutBounds.top = top.toFloat()
            layoutBounds.right = right.toFloat()
            layoutBounds.bottom = bottom.toFloat()
        }
    }

    /**
     * Keeps the axis origin at the view centre and, when a sticker is selected, replaces its
     * matrix with a centred one at half the fit scale, ignoring CanvasMatrix. Example: view
     * 1000×2000, sticker 500×500: translate by (250,750); the width is smaller, so the scale is 2,
     * halved to 1 about the centre, leaving the sticker 500×500 in the middle.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        val sticker = currentSticker
        if (sticker != null) {
            viewMatrix.reset()
            val viewWidth = width.toFloat()
            val viewHeight = height.toFloat()
            val stickerWidth = sticker.width.toFloat()
            val stickerHeight = sticker.height.toFloat()
            viewMatrix.postTranslate((viewWidth - stickerWidth) / 2, (viewHeight - stickerHeight) / 2)
            val scale = if (viewWidth < viewHeight) viewWidth / stickerWidth else viewHeight / stickerHeight
            viewMatrix.postScale(scale / 2f, scale / 2f, viewWidth / 2f, viewHeight / 2f)
            sticker.matrix.reset()
            sticker.matrix.set(viewMatrix)
            invalidate()
        }
    }

    /**
     * Handle touch events to move/scale/rotate the image.
     *
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Raw view coordinates are kept so the event can be restored before it goes to super.
        val x = event.x
        val y = event.y
        // Adapt touch event position to the scale setting
        val values = CanvasMatrix.invertedValues()
        // The affine inverse of the canvas transform, applied by hand to the primary pointer.
        mappedPoint.set(values[0] * x + values[1] * y + values[2], values[3] * x + values[4] * y + values[5])
        // every finger into canvas space, not only the first: a pinch's spacing and centre are in canvas units
        event.transform(Matrix().apply { setValues(values) })
        event.setLocation(mappedPoint.x, mappedPoint.y)

        // The listener sees the event in canvas coordinates, before any handling here.
        listener?.onTouch(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Every press starts as a drag; the branches below may switch to icon mode or
                // return early.
                touchMode = TOUCH_DRAG // drag mode
                downX = event.x
                downY = event.y
                // With a selection, midPoint is its centre and the distance and angle from there
                // to the press are stored; without one, the origin is used.
                val sticker = currentSticker
                if (sticker == null) {
                    midPoint.set(0f, 0f)
                } else {
                    sticker.mapCenter(midPoint, centerPoint, touchPoint)
                }
                initialDistance = distance(midPoint.x, midPoint.y, downX, downY)
                initialAngle = calculateAngle(midPoint.x, midPoint.y, downX, downY)
                activeIcon = getTouchedIcon()
                // 900 is 30 squared, matching the handle circle's radius of 30, so a press on the
                // drawn dot grabs it. This check runs whether or not axisMove is on.
                nearHandle = (handleY - downY) * (handleY - downY) + (handleX - downX) * (handleX - downX) <= 900f
                // Order of priority on a press: the axis handle, then an icon, then a sticker
                // under the finger.
                if (nearHandle) {
                    return true
                } else if (activeIcon != null) {
                    if (currentSticker != null) {
                        // Snapshots the matrix and corners so the icon's listener works from the
                        // state before the gesture.
                        savedMatrix.set(currentSticker!!.matrix)
                        mapStickerPoints(currentSticker, originalPoints)
                    }
                    touchMode = TOUCH_ICON
                    activeIcon!!.listener?.onTouchDown(this, event)
                    return true
                } else {
                    // The selection is cleared first so a press on empty space deselects.
                    currentSticker = null
                    // Find the topmost sticker at this position
                    run {
                        // The search runs from the end because later entries are drawn on top, so
                        // the first hit is the sticker the user sees.
                        var i = stickers.size - 1
                        while (i >= 0) {
                            val s = stickers[i]
                            i--
                            if (s.containsPoint(floatArrayOf(downX, downY))) {
                                currentSticker = s
                                savedMatrix.set(currentSticker!!.matrix)
                                mapStickerPoints(currentSticker, originalPoints)
                                stickerPicked = true
                                break
                            }
                        }
                    }
                    // Send layer Image to foreground
                    if (currentSticker != null) {
                        // Moving it to the end makes it draw last and be found first next time.
                        stickers.remove(currentSticker)
                        stickers.add(currentSticker!!)
                    }
                    invalidate()
                    // A press that hits nothing falls through to the end of the method and is
                    // handed to super.
                    if (currentSticker != null || activeIcon != null) {
                        return true
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // The handle follows the finger, and the axis angle is its direction from the
                // centre in degrees.
                if (nearHandle) {
                    handleX = event.x
                    handleY = event.y
                    angle = Math.toDegrees(atan2((handleY - centerY).toDouble(), (handleX - centerX).toDouble()))
                    // Snaps to the nearest multiple of 45° when within 4°. At 43° the nearest
                    // multiple is 45, 2 away, so the handle moves onto the 45° ray at the same
                    // radius; at 40° the nearest is also 45, but 5 away, so it stays.
                    val snapSize = 45.0
                    val snappedAngle: Double = round(angle / snapSize) * snapSize
                    if (abs(snappedAngle - angle) <= 4) {
                        angle = snappedAngle

                        val radius = sqrt(((handleY - centerY) * (handleY - centerY) + ((handleX - centerX) * (handleX - centerX)))) ;
                        val rad = Math.toRadians(angle)
                        handleX = centerX + (Math.cos(rad) * radius).toFloat()
                        handleY = centerY + (Math.sin(rad) * radius).toFloat()
                    }
                    invalidate()
                    return true
                } else if ((currentSticker != null || activeIcon != null)) {
                    // Modes are checked in order; TOUCH_ICON also needs a selection.
                    if (TOUCH_NONE == touchMode || TOUCH_GONE == touchMode) {
                        // nothing to transform
                    } else if (TOUCH_DRAG == touchMode) {
                        // the drawables location
                        if (currentSticker != null && stickerPicked) {
                            // The matrix is rebuilt from savedMatrix with the whole offset since
                            // the press, so rounding doesn't build up over moves.
                            tempMatrix.set(savedMatrix)
                            if (axisMove) {
                                // Moves along the axis by following the finger component the axis
                                // leans toward. When |tan| > 1 the axis is nearer vertical, so y
                                // drives and x is dy/tan. At 0° tan is 0 and 1/tan is infinite in
                                // Double, so x drives and y stays 0. At 45° both are about 1 and x
                                // drives, so a 20 move in x gives 20 in y.
                                val tangens = Math.tan(Math.toRadians(angle))
                                if (abs(tangens) > abs(1 / tangens)) {
                                    val delta = (event.y - downY)
                                    tempMatrix.postTranslate((delta / tangens).toFloat(), delta)
                                } else {
                                    val delta = (event.x - downX)
                                    tempMatrix.postTranslate(delta, (delta * tangens).toFloat())
                                }
                            } else {
                                tempMatrix.postTranslate(event.x - downX, event.y - downY)
                            }
                            currentSticker!!.matrix.set(tempMatrix)
                        }
                    } else if (TOUCH_POINTER == touchMode) {
                        // the drawables scale and rotate
                        if (currentSticker != null && stickerPicked) {
                            // Scale is the current finger spacing over the starting spacing, and
                            // rotation is the change in finger angle, both about the midpoint
                            // fixed on ACTION_POINTER_DOWN; spacing going from 200 to 300 scales
                            // by 1.5.
                            val newSpacing = getMultiTouchDistance(event)
                            val newRotation = getMultiTouchAngle(event)
                            tempMatrix.set(savedMatrix)
                            val newTan = newSpacing / initialDistance
                            tempMatrix.postScale(newTan, newTan, midPoint.x, midPoint.y)
                            tempMatrix.postRotate(newRotation - initialAngle, midPoint.x, midPoint.y)
                            currentSticker!!.matrix.set(tempMatrix)
                        }
                    } else if (TOUCH_ICON == touchMode && currentSticker != null) {
                        // the icons
                        activeIcon?.listener?.onTouchMove(this, event)
                    }
                    invalidate()
                    return true
                } else if (event.pointerCount == 1) return true;
            }

            MotionEvent.ACTION_UP -> {
                // Lifting the last finger ends any handle drag.
                nearHandle = false
                if (TOUCH_ICON == touchMode && activeIcon != null && currentSticker != null) {
                    activeIcon!!.listener?.onTouchUp(this, event)
                }
                // A drag-mode press with a selection that stayed within touchSlop on both axes
                // counts as a tap; onTap receives canvas coordinates.
                if ((touchMode == TOUCH_DRAG && abs(event.x - downX) < touchSlop && abs(event.y - downY) < touchSlop && currentSticker != null)) {
                    if (stickerPicked == false && listener != null) listener?.onTap(event.x, event.y)
                    touchMode = TOUCH_GONE
                }
                // Every release ends in TOUCH_NONE, whatever the branch above set.
                touchMode = TOUCH_NONE
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger resets the pinch baseline to the first two pointers' spacing,
                // angle and midpoint.
                initialDistance = getMultiTouchDistance(event)
                initialAngle = getMultiTouchAngle(event)
                midPoint.set(if (event.pointerCount < 2) 0f else (event.getX(0) + event.getX(1)) / 2, if (event.pointerCount < 2) 0f else (event.getY(0) + event.getY(1)) / 2) ;
                if (currentSticker != null) {
                    val x2 = event.getX(1)
                    val y2 = event.getY(1)
                    touchPoint[0] = x2
                    touchPoint[1] = y2
                    // Pinch mode starts only if the second finger lands on the selected sticker
                    // and no icon is in reach of the press point. savedMatrix is taken again so
                    // the pinch starts from the sticker as it is now, after any drag.
                    if (currentSticker!!.containsPoint(touchPoint) && getTouchedIcon() == null) {
                        savedMatrix.set(currentSticker!!.matrix)
                        touchMode = TOUCH_POINTER // Zoom mode
                        return true
                    }
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting any finger ends the pinch, and the remaining finger moves nothing until
                // a new press.
                touchMode = TOUCH_NONE
            }
        }
        // not taken here: the touch goes on to the views under this one where it landed, not in canvas coordinates
        event.transform(CanvasMatrix.currentMatrix())
        event.setLocation(x, y)
        return super.onTouchEvent(event)
    }

    companion object {
        // Axis angle in degrees, shared by all instances
        var angle: Double = 0.0
        const val DEFAULT_ANGLE = 0
        /**
         * Limits on an icon's drawn size, used by configureIcon and compared against width ×
         * CanvasMatrix.scale.
         */
        private const val MAX_ICON_SIZE = 80f
        private const val MIN_ICON_SIZE = 30f
        /**
         * Gesture modes stored in touchMode.
         */
        private const val TOUCH_NONE = 0
        private const val TOUCH_DRAG = 1
        private const val TOUCH_POINTER = 2
        private const val TOUCH_ICON = 3
        private const val TOUCH_GONE = 4 ;
    }
}
