/*
 * A custom View that draws audio clips as rounded bars in up to three horizontal lanes, with
 * pxPerMs converting milliseconds to pixels, and lets the user select, trim, resize and drag them.
 * Setting clips, pxPerMs, totalDurationMs or selectedClipId triggers a redraw. Touch input takes
 * one of two paths: ACTION_DOWN on a clip's edge zone starts trim or resize at once, while a long
 * press from the GestureDetector arms a horizontal drag of the whole clip. Both paths write new
 * values into the ExportAudioClip objects while the finger moves and report through onClipMoved on
 * ACTION_UP. A dragged clip that overlaps another in its lane, as judged by isSpaceFree, is rolled
 * back and onClipMoveRejected fires.
 */
package cn.bririlia.animmaker.page.create_video.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import app.brushes2.ExportAudioClip
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.util.Locale
import app.ui.runtime.Dimens

class AudioTrackView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Clips are drawn and hit-tested in list order. Gestures change these objects in place, so any
     * holder of the same instances sees the edits before a callback fires.
     */
    var clips: List<ExportAudioClip> = emptyList()
        set(v) { field = v; invalidate() }

    /**
     * onDraw skips every clip while this is zero or negative; the move handlers divide pixel
     * deltas by it.
     */
    var pxPerMs: Float = 0f
        set(v) { field = v; invalidate() }

    /**
     * Upper bound used by gestures: a resize cannot push a clip's end past it, and a drag clamps
     * the start so the clip fits inside it.
     */
    var totalDurationMs: Long = 0L
        set(v) { field = v; invalidate() }

    var onClipTap: ((ExportAudioClip) -> Unit)? = null
    var onClipMoved: ((ExportAudioClip) -> Unit)? = null
    /**
     * Fired only when a whole-clip drag ends on an occupied span and is rolled back.
     */
    var onClipMoveRejected: (() -> Unit)? = null
    var onBlankTap: (() -> Unit)? = null

    /** 选中 clip 的 id */
    var selectedClipId: Long = -1L
        set(v) { field = v; invalidate() }

    private val clipFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#26A69A")
    }
    private val clipSelectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.timeline_selection)
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dp(2f).toFloat()
    }
    // 选中时左右手柄的填充色
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.timeline_cursor)
    }
    private val handleLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF26A69A")
        strokeWidth = Dimens.dp(1.5f).toFloat()
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.timeline_grid)
        strokeWidth = Dimens.dp(1f).toFloat()
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.timeline_cursor)
        textSize = Dimens.dp(10f).toFloat()
    }

    private val cornerRadius = Dimens.dp(4f).toFloat()
    private val handleWidth = Dimens.dp(16f).toFloat()  // 可拖动手柄宽度
    private val dragSlop = Dimens.dp(4f)   // 手柄判定的额外余量，也是长按拖动的起拖阈值

    /**
     * Lane count is the highest lane plus one, clamped to 1..3; lanes {0, 2} give 3 rows, and an
     * empty list gives 1.
     */
    private val trackCount: Int
        get() = (clips.maxOfOrNull { it.lane } ?: 0).let { (it + 1).coerceIn(1, 3) }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rows = trackCount
        // Rows split the height evenly, e.g. 90px over 3 lanes gives 30px rows.
        val rowH = height.toFloat() / rows

        // 行分隔
        for (t in 1 until rows) {
            val y = t * rowH
            canvas.drawLine(0f, y, width.toFloat(), y, gridPaint)
        }

        if (pxPerMs <= 0f || clips.isEmpty()) return

        // Vertical padding of about 2dp, rounded to whole pixels.
        val pad = (App.context().resources.displayMetrics.density * 2f + 0.5f).toInt().toFloat()
        for (clip in clips) {
            val padTop = pad
            val padBot = pad
            // x position, e.g. startMs 1500 at 0.1 px/ms with leftInset 20 gives 170px.
            val rawLeft = clip.startMs * pxPerMs + leftInset
            val rawW = clip.durationMs * pxPerMs
            // Very short clips are widened to 24dp; findClipAt and the right-handle test use the
            // same minimum, so the visible bar and its touch area match.
            val maxW = rawW.coerceAtLeast(Dimens.dp(24f).toFloat())
            val rect = RectF(rawLeft, clip.lane * rowH + padTop, rawLeft + maxW, (clip.lane + 1) * rowH - padBot)
            // clip 区为主形态，圆角矩形
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, clipFillPaint)

            // A selected clip gets an outline and two handles; other clips get thin edge bars.
            val isSelected = clip.id == selectedClipId
            if (isSelected) {
                // ① 发光描边（内缩避免吃素材）
                canvas.drawRoundRect(rect.left + clipSelectionPaint.strokeWidth / 2f,
                    rect.top + clipSelectionPaint.strokeWidth / 2f,
                    rect.right - clipSelectionPaint.strokeWidth / 2f,
                    rect.bottom - clipSelectionPaint.strokeWidth / 2f,
                    cornerRadius, cornerRadius, clipSelectionPaint)
                // ② 可拖动手柄区（左右各一段，填充色 + 中点竖线）
                val handleInset = Dimens.dp(3f).toFloat()
                val leftHandle = RectF(rect.left + Dimens.dp(1f), rect.top + Dimens.dp(1f), rect.left + handleWidth, rect.bottom - Dimens.dp(1f))
                val rightHandle = RectF(rect.right - handleWidth, rect.top + Dimens.dp(1f), rect.right - Dimens.dp(1f), rect.bottom - Dimens.dp(1f))
                canvas.drawRoundRect(leftHandle, cornerRadius, cornerRadius, handlePaint)
                canvas.drawRoundRect(rightHandle, cornerRadius, cornerRadius, handlePaint)
                canvas.drawLine(leftHandle.centerX(), leftHandle.top + handleInset, leftHandle.centerX(), leftHandle.bottom - handleInset, handleLinePaint)
                canvas.drawLine(rightHandle.centerX(), rightHandle.top + handleInset, rightHandle.centerX(), rightHandle.bottom - handleInset, handleLinePaint)
            } else {
                // 两侧边缘竖条
                val barW = Dimens.dp(2f).toFloat()
                canvas.drawRect(rect.left + Dimens.dp(1f), rect.top, rect.left + barW + Dimens.dp(1f), rect.bottom, edgeBarPaint)
                canvas.drawRect(rect.right - barW - Dimens.dp(1f), rect.top, rect.right - Dimens.dp(1f), rect.bottom, edgeBarPaint)
            }

            // label + volume
            val h = rect.height()
            // The label is drawn only when the bar is wider than 40dp and taller than 20dp.
            if (maxW > Dimens.dp(40f) && h > Dimens.dp(20f)) {
                val loopMark = if (clip.loop) "↻ " else ""
                val fileName = clip.path.substringAfterLast('/')
                val textMaxW = maxW - Dimens.dp(8f) - labelPaint.measureText(loopMark)
                val text = loopMark + if (labelPaint.measureText(fileName) <= textMaxW) {
                    fileName
                } else {
                    // 从末尾逐字截断，直到加上省略号后放得下
                    var end = fileName.length
                    // Characters are dropped until the name plus ellipsis fits; a very narrow
                    // width can leave only "…".
                    while (end > 0 && labelPaint.measureText(fileName.substring(0, end) + "…") > textMaxW) end--
                    fileName.substring(0, end) + "…"
                }
                canvas.drawText(text, rect.left + Dimens.dp(4f), rect.centerY() - Dimens.dp(2f), labelPaint)
                // Volume is shown as a whole percent, e.g. 0.75 becomes "75%". Locale.US keeps the
                // digits ASCII.
                val volText = String.format(Locale.US, "%.0f%%", clip.volume * 100)
                canvas.drawText(volText, rect.left + Dimens.dp(4f), rect.centerY() + Dimens.dp(11f), labelPaint)
            }
        }
    }

    /**
     * Although declared after onDraw, this property is initialised during construction, so it is
     * ready before any draw.
     */
    private val edgeBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.timeline_ruler_text)
    }

    // ── 触摸交互 ─────────────────────────────────
    private var draggingClip: ExportAudioClip? = null
    private var dragDownX = 0f
    private var dragOriginalStartMs = 0L
    /**
     * Saved so a rollback restores the lane as well as the start.
     */
    private var dragOriginalTrack = 0
    private var dragging = false
    /**
     * Horizontal pixel offset added to every clip's drawn x and subtracted before hit-testing.
     */
    var leftInset = 0f

    // 手柄拖动模式
    private var touchMode = 0  // 0=none, 1=左边缘裁剪, 2=右边缘调整
    /**
     * Values captured on ACTION_DOWN. Every move is computed from them plus the total finger
     * delta, so deltas never add up step by step.
     */
    private var touchDownX = 0f
    private var downClipStartMs = 0L
    private var downClipDurationMs = 0L
    private var downClipOffsetMs = 0L

    /**
     * The detector never sees a DOWN that starts trim or resize, so such a touch gives no tap or
     * long press.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val clip = findClipAt(e.x, e.y)
            if (clip != null) onClipTap?.invoke(clip)
            else onBlankTap?.invoke()
            return true
        }

        // This only arms a drag; the clip moves once the finger passes dragSlop.
        override fun onLongPress(e: MotionEvent) {
            val clip = findClipAt(e.x, e.y) ?: return
            draggingClip = clip
            dragDownX = e.x
            dragOriginalStartMs = clip.startMs
            dragOriginalTrack = clip.lane
            dragging = false
            parent?.requestDisallowInterceptTouchEvent(true)
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
    })

    /**
     * The row comes from y, and x gets 6dp of slack on each side; when clips overlap, the first
     * one in the list wins.
     */
    private fun findClipAt(x: Float, y: Float): ExportAudioClip? {
        val row = (y / (height.toFloat() / trackCount)).toInt().coerceIn(0, 2)
        val slop = (App.context().resources.displayMetrics.density * 6f + 0.5f).toInt().toFloat()
        val adjX = x - leftInset
        return clips.firstOrNull { clip ->
            clip.lane == row &&
            adjX >= clip.startMs * pxPerMs - slop &&
            adjX <= maxOf(clip.durationMs * pxPerMs, Dimens.dp(24f).toFloat()) + clip.startMs * pxPerMs + slop
        }
    }

    /**
     * Trim and resize act on the selected clip, which ACTION_DOWN selects first.
     */
    private fun findSelectedClip(): ExportAudioClip? = clips.find { it.id == selectedClipId }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // ① 判定 handle 模式
                val clip = findClipAt(event.x, event.y)
                // The left zone spans handleWidth + dragSlop from the clip's left edge (about
                // 20dp) and is tested first, so on a 24dp clip most touches trim the left edge.
                // Because of findClipAt's slack, a touch up to 6dp left of the clip also counts.
                val mode = when {
                    clip == null -> 0
                    event.x <= clip.startMs * pxPerMs + leftInset + (handleWidth + dragSlop) -> 1 // 左端=裁剪起点
                    event.x >= clip.startMs * pxPerMs + leftInset + maxOf(clip.durationMs * pxPerMs,
                        (App.context().resources.displayMetrics.density * 24f + 0.5f).toInt().toFloat()) - (handleWidth + dragSlop) -> 2 // 右端=resize
                    else -> 0
                }
                if (clip != null && mode != 0) {
                    touchMode = mode
                    // 首次接触自动选中
                    if (clip.id != selectedClipId) { selectedClipId = clip.id; onClipTap?.invoke(clip) }
                    touchDownX = event.x
                    downClipStartMs = clip.startMs
                    downClipDurationMs = clip.durationMs
                    downClipOffsetMs = clip.sourceOffsetMs
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true // consume：手柄拖动不放权给 gestureDetector
                }
                // A touch in the middle of a clip or on a blank area goes on to the gesture
                // detector below.
                touchMode = 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchMode != 0) {
                    val clip = findSelectedClip() ?: return true
                    // The delta is truncated toward zero, in milliseconds.
                    val dxMs = ((event.x - touchDownX) / pxPerMs).toLong()
                    // 收集同轨道的相邻 clip 边界，防穿插
                    val prevEnd = clips.filter { it.lane == clip.lane && it.id != clip.id
                        && it.startMs < downClipStartMs }.maxOfOrNull { it.startMs + it.durationMs } ?: 0L
                    val nextStart = clips.filter { it.lane == clip.lane && it.id != clip.id
                        && it.startMs > downClipStartMs }.minOfOrNull { it.startMs } ?: Long.MAX_VALUE
                    if (touchMode == 1) { // 左端裁剪
                        // The lower bounds combine into their maximum, and the cap comes last so
                        // duration stays at least 100ms even when bounds conflict. E.g. start
                        // 5000, offset 1000, prevEnd 4500, drag -800 gives bounds -5000, -1000 and
                        // -500, so -500 applies: start 4500, offset 500, duration grows by 500.
                        val clampedDx = dxMs
                            .coerceAtLeast(-downClipStartMs)
                            .coerceAtLeast(-downClipOffsetMs)
                            .coerceAtLeast(prevEnd - downClipStartMs)  // 不穿前邻
                            .coerceAtMost(downClipDurationMs - 100L)
                        // Start, offset and duration change together so the audio under the right
                        // edge stays in place.
                        if (downClipStartMs + clampedDx != clip.startMs) {
                            clip.startMs = downClipStartMs + clampedDx
                            clip.sourceOffsetMs = downClipOffsetMs + clampedDx
                            clip.durationMs = downClipDurationMs - clampedDx
                            invalidate()
                        }
                    } else { // resize (right edge)
                        // Growth is limited by the source audio left after the offset, the
                        // timeline end and the next clip. E.g. source 10000, offset 2000, duration
                        // 5000 gives 3000; with total 20000 and start 1000 it gives 14000; with
                        // next start 7000 it gives 1000; the result is 1000.
                        val maxDur = minOf(
                            (clip.sourceDurationMs - clip.sourceOffsetMs - downClipDurationMs).coerceAtLeast(0L),
                            totalDurationMs - downClipStartMs - downClipDurationMs,
                            (nextStart - downClipStartMs - downClipDurationMs).coerceAtLeast(0L), // 不穿后邻
                        )
                        // The 100ms minimum duration is applied after the upper limit, so it wins
                        // when the two conflict.
                        val clampedDx = minOf(dxMs, maxDur).coerceAtLeast(100L - downClipDurationMs)
                        val newDur = downClipDurationMs + clampedDx
                        if (newDur != clip.durationMs) { clip.durationMs = newDur; invalidate() }
                    }
                    return true
                }
                // Without an armed drag, moves go to the detector so it can track taps and long
                // presses.
                val clip = draggingClip ?: run { gestureDetector.onTouchEvent(event); return true }
                val dx = event.x - dragDownX
                // Once the slop is passed, dragging stays on for the rest of the gesture.
                if (!dragging && Math.abs(dx) > dragSlop) dragging = true
                if (dragging) {
                    val durMs = clip.durationMs
                    // A clip shorter than the timeline must end inside it, e.g. total 10000 and
                    // duration 3000 give maxStart 7000. A clip as long as the timeline can start
                    // up to 100ms before the end.
                    val maxStart = if (durMs >= totalDurationMs) (totalDurationMs - 100L).coerceAtLeast(0L)
                        else (totalDurationMs - durMs).coerceAtLeast(0L)
                    val newStart = (dragOriginalStartMs + (dx / pxPerMs).toLong()).coerceIn(0L, maxStart)
                    if (newStart != clip.startMs) {
                        clip.startMs = newStart
                        invalidate()
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 收尾 handle 拖动
                if (touchMode != 0) {
                    val clip = findSelectedClip()
                    touchMode = 0
                    // The edge edit is reported only on UP; on CANCEL no callback fires.
                    if (event.actionMasked == MotionEvent.ACTION_UP && clip != null) {
                        onClipMoved?.invoke(clip)
                    }
                    return true
                }
                // 收尾整段拖放（冲突时回滚）
                val clip = draggingClip
                // Cleared before any callback, so a new gesture from inside a callback starts
                // clean.
                draggingClip = null
                parent?.requestDisallowInterceptTouchEvent(false)
                if (clip != null) {
                    if (event.actionMasked == MotionEvent.ACTION_CANCEL) {
                        clip.startMs = dragOriginalStartMs
                        clip.lane = dragOriginalTrack
                        invalidate()
                    } else if (dragging) {
                        // Overlap is checked only on release, so a clip may pass over others while
                        // being dragged.
                        if (isSpaceFree(clips, clip.lane, clip.startMs, clip.durationMs, clip.id)) {
                            onClipMoved?.invoke(clip)
                        } else {
                            clip.startMs = dragOriginalStartMs
                            clip.lane = dragOriginalTrack
                            invalidate()
                            onClipMoveRejected?.invoke()
                        }
                    } else {
                        // 无位移视为 tap
                        onClipTap?.invoke(clip)
                    }
                }
                // The detector still gets UP and CANCEL so its own tap and long-press tracking can
                // finish.
                gestureDetector.onTouchEvent(event)
                return true
            }
        }
        gestureDetector.onTouchEvent(event)
        return true
    }

    companion object {
        /** 纯函数：判断区间在 lane 上是否空闲（半开区间，不含边界触碰） */
        fun isSpaceFree(
            clips: List<ExportAudioClip>, lane: Int,
            start: Long, duration: Long, excludeId: Long
        ): Boolean = !clips.any { c ->
            c.id != excludeId && c.lane == lane
            && c.startMs < start + duration && c.startMs + c.durationMs > start
        }
    }
}
