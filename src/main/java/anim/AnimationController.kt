package anim

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Plays a list of still images (files or assets) as a frame animation inside [view]: frames are
 * decoded one at a time on the main thread at [frameInterval] ms, the view is invalidated, and
 * its onDraw hands the canvas to [draw], which places the frame by [scaleType].
 */
class AnimationController(private val view: View) {

    /** One frame: an image file path ([type] [FROM_FILE]) or an asset path ([FROM_ASSETS]). */
    class Frame(val path: String, val type: Int)

    interface AnimationListener {
        fun onAnimationStart()
        fun onAnimationEnd()
        fun onProgress(progress: Float, currentFrameIndex: Int, totalFrameCount: Int)
    }

    enum class RepeatMode { ONCE, INFINITE, REVERSE_ONCE, REVERSE_INFINITE }

    enum class ScaleType { FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_CROP, CENTER_INSIDE }

    var autoPlay = true
    var repeatMode = RepeatMode.INFINITE
    var scaleType = ScaleType.CENTER
    /** Decode each frame into the previous frame's bitmap when the sizes allow it. */
    var supportInBitmap = true
    var frameInterval = 42f
    var listener: AnimationListener? = null

    private val handler = Handler(Looper.getMainLooper())
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val drawMatrix = Matrix()
    private var frames: List<Frame> = emptyList()
    private var position = 0
    private var step = 1
    /** Frames shown since start; the index reported to the listener keeps counting over loops. */
    private var shown = 0
    private var current: Bitmap? = null
    var isPlaying = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!isPlaying) return
            showFrame(position)
            listener?.onProgress((position + 1f) / frames.size, shown, frames.size)
            shown++
            if (!advance()) {
                isPlaying = false
                listener?.onAnimationEnd()
                return
            }
            handler.postDelayed(this, frameInterval.toLong().coerceAtLeast(1L))
        }
    }

    /** Replaces the frames; plays them from the first when [autoPlay] is set. */
    fun play(newFrames: List<Frame>) {
        stop()
        frames = newFrames.toList()
        position = 0
        step = 1
        shown = 0
        if (frames.isEmpty()) return
        if (autoPlay) start() else showFrame(0)
    }

    fun start() {
        if (isPlaying || frames.isEmpty()) return
        isPlaying = true
        listener?.onAnimationStart()
        handler.post(tick)
    }

    fun stop() {
        if (!isPlaying) return
        isPlaying = false
        handler.removeCallbacks(tick)
        listener?.onAnimationEnd()
    }

    /** Frees the frame bitmap; call when the view goes away. */
    fun release() {
        stop()
        current?.recycle()
        current = null
    }

    /** Moves to the next frame by [repeatMode]; false when a one-shot mode has finished. */
    private fun advance(): Boolean {
        if (frames.size == 1) return repeatMode == RepeatMode.INFINITE || repeatMode == RepeatMode.REVERSE_INFINITE
        val next = position + step
        when (repeatMode) {
            RepeatMode.ONCE -> if (next >= frames.size) return false
            RepeatMode.INFINITE -> {
                position = next % frames.size
                return true
            }
            RepeatMode.REVERSE_ONCE -> if (next >= frames.size) {
                step = -1
            } else if (next < 0) return false
            RepeatMode.REVERSE_INFINITE -> if (next >= frames.size || next < 0) step = -step
        }
        position += step
        return true
    }

    private fun showFrame(index: Int) {
        val frame = frames.getOrNull(index) ?: return
        val options = BitmapFactory.Options().apply {
            inMutable = true
            val reuse = current
            if (supportInBitmap && reuse != null && !reuse.isRecycled) inBitmap = reuse
        }
        val decoded = try {
            decode(frame, options)
        } catch (e: IllegalArgumentException) {
            // The previous bitmap cannot hold this frame: decode into a new one.
            options.inBitmap = null
            decode(frame, options)
        } ?: options.inBitmap?.let {
            // A file decode reports the same failure as null: retry into a new bitmap.
            options.inBitmap = null
            decode(frame, options)
        } ?: return
        if (decoded !== current) current = decoded
        view.invalidate()
    }

    private fun decode(frame: Frame, options: BitmapFactory.Options): Bitmap? =
        if (frame.type == FROM_ASSETS) {
            view.context.assets.open(frame.path).use { BitmapFactory.decodeStream(it, null, options) }
        } else {
            BitmapFactory.decodeFile(frame.path, options)
        }

    /** Draws the current frame into the view's content area. */
    fun draw(canvas: Canvas) {
        val bitmap = current ?: return
        if (bitmap.isRecycled) return
        val vw = (view.width - view.paddingLeft - view.paddingRight).toFloat()
        val vh = (view.height - view.paddingTop - view.paddingBottom).toFloat()
        val bw = bitmap.width.toFloat()
        val bh = bitmap.height.toFloat()
        if (vw <= 0f || vh <= 0f || bw <= 0f || bh <= 0f) return
        val src = RectF(0f, 0f, bw, bh)
        val dst = RectF(0f, 0f, vw, vh)
        drawMatrix.reset()
        when (scaleType) {
            ScaleType.FIT_XY -> drawMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL)
            ScaleType.FIT_START -> drawMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START)
            ScaleType.FIT_CENTER -> drawMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
            ScaleType.FIT_END -> drawMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END)
            ScaleType.CENTER -> drawMatrix.setTranslate((vw - bw) / 2f, (vh - bh) / 2f)
            ScaleType.CENTER_CROP -> {
                val scale = maxOf(vw / bw, vh / bh)
                drawMatrix.setScale(scale, scale)
                drawMatrix.postTranslate((vw - bw * scale) / 2f, (vh - bh * scale) / 2f)
            }
            ScaleType.CENTER_INSIDE -> {
                val scale = minOf(1f, vw / bw, vh / bh)
                drawMatrix.setScale(scale, scale)
                drawMatrix.postTranslate((vw - bw * scale) / 2f, (vh - bh * scale) / 2f)
            }
        }
        drawMatrix.postTranslate(view.paddingLeft.toFloat(), view.paddingTop.toFloat())
        canvas.drawBitmap(bitmap, drawMatrix, paint)
    }

    companion object {
        const val FROM_FILE = 0
        const val FROM_ASSETS = 1
    }
}
