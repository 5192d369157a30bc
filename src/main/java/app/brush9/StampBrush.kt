package app.brush9

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.SystemClock
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Bitmap stamp brush. Each dab draws the source bitmap fitted so that its long edge
 * equals the brush [size], squashed vertically by [aspectRatio], with optional
 * scatter, rotation and scale jitter, flipping and a dab rate limit.
 */
class StampBrush(
    private val sourceBitmap: Bitmap,
    initialSize: Int,
    initialSpacing: Int,
    /** Dab spacing as a fraction of the brush size (0.01..2.5). */
    var sizeScale: Float,
    initialOpacity: Int,
    name: String,
) : Brush(initialSize, initialSpacing, 1, initialOpacity, name) {

    /** Scatter radius as a fraction of the brush size (0..1). */
    var flow3: Float = 0f
    /** Random scale jitter within the stroke (0..100%). */
    var scaleJitter: Float = 0f
    /** Random rotation jitter within the stroke (0..1, ±0.5 turn). */
    var angleJitter: Float = 0f
    /** Base rotation in degrees, added to the stroke direction. */
    var baseRotation: Float = 0f
    /** Rotate the tip to the stroke direction. */
    var followDirection: Boolean = false
    var flipHorizontal: Boolean = false
    var flipVertical: Boolean = false
    /** Limit dab drawing to [rateHz] dabs per second. */
    var rateLimited: Boolean = false
    var rateHz: Float = 30f

    /** Stamp height relative to its fitted height (0.01..1). */
    var aspectRatio: Float = 1f
    /** Multiplier on the paint alpha while the stamp is rendered. */
    var alphaScale: Float = 1f

    private val random = Random(System.nanoTime())
    private var stamp: Bitmap? = null
    private var stampOffsetX = 0f
    private var stampOffsetY = 0f
    /** While false, the first dab of a stroke still lands on the seed point. */
    private var started = false
    /** Frame time of the last drawn dab, for rate limiting. */
    private var lastDrawTime = 0L

    override fun setOpacity(value: Int) {
            super.setOpacity(value)
            // The stamp is drawn later with no paint, so the new alpha has to be baked in by
            // rebuilding it.
            rebuildStamp()
        }

    override fun paintAt(i: Int) {
        // The colour's alpha is forced to 0xff so opacity comes only from the paint alpha.
        // SRC_ATOP tints the source pixels while keeping the bitmap's own transparency as the
        // shape.
        paint.colorFilter = PorterDuffColorFilter(
            i or (0xff shl 24),
            PorterDuff.Mode.SRC_ATOP,
        )
        rebuildStamp()
    }

    /** The dab step follows [sizeScale] times the brush size, at least 1px. */
    override fun setPressure(value: Float) {
            super.setPressure(value)
            // With sizeScale 0.25 at size 40 the step is 10px. At size 2 with the 0.01 floor it
            // would be 0.02, raised to 1px so the dab loop always advances.
            paintThreshold = Math.max(1f, sizeScale.coerceIn(0.01f, 2.5f) * Math.max(size, 1).toFloat())
            rebuildStamp()
        }

    override fun getRadius(): Float =
        Math.max(if (paintThreshold < 4f) paintThreshold else 4f, 1f)

    /** Larger half-extent of the stamp, padded by the scatter radius and an 8px margin, doubled. */
    override fun getSize(): Int {
            val bw = Math.max(sourceBitmap.width, 1)
            val bh = Math.max(sourceBitmap.height, 1)
            val longEdge = Math.max(size, 1)
            val w = Math.max(1, (bw * (longEdge.toFloat() / Math.max(bw, bh))).roundToInt()) / 2f
            val h = bh * (longEdge.toFloat() / Math.max(bw, bh))
            val base = Math.max(w, Math.max(1, (aspectRatio.coerceIn(0.01f, 1f) * h).roundToInt()) / 2f)
            val scatter = flow3.coerceIn(0f, 1f) * longEdge.toFloat()
            // Worked: a 200x100 source at size 50 fits to 50x25, giving half-width 25 and
            // half-height 12.5 at aspectRatio 1, so base is 25. flow3 0.5 adds 25 of scatter,
            // giving (25+25+8)*2 = 116.
            return Math.max(1, (scatter + base + 8f).roundToInt()) * 2
        }

    /**
     * Shorter moves draw nothing and leave lastDrawnPoint in place, so distance builds up across
     * calls until a full spacing step is reached.
     */
    override fun drawSegment(canvas: Canvas, lastDrawnPoint: FloatArray, xn: Float, yn: Float) {
        val dx = xn - lastDrawnPoint[0]
        val dy = yn - lastDrawnPoint[1]
        val dist = sqrt(dx * dx + dy * dy)
        if (dist < paintThreshold) return
        val stepT = paintThreshold / dist
        // Rotate the tip to the stroke direction (frozen for the whole segment).
        val segAngle = if (followDirection && (dx != 0f || dy != 0f)) {
            Math.min(180f, Math.max(-180f, Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()))
        } else 0f
        // Worked: dist 25 with spacing 10 gives stepT 0.4. A fresh stroke dabs at t 0, 0.4 and
        // 0.8; a continued one dabs at 0.4 and 0.8, since the dab at t 0 was already drawn by the
        // previous segment.
        var t = if (started) stepT else 0f
        var dabT = 0f
        while (t <= 1f) {
            val dX = t * dx + lastDrawnPoint[0]
            val dY = t * dy + lastDrawnPoint[1]
            drawStamp(canvas, dX, dY, segAngle)
            dabT = t
            t += stepT
        }
        val ddx = dabT * dx
        val ddy = dabT * dy
        // The point advances only to the last dab (20px of 25 above), so the 5px remainder counts
        // toward the next segment's spacing.
        lastDrawnPoint[0] = lastDrawnPoint[0] + ddx
        lastDrawnPoint[1] = lastDrawnPoint[1] + ddy
        started = true
    }

    override fun drawPoint(canvas: Canvas, x: Float, y: Float) {
        drawStamp(canvas, x, y, 0f)
        // Marks the stroke as started so the next segment skips its t = 0 dab.
        started = true
    }

    /** Draw one dab centred on the point: scatter / rotation / scale jitter, flip, then blit. */
    private fun drawStamp(canvas: Canvas, dabX: Float, dabY: Float, angle: Float) {
        // Nothing is drawn until rebuildStamp has run from the opacity, paint colour or spacing
        // setters.
        val s = stamp ?: return
        if (rateLimited) {
            val interval = (1000f / rateHz.coerceAtLeast(1f)).toLong()
            val now = SystemClock.uptimeMillis()
            // rateHz 30 gives a 33ms interval, and values under 1 count as 1, one dab per second.
            // A skipped dab still moves drawSegment's last drawn point.
            if (now - lastDrawTime < interval) return
            lastDrawTime = now
        }

        var cx = dabX
        var cy = dabY
        val scatterR = flow3.coerceIn(0f, 1f) * Math.max(size, 1).toFloat()
        if (scatterR > 0f) {
            // The square root spreads offsets evenly over the disc's area instead of bunching them
            // at the centre.
            val dist = scatterR * sqrt(random.nextFloat())
            val a = random.nextFloat() * 2f * Math.PI.toFloat()
            cx += cos(a.toDouble()).toFloat() * dist
            cy += dist * sin(a.toDouble()).toFloat()
        }
        var deg = baseRotation + angle
        if (angleJitter > 0f) {
            val jitter = random.nextFloat()
            // angleJitter 0.5 allows up to 90 degrees either way.
            deg += angleJitter.coerceIn(0f, 1f) * (jitter * 2f - 1f) * 180f
        }
        val scale = if (scaleJitter > 0f) {
            // nextFloat lies in [0,1), so scaleJitter 0.4 gives a scale in [0.6, 1). Jitter never
            // enlarges the stamp.
            1f - (1f - random.nextFloat()) * scaleJitter.coerceIn(0f, 1f)
        } else 1f

        // Translating first makes rotation, scale and flips pivot on the dab centre. Drawing at
        // minus half the stamp size then centres it there.
        val save = canvas.save()
        canvas.translate(cx, cy)
        if (deg != 0f) canvas.rotate(deg)
        if (scale != 1f) canvas.scale(scale, scale)
        if (flipHorizontal || flipVertical) {
            canvas.scale(if (flipHorizontal) -1f else 1f, if (flipVertical) -1f else 1f)
        }
        // No paint is passed here, so tint and alpha come only from the stamp built in
        // rebuildStamp.
        canvas.drawBitmap(s, -stampOffsetX, -stampOffsetY, null)
        canvas.restoreToCount(save)
    }

    /**
     * Render the source bitmap into the cached stamp: the long edge is fitted to the
     * brush [size] and the height is scaled by [aspectRatio], drawn with the current
     * paint (colour filter) and its alpha scaled by [alphaScale].
     */
    private fun rebuildStamp() {
        val scale = Math.max(size, 1)
        val bw = Math.max(sourceBitmap.width, 1)
        val bh = Math.max(sourceBitmap.height, 1)

        val w = Math.max(1, (bw * (scale.toFloat() / Math.max(bw, bh))).roundToInt())
        val h = bh * (scale.toFloat() / Math.max(bw, bh))
        val ratio = aspectRatio.coerceIn(0.01f, 1f)
        val stampW = w
        val stampH = Math.max(1, (ratio * h).roundToInt())
        val bmp = Bitmap.createBitmap(stampW, stampH, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // Scale the shared paint's alpha only while the stamp is drawn.
        val base = paint.alpha
        // alphaScale 0.5 on alpha 200 draws at 100. The finally restores the shared paint's alpha
        // even if drawing throws.
        paint.alpha = (base.toFloat() * alphaScale).toInt().coerceIn(0, 255)
        try {
            c.drawBitmap(sourceBitmap, null, Rect(0, 0, stampW, stampH), paint)
        } finally {
            paint.alpha = base
        }
        stamp = bmp
        stampOffsetX = stampW / 2f
        stampOffsetY = stampH / 2f
    }
}
