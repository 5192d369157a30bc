/*
 * Draws one camera track as a dashed horizontal line with a diamond for each key, placed at
 * leftInset plus time times pxPerMs, and turns touches into key edits. A touch that starts on a
 * key is a tap, reported by onKeyTap, until it moves past dragSlop. It then becomes a drag that
 * rewrites that key's time in place, re-sorts the keys on release and reports the key's new index
 * through onKeyMoved. A tap away from every key reports the matching time through onBlankTap.
 * Callers supply the track, scale, inset and duration through the public fields.
 */
package app.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import app.brushes2.CameraKeyComparator
import app.brushes2.CameraTrack
import app.ui.runtime.Dimens
import kotlin.math.abs

class TrackView(context: Context) : View(context) {
    var track: CameraTrack? = null
    /**
     * Index into track.keys of the key that is drawn highlighted with an outline.
     */
    var selectedKey = 0
    var pxPerMs = 0f
    var leftInset = 0f
    var totalDurationMs = 0L

    var onKeyTap: ((Int) -> Unit)? = null
    var onKeyMoved: ((Int) -> Unit)? = null
    var onBlankTap: ((Long) -> Unit)? = null

    /**
     * -1 when the current gesture did not start on a key.
     */
    private var dragIndex = -1
    private var dragStartMs = 0L
    private var touchStartX = 0f
    private var dragging = false

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(2131099874)
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dp(1f)
        pathEffect = DashPathEffect(floatArrayOf(Dimens.dp(3f), Dimens.dp(3f)), 0f)
    }

    private val keyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#51CF66")
    }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFD43B")
    }
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(2131099867)
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dp(1.5f)
    }

    private val diamondPath = Path()
    private val keyHalfSize = Dimens.dp(6f)
    /**
     * A touch hits a key when it is within this distance of the key's centre both horizontally and
     * vertically.
     */
    private val hitRadius = Dimens.dp(14f)
    /**
     * Horizontal movement a key touch must exceed before it counts as a drag rather than a tap.
     */
    private val dragSlop = Dimens.dp(4f)

    /**
     * With leftInset 20 and pxPerMs 0.1, 500 ms maps to x 70.
     */
    private fun timeToX(ms: Long) = leftInset + ms * pxPerMs

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val t = track ?: return
        val cy = measuredHeight / 2f

        canvas.drawLine(leftInset, cy, timeToX(totalDurationMs), cy, trackPaint)

        // One Path is reused for every key. The selected key is filled with its own paint and then
        // stroked with the outline paint.
        t.keys.forEachIndexed { i, key ->
            val x = timeToX(key.time)
            diamondPath.reset()
            diamondPath.moveTo(x, cy - keyHalfSize)
            diamondPath.lineTo(x + keyHalfSize, cy)
            diamondPath.lineTo(x, cy + keyHalfSize)
            diamondPath.lineTo(x - keyHalfSize, cy)
            diamondPath.close()
            canvas.drawPath(diamondPath, if (i == selectedKey) selectedPaint else keyPaint)
            if (i == selectedKey) {
                canvas.drawPath(diamondPath, outlinePaint)
            }
        }
    }

    /**
     * The touch handler falls back to default View handling when no track is set.
     */
    @Suppress("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val t = track ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            // DOWN is always consumed so the later MOVE and UP events arrive here. When a key is
            // hit, the parent is told not to intercept so it cannot take over the drag.
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
                dragging = false
                dragIndex = findKeyIndexAt(event.x, event.y, t)
                if (dragIndex >= 0) {
                    dragStartMs = t.keys[dragIndex].time
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves in a gesture that began off a key are consumed and ignored.
                if (dragIndex < 0) return true
                val dx = event.x - touchStartX
                if (abs(dx) > dragSlop) dragging = true
                if (dragging) {
                    // The time offset is dx / pxPerMs: with pxPerMs 0.1, a 50 px move adds 500 ms
                    // to the start time, then the result is clamped into [0, totalDurationMs].
                    val newTime = (dx / pxPerMs + dragStartMs).toLong()
                    t.keys[dragIndex].time = newTime.coerceIn(0L, totalDurationMs)
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)

                // CANCEL releases the parent and resets, and fires a callback only for a key already moved.
                if (dragIndex >= 0 && (event.actionMasked == MotionEvent.ACTION_UP || dragging)) {
                    if (dragging) {
                        val key = t.keys[dragIndex]
                        // Sorting may move the dragged key, so its new index is looked up before
                        // it is reported and selected.
                        if (t.keys.size > 1) {
                            t.keys.sortWith(CameraKeyComparator())
                        }
                        selectedKey = t.keys.indexOf(key)
                        invalidate()
                        onKeyMoved?.invoke(selectedKey)
                    } else {
                        onKeyTap?.invoke(dragIndex)
                    }
                } else if (event.actionMasked == MotionEvent.ACTION_UP && !dragging) {
                    // The inverse of timeToX, clamped to the track. It is reached only for an UP
                    // in a gesture that did not start on a key.
                    val newTime = ((event.x - leftInset) / pxPerMs).toLong().coerceIn(0L, totalDurationMs)
                    onBlankTap?.invoke(newTime)
                }

                // Reset so the next gesture starts without a key.
                dragIndex = -1
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Returns the first key in list order whose hit box holds the point, so when keys overlap the
     * lower index wins. Returns -1 when no key is hit.
     */
    private fun findKeyIndexAt(x: Float, y: Float, t: CameraTrack): Int {
        val cy = measuredHeight / 2f
        for (i in t.keys.indices) {
            if (abs(x - timeToX(t.keys[i].time)) <= hitRadius && abs(y - cy) <= hitRadius) return i
        }
        return -1
    }
}
