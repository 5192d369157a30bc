package cn.bririlia.animmaker.page.create_video.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.brushes2.ExportTimeline
import app.timeline.TrackView
import app.timeline.ViewTouchListener
import app.ui.runtime.Dimens

/**
 * The create-video timeline: a time ruler, the camera key track, the frame track and the audio
 * tracks, stacked in one horizontal scroller. The playhead is the centre line, so the position
 * under it is scrollX / pxPerMs.
 */
class FrameTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var timeline: ExportTimeline? = null

    /** Zoom: pixels per second of timeline. */
    var pxPerSecond = 100f

    /** Called with the playhead position when a scroll gesture ends. */
    @JvmField var seekListener: ((Long) -> Unit)? = null

    val scrollContainer = HorizontalScrollView(context)
    private val content = LinearLayout(context)
    val rulerView = TimeRulerView(context, null)
    val trackView = TrackView(context)
    val frameTrack = FrameTrackView(context, null)
    val audioTrack = AudioTrackView(context, null)

    /** Loads and caches the frame thumbnails. */
    val thumbnailLoader: FrameTrackView get() = frameTrack

    val selectedFrameId: String?
        get() = frameTrack.selectedFrameId

    /** A negative id means no clip is selected. */
    val selectedClipId: Long
        get() = audioTrack.selectedClipId

    fun setSelectedFrameId(frameId: String?) {
        frameTrack.selectedFrameId = frameId
    }

    fun setSelectedClipId(clipId: Long) {
        audioTrack.selectedClipId = clipId
    }

    /** The time under the playhead, within 0..total duration. */
    val currentPositionMs: Long
        get() {
            val pxPerMs = pxPerSecond / 1000f
            val total = timeline?.getTotalDurationMs() ?: 0L
            return (scrollContainer.scrollX / pxPerMs).toLong().coerceIn(0L, total)
        }

    private val playheadPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(2131099874)
        strokeWidth = Dimens.dp(2f).toFloat()
    }

    init {
        setWillNotDraw(false)
        content.orientation = LinearLayout.VERTICAL
        content.addView(rulerView, LinearLayout.LayoutParams(0, Dimens.dp(16f).toInt()))
        content.addView(trackView, LinearLayout.LayoutParams(0, Dimens.dp(24f).toInt()))
        content.addView(frameTrack, LinearLayout.LayoutParams(0, Dimens.dp(48f).toInt()))
        content.addView(audioTrack, LinearLayout.LayoutParams(0, 0, 1f))
        scrollContainer.isHorizontalScrollBarEnabled = false
        scrollContainer.addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        scrollContainer.setOnTouchListener(ViewTouchListener(this, 0))
        addView(scrollContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Hands the timeline to every track. With relayout the content width is recomputed: the
     * timeline length plus half the view width on each side, so both ends can reach the playhead.
     */
    fun refresh(relayout: Boolean) {
        val tl = timeline
        val pxPerMs = pxPerSecond / 1000f
        val total = tl?.getTotalDurationMs() ?: 0L
        val inset = width / 2f
        rulerView.leftInset = inset
        rulerView.pxPerMs = pxPerMs
        rulerView.totalDurationMs = total
        trackView.leftInset = inset
        trackView.pxPerMs = pxPerMs
        trackView.totalDurationMs = total
        frameTrack.leftInset = inset
        frameTrack.pxPerMs = pxPerMs
        frameTrack.frames = tl?.frames ?: emptyList()
        audioTrack.leftInset = inset
        audioTrack.pxPerMs = pxPerMs
        audioTrack.totalDurationMs = total
        audioTrack.clips = tl?.audios ?: emptyList()
        if (relayout) {
            val contentWidth = (total * pxPerMs + inset * 2).toInt()
            for (i in 0 until content.childCount) {
                content.getChildAt(i).layoutParams.width = contentWidth
            }
            content.requestLayout()
        }
        rulerView.invalidate()
        trackView.invalidate()
        frameTrack.invalidate()
        audioTrack.invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The inset depends on the width, so the tracks are laid out again.
        post { refresh(true) }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val x = width / 2f
        canvas.drawLine(x, 0f, x, height.toFloat(), playheadPaint)
    }
}
