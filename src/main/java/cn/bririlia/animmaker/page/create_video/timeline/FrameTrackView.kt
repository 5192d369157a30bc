/*
 * Draws each frame as a block laid out left to right from leftInset, with width durationMs *
 * pxPerMs, and overlays a fitted thumbnail, a duration label, dividers and a selection outline.
 * When a thumbnail is not yet cached, onDraw hands a decode to a two-thread pool. pendingKeys
 * stops the same path from being queued twice while a decode is running. A finished decode goes
 * into the LRU cache and posts a redraw. Tap handling repeats onDraw's width accumulation to turn
 * an x position into a frame index. Setting frames, selectedFrameId or pxPerMs redraws the view,
 * but setting leftInset does not.
 */
package cn.bririlia.animmaker.page.create_video.timeline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.LruCache
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.brushes2.ExportFrameItem
import app.ui.runtime.Dimens
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Track showing all frames as horizontal blocks with content thumbnails.
 * Each frame block shows a scaled-down preview of its image.
 */
class FrameTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Pixel offset of the first block's left edge; onDraw and the tap hit test both subtract or
     * add it, so they stay aligned.
     */
    var leftInset = 0f

    /**
     * List order is on-screen order, and the index passed to onFrameTap is a position in this
     * list.
     */
    var frames: List<ExportFrameItem> = emptyList()
        set(value) { field = value; invalidate() }

    /** Optional: resolves a frameId to its image file path for thumbnail loading. */
    var pathResolver: ((String) -> String?)? = null

    /**
     * Matched against frameId to choose which single block gets the outline; null outlines none.
     */
    var selectedFrameId: String? = null
        set(value) { field = value; invalidate() }

    /**
     * Zero or negative stops drawing; in the tap test every width becomes zero, so taps go to
     * onBlankTap. Example: 500 ms at 0.1 px/ms is 50 px.
     */
    var pxPerMs = 0f
        set(value) { field = value; invalidate() }

    var onFrameTap: ((Int) -> Unit)? = null
    var onBlankTap: (() -> Unit)? = null

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.md_colorFillTonal)
    }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.md_outlineVariant)
        strokeWidth = Dimens.dp(1f).toFloat()
    }
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.md_primary)
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dp(2f).toFloat()
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.md_onSurface)
        textSize = Dimens.dp(9f).toFloat()
    }
    private val labelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#99000000")
    }
    private val srcRect = Rect()
    private val dstRect = RectF()
    /**
     * Keyed by resolved file path; sizeOf counts bytes, so the budget is a sixteenth of max heap,
     * e.g. 16 MB on a 256 MB heap.
     */
    val cache = object : LruCache<String, Bitmap>(
        (Runtime.getRuntime().maxMemory() / 16).toInt()
    ) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }
    /**
     * Core threads may time out after 30 s idle, so the pool holds no threads while nothing is
     * decoding.
     */
    private val loadExecutor = Executors.newFixedThreadPool(2).also {
        (it as ThreadPoolExecutor).setKeepAliveTime(30, TimeUnit.SECONDS)
        it.allowCoreThreadTimeOut(true)
    }
    /**
     * Paths with a decode in flight; a concurrent set because onDraw adds on the UI thread and
     * workers remove.
     */
    @JvmField val pendingKeys = ConcurrentHashMap.newKeySet<String>()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pxPerMs <= 0f || frames.isEmpty()) return

        var x = leftInset
        frames.forEachIndexed { index, frame ->
            val blockWidth = frame.durationMs * pxPerMs
            val rect = RectF(x, 0f, x + blockWidth, height.toFloat())

            // Skip off-screen
            if (rect.right <= 0 || rect.left >= measuredWidth) { x += blockWidth; return@forEachIndexed }

            // Draw rounded background block
            canvas.drawRoundRect(rect, Dimens.dp(3f).toFloat(), Dimens.dp(3f).toFloat(), fillPaint)

            // Load and draw thumbnail
            val pngPath = pathResolver?.invoke(frame.frameId)
            if (pngPath != null) {
                val bitmap = cache.get(pngPath)
                if (bitmap != null && !bitmap.isRecycled) {
                    // 2 dp rounded to px, e.g. density 2.625 gives 5 px per side.
                    val padding = (2 * App.app.resources.displayMetrics.density + 0.5f).toInt()
                    val availW = rect.width() - padding * 2
                    val availH = rect.height() - padding * 2
                    if (availW > 0 && availH > 0) {
                        val scaleW = availW.toFloat() / bitmap.width
                        val scaleH = availH.toFloat() / bitmap.height
                        // The smaller ratio keeps aspect and fits both sides, e.g. an 80x40 area
                        // and a 160x160 bitmap give scale 0.25 and a centred 40x40 image.
                        val scale = minOf(scaleW, scaleH)
                        val dstW = bitmap.width * scale
                        val dstH = bitmap.height * scale
                        srcRect.set(0, 0, bitmap.width, bitmap.height)
                        dstRect.set(
                            rect.centerX() - dstW / 2,
                            rect.centerY() - dstH / 2,
                            rect.centerX() + dstW / 2,
                            rect.centerY() + dstH / 2
                        )
                        canvas.drawBitmap(bitmap, srcRect, dstRect, null)
                    }
                } else if (!pendingKeys.contains(pngPath)) {
                    pendingKeys.add(pngPath)
                    loadExecutor.execute {
                        val loaded = BitmapFactory.decodeFile(pngPath)
                        if (loaded != null) {
                            // Put runs before remove, so a draw sees the path either pending or
                            // cached and never queues a duplicate.
                            cache.put(pngPath, loaded)
                            pendingKeys.remove(pngPath)
                            // invalidate must run on the UI thread, so the worker posts it.
                            post { invalidate() }
                        } else {
                            // A failed decode frees the key, so a later draw retries it.
                            pendingKeys.remove(pngPath)
                        }
                    }
                }
            }

            // Duration label
            if (blockWidth > Dimens.dp(22f)) {
                // E.g. 400 becomes "400ms" and 1500 becomes "1.5s"; Locale.US keeps the decimal
                // point a dot.
                val text = if (frame.durationMs < 1000L) "${frame.durationMs}ms"
                           else "%.1fs".format(Locale.US, frame.durationMs / 1000f)
                // Dark strip at the bottom left, as wide as the text plus 2 dp on each side.
                val bgRect = RectF(rect.left, rect.bottom - Dimens.dp(13f), rect.left + labelPaint.measureText(text) + Dimens.dp(4f), rect.bottom)
                canvas.drawRect(bgRect, labelBackgroundPaint)
                canvas.drawText(text, rect.left + Dimens.dp(2f), rect.bottom - Dimens.dp(3f), labelPaint)
            }

            // Divider on right
            if (index < frames.size - 1) {
                canvas.drawLine(rect.right, 0f, rect.right, height.toFloat(), dividerPaint)
            }

            // Selection highlight
            if (frame.frameId == selectedFrameId) {
                // Inset by half the stroke so the outline stays inside the block.
                canvas.drawRoundRect(
                    rect.left + selectionPaint.strokeWidth / 2,
                    selectionPaint.strokeWidth / 2,
                    rect.right - selectionPaint.strokeWidth / 2,
                    rect.bottom - selectionPaint.strokeWidth / 2,
                    Dimens.dp(3f).toFloat(), Dimens.dp(3f).toFloat(), selectionPaint
                )
            }

            x += blockWidth
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val tx = e.x - leftInset
            var acc = 0f
            var hitIndex = INDEX_NONE
            for ((i, item) in frames.withIndex()) {
                val bw = item.durationMs * pxPerMs
                // Half-open ranges send a tap exactly on a boundary to the right-hand block.
                if (tx >= acc && tx < acc + bw) { hitIndex = i; break }
                acc += bw
            }
            // Taps left of the first block or past the last, or with no frames, count as blank.
            if (hitIndex >= 0) onFrameTap?.invoke(hitIndex)
            else onBlankTap?.invoke()
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Always consuming, including ACTION_DOWN, lets the detector receive the whole gesture.
        return true
    }

    private companion object {
        private const val INDEX_NONE = -1
    }
}
