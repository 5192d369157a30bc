/*
 * Shows a letterboxed drawing canvas with the camera framing of one keyframe from a CameraTrack,
 * and lets the user move or resize that frame by touch. updateScale fits the canvas into the view
 * and sets scale and offsets. Every screen-to-canvas conversion, the drawing and the hit tests
 * depend on these values, so updateScale reruns whenever the canvas size or the view size changes.
 * onDraw shades everything outside the selected rect, outlines the other keyframes with a dashed
 * path through their centers, and draws corner handles and a rotation marker. onTouchEvent chooses
 * drag, corner resize or two-finger pinch on touch down, edits the selected rect in place on each
 * move, passes it to the track's clampRect, and reports onEditEnd on release.
 */
package cn.bririlia.animmaker.page.create_video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.brushes2.CameraRect
import app.brushes2.CameraTrack
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin
import app.ui.runtime.Dimens

class CameraFramingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Source of keyframes; with no track, or no key at selectedKey, only the canvas border is
     * drawn and touches are refused.
     */
    var track: CameraTrack? = null

    /**
     * Index into track.keys; an out-of-range value gives no selection rather than an error,
     * because lookups use getOrNull.
     */
    var selectedKey: Int = 0

    /**
     * Canvas size in canvas units; each setter reruns updateScale, which waits until both sizes
     * and the view's measured width are positive.
     */
    var canvasWidth: Int = 0
        set(value) { field = value; updateScale() }
    var canvasHeight: Int = 0
        set(value) { field = value; updateScale() }

    /**
     * Fired once per finished edit gesture, only on ACTION_UP and only if a touch mode was
     * entered.
     */
    var onEditEnd: (() -> Unit)? = null

    /**
     * When true, onDraw draws only the canvas border and onTouchEvent consumes nothing; the setter
     * redraws at once.
     */
    var borderOnly = false
        set(value) { field = value; invalidate() }

    /**
     * Screen coordinate = canvas coordinate * scale + offset; set only by updateScale.
     */
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    private var touchMode = 0 // 0=none, 1=drag, 2=resize, 3=pinch
    /**
     * Copy of the selected rect taken at gesture start, so move deltas and resize ratios apply to
     * fixed values instead of compounding on each event.
     */
    private var startRect = CameraRect(0f, 0f, 0f, 0f)
    private var dragStartX = 0f
    private var dragStartY = 0f
    private var touchCenterX = 0f
    private var touchCenterY = 0f
    private var startRadius = 0f
    /**
     * Unlike the other rects, x and y here hold the selection's center, which the pinch keeps
     * fixed.
     */
    private var pinchStartRect = CameraRect(0f, 0f, 0f, 0f)
    private var pinchStartDistance = 0f

    private val shadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(128, 0, 0, 0)
    }

    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#51CF66")
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dpToPx(2.5f)
    }

    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#51CF66")
    }

    private val ghostPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(140, 255, 107, 107)
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dpToPx(1f)
    }

    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(150, 255, 255, 255)
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dpToPx(1f)
        pathEffect = DashPathEffect(floatArrayOf(Dimens.dpToPx(4f), Dimens.dpToPx(4f)), 0f)
    }

    private val handleSize = Dimens.dpToPx(9f)
    /**
     * Hit radius in screen pixels around a handle; divided by scale, it is also the margin outside
     * the rect that still starts a drag.
     */
    private val touchSlop = Dimens.dpToPx(20f)
    private val canvasBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF4D4D")
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dpToPx(2f)
        pathEffect = DashPathEffect(floatArrayOf(Dimens.dpToPx(6f), Dimens.dpToPx(4f)), 0f)
    }

    private val rotateHandlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#51CF66")
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dpToPx(2f)
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Length of the rotation marker from the rect center; rotateHandleTick is the arm length of
     * its arrow head.
     */
    private val rotateHandleOffset = Dimens.dpToPx(26f)
    private val rotateHandleTick = Dimens.dpToPx(8f)

    /**
     * Fits the whole canvas inside the view, keeping its aspect ratio and centering it in the
     * leftover space. Example: a 1000x800 view with a 1920x1080 canvas gives scale = min(0.521,
     * 0.741) = 0.521, so the canvas is 1000x562.5 on screen with offsetX 0 and offsetY 118.75.
     */
    private fun updateScale() {
        // Returns early until sizes are known, which avoids dividing by zero; onSizeChanged calls
        // this again once the view has a size.
        if (canvasWidth <= 0 || canvasHeight <= 0 || measuredWidth <= 0) return
        scale = min(measuredWidth.toFloat() / canvasWidth, measuredHeight.toFloat() / canvasHeight)
        offsetX = (measuredWidth - canvasWidth * scale) / 2f
        offsetY = (measuredHeight - canvasHeight * scale) / 2f
    }

    private fun screenToCanvasX(sx: Float): Float = (sx - offsetX) / scale

    private fun screenToCanvasY(sy: Float): Float = (sy - offsetY) / scale

    private fun canvasToScreenX(cx: Float): Float = cx * scale + offsetX

    private fun canvasToScreenY(cy: Float): Float = cy * scale + offsetY

    private fun getSelectedRect(): CameraRect? {
        val t = track ?: return null
        return t.keys?.getOrNull(selectedKey)?.rect
    }

    private fun getSelectedRotation(): Int = track?.keys?.getOrNull(selectedKey)?.rotation ?: 0

    /**
     * Builds the rect's outline in screen space, then rotates it by the negated rotation about its
     * center; handlePoints and the rotation marker use the same sign, so the handles sit on this
     * outline.
     */
    private fun rectPath(rect: CameraRect, rotation: Int): Path {
        val cx = canvasToScreenX(rect.x + rect.width / 2f)
        val cy = canvasToScreenY(rect.y + rect.height / 2f)
        return Path().apply {
            addRect(canvasToScreenX(rect.x), canvasToScreenY(rect.y),
                    canvasToScreenX(rect.x + rect.width), canvasToScreenY(rect.y + rect.height),
                    Path.Direction.CW)
            transform(Matrix().apply {
                setRotate(-rotation.toFloat(), cx, cy)
            })
        }
    }

    // Screen positions of the rect's corners after rotating them around its center.
    private fun handlePoints(rect: CameraRect, rotation: Int): List<Pair<Float, Float>> {
        val cx = canvasToScreenX(rect.x + rect.width / 2f)
        val cy = canvasToScreenY(rect.y + rect.height / 2f)
        val angle = -rotation * PI / 180.0
        val cosT = cos(angle).toFloat()
        val sinT = sin(angle).toFloat()
        // Order is top-left, top-right, bottom-left, bottom-right of the unrotated rect; hit
        // testing takes the first match in this order.
        return listOf(
            Pair(rect.x, rect.y),
            Pair(rect.x + rect.width, rect.y),
            Pair(rect.x, rect.y + rect.height),
            Pair(rect.x + rect.width, rect.y + rect.height)
        ).map { point ->
            val screenX = canvasToScreenX(point.first) - cx
            val screenY = canvasToScreenY(point.second) - cy
            Pair(
                cx + screenX * cosT - screenY * sinT,
                cy + screenX * sinT + screenY * cosT
            )
        }
    }

    // Maps a screen point into canvas space, undoing the rect's rotation around its center.
    private fun inverseRotatePoint(x: Float, y: Float, rect: CameraRect, rotation: Int): kotlin.FloatArray {
        val cx = rect.x + rect.width / 2f
        val cy = rect.y + rect.height / 2f
        val dx = (x - offsetX) / scale - cx
        val dy = (y - offsetY) / scale - cy
        // The positive angle reverses the negative screen rotation. Canvas space differs from
        // screen space only by a uniform scale and offset, so rotating in canvas units is
        // equivalent. The result is in the rect's unrotated canvas frame, ready for plain bounds
        // checks.
        val angle = rotation * PI / 180.0
        val cosT = cos(angle).toFloat()
        val sinT = sin(angle).toFloat()
        return floatArrayOf(
            cx + dx * cosT - dy * sinT,
            cy + dx * sinT + dy * cosT
        )
    }

    /**
     * Lets the track constrain the edited rect to the canvas size; without a track this does
     * nothing.
     */
    private fun applyFrame(rect: CameraRect) = track?.clampRect(rect, canvasWidth, canvasHeight)

    /**
     * Reads pointer indices 0 and 1, so callers must ensure at least two pointers are down.
     */
    private fun pointerDistance(event: MotionEvent): Float {
        return hypot(
            (event.getX(0) - event.getX(1)).toDouble(),
            (event.getY(0) - event.getY(1)).toDouble()
        ).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val left = offsetX
        val top = offsetY
        val right = offsetX + canvasWidth * scale
        val bottom = offsetY + canvasHeight * scale

        // run with return@run leaves only this block when there is no track or selection, so the
        // canvas border below is still drawn.
        if (!borderOnly) run {
            val t = track ?: return@run
            val sel = getSelectedRect() ?: return@run
            val rot = getSelectedRotation()

            // An even-odd fill of the canvas rect plus the selection outline darkens only the area
            // outside the selection.
            val shadePath = Path().apply {
                fillType = Path.FillType.EVEN_ODD
                addRect(left, top, right, bottom, Path.Direction.CW)
                addPath(rectPath(sel, rot))
            }
            val save = canvas.save()
            // Clipping to the canvas keeps the shade, including any part of the selection past the
            // canvas edge, out of the letterbox bars.
            canvas.clipRect(left, top, right, bottom)
            canvas.drawPath(shadePath, shadePaint)
            canvas.restoreToCount(save)

            // Ghosts and the motion path appear only when there are at least two keys. The path
            // joins key centers in list order, and the selected key is skipped here because it
            // gets the solid outline drawn next.
            if (t.keys.size > 1) {
                val motionPath = Path()
                t.keys.forEachIndexed { index, key ->
                    val cx = canvasToScreenX(key.rect.x + key.rect.width / 2f)
                    val cy = canvasToScreenY(key.rect.y + key.rect.height / 2f)
                    if (index == 0) motionPath.moveTo(cx, cy) else motionPath.lineTo(cx, cy)
                    if (index != selectedKey) {
                        canvas.drawPath(rectPath(key.rect, key.rotation), ghostPaint)
                    }
                }
                canvas.drawPath(motionPath, pathPaint)
            }

            canvas.drawPath(rectPath(sel, rot), selectionPaint)

            handlePoints(sel, rot).forEach { point ->
                canvas.drawRect(
                    point.first - handleSize / 2f,
                    point.second - handleSize / 2f,
                    point.first + handleSize / 2f,
                    point.second + handleSize / 2f,
                    handlePaint
                )
            }

            // Shown only for rotated frames: a line from the center toward the rotated top edge
            // with a two-stroke arrow head, drawn under a canvas rotation that matches rectPath.
            if (rot != 0) {
                val cx = canvasToScreenX(sel.x + sel.width / 2f)
                val cy = canvasToScreenY(sel.y + sel.height / 2f)
                canvas.save()
                canvas.rotate(-rot.toFloat(), cx, cy)
                val topY = cy - rotateHandleOffset
                canvas.drawLine(cx, cy, cx, topY, rotateHandlePaint)
                canvas.drawLine(cx, topY, cx - rotateHandleTick, topY + rotateHandleTick, rotateHandlePaint)
                canvas.drawLine(cx, topY, cx + rotateHandleTick, topY + rotateHandleTick, rotateHandlePaint)
                canvas.restore()
            }
        }

        // Insets by half the stroke so the whole dashed border stays inside the canvas bounds.
        val bw = canvasBorderPaint.strokeWidth / 2f
        canvas.drawRect(left + bw, top + bw, right - bw, bottom - bw, canvasBorderPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateScale()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false here means the view receives no further events of that gesture.
        if (borderOnly) return false
        val sel = getSelectedRect() ?: return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val sx = event.x
                val sy = event.y
                val rot = getSelectedRotation()
                // Converts the screen slop into canvas units for the bounds test below, which
                // works in canvas space.
                val threshold = touchSlop / scale
                // The touch point in the rect's unrotated canvas frame, used for both the resize
                // radius and the drag bounds test.
                val cvCenter = inverseRotatePoint(sx, sy, sel, rot)

                // Handles are tested first, in screen pixels, so a touch near a corner resizes
                // even though it also lies inside the drag area.
                val handleIndex = handlePoints(sel, rot).indexOfFirst { point ->
                    hypot((sx - point.first).toDouble(), (sy - point.second).toDouble()).toFloat() < touchSlop
                }

                if (handleIndex >= 0) {
                    touchMode = 2
                    touchCenterX = sel.x + sel.width / 2f
                    touchCenterY = sel.y + sel.height / 2f
                    // Distance from the center to the finger at touch down, in canvas units; later
                    // moves scale the width by the current distance over this one.
                    startRadius = hypot(
                        (cvCenter[0] - touchCenterX).toDouble(),
                        (cvCenter[1] - touchCenterY).toDouble()
                    ).toFloat()
                    startRect = sel.copy()
                    return true
                }

                // Accepts touches inside the rect, or within threshold outside it, in its rotated
                // frame; any other touch returns false.
                if (cvCenter[0] > sel.x - threshold && cvCenter[0] < sel.x + sel.width + threshold &&
                    cvCenter[1] > sel.y - threshold && cvCenter[1] < sel.y + sel.height + threshold
                ) {
                    touchMode = 1
                    dragStartX = screenToCanvasX(sx)
                    dragStartY = screenToCanvasY(sy)
                    startRect = sel.copy()
                    return true
                }

                return false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // Only the second finger starts a pinch, and a third finger keeps the current
                // mode; the event is consumed either way.
                if (event.pointerCount == 2) {
                    touchMode = 3
                    pinchStartDistance = pointerDistance(event)
                    pinchStartRect = CameraRect(
                        sel.x + sel.width / 2f,
                        sel.y + sel.height / 2f,
                        sel.width,
                        sel.height
                    )
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                when (touchMode) {
                    1 -> {
                        // The offset is measured in canvas units from the touch-down point and
                        // added to the start position, so the rect follows the finger without
                        // drift. The new values are written into the rect returned for the
                        // selected key.
                        sel.x = startRect.x + (screenToCanvasX(event.x) - dragStartX)
                        sel.y = startRect.y + (screenToCanvasY(event.y) - dragStartY)
                        applyFrame(sel)
                        invalidate()
                    }

                    2 -> {
                        // Skipped when startRadius is zero, which would otherwise divide by zero.
                        if (startRadius > 0f) {
                            val lp = inverseRotatePoint(
                                event.x,
                                event.y,
                                startRect,
                                getSelectedRotation()
                            )
                            val radius = hypot(
                                (lp[0] - touchCenterX).toDouble(),
                                (lp[1] - touchCenterY).toDouble()
                            ).toFloat()
                            // Example: with startRadius 100 and the finger now 150 from the
                            // center, a 960-wide start rect becomes 1440 wide. On a 1920x1080
                            // canvas the height follows as 1440 / 1.778 = 810, keeping the canvas
                            // aspect ratio, and the rect is recentered on its original center.
                            val newW = startRect.width * radius / startRadius
                            sel.width = newW
                            sel.height = newW / (canvasWidth.toFloat() / canvasHeight.toFloat())
                            sel.x = touchCenterX - sel.width / 2f
                            sel.y = touchCenterY - sel.height / 2f
                            applyFrame(sel)
                            invalidate()
                        }
                    }

                    3 -> {
                        // Needs two pointers; after one finger lifts, the mode stays 3 but moves
                        // no longer change the rect. Example: fingers 200 px apart at start on an
                        // 800-wide rect, and now 300 px apart, give a width of 1200, recentered on
                        // the saved center.
                        if (event.pointerCount >= 2 && pinchStartDistance > 0f) {
                            val newW = pointerDistance(event) * pinchStartRect.width / pinchStartDistance
                            sel.width = newW
                            sel.height = newW / (canvasWidth.toFloat() / canvasHeight.toFloat())
                            sel.x = pinchStartRect.x - sel.width / 2f
                            sel.y = pinchStartRect.y - sel.height / 2f
                            applyFrame(sel)
                            invalidate()
                        }
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Cancel resets the mode without reporting an edit.
                if (touchMode != 0 && event.actionMasked == MotionEvent.ACTION_UP) {
                    onEditEnd?.invoke()
                }
                touchMode = 0
                return true
            }
        }

        // Other actions, such as one pointer lifting while another stays down, go to the default
        // handling.
        return super.onTouchEvent(event)
    }
}
