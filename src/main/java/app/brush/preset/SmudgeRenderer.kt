/*
 * Applies a smudge stroke directly to the pixels of bitmap. Each dab copies color from where the
 * previous dab sat, or uses an average color around that spot, can tint it toward the brush color,
 * and blends it into the canvas. The blend is weighted by a tip coverage mask and an optional
 * repeating texture. prepare must run first with a PenBrush to set the tip stamp and texture.
 * addPoints then walks incoming x, y pairs in fixed steps, carrying the walk position and last dab
 * center across calls until a buffer with count 0 restarts the stroke; circular brushes pixelate
 * blocks instead.
 */
package app.brush.preset

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import app.bitmapcache.PointBuffer
import brush.PenBrush
import brush3.Brush
import brush3.Painter
import java.util.Random
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.roundToInt

/**
 * The smudge tool as a brush3 [Painter]: picks up the canvas color under the previous dab
 * (or an averaged color around it), optionally tints it with the brush color and blends it
 * into the current dab, shaped by the brush tip and an optional tiling texture.
 */
class SmudgeRenderer : Painter {

    /**
     * Target pixels, read and written in place; addPoints and draw do nothing while it is null or
     * recycled.
     */
    var bitmap: Bitmap? = null
    /**
     * Read by prepare to open the overlay texture under the smudge/ folder; tip images in
     * loadCached come from BrushTexture.assets instead.
     */
    var assets: AssetManager? = null
    private var brush: PenBrush? = null
    /**
     * Tip stamp chosen in prepare; scaledSize and the coverage step read it, and non-circular dabs
     * are skipped while it is null.
     */
    private var stamp: BrushTexture? = null
    /**
     * Per-pixel multiplier in 0..1 for the overlay texture, texW by texH, row-major; null when no
     * texture is set or it failed to load.
     */
    private var textureAlpha: FloatArray? = null
    private var texW = 0
    private var texH = 0
    /**
     * Random tiling offset picked per stroke, so the texture does not always start at the canvas
     * origin.
     */
    private var texStartX = 0
    private var texStartY = 0

    /**
     * Center of the most recent dab; the next dab picks up color from around this point.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var started = false
    /**
     * Walk position along the stroke, advanced one step at a time; it trails the latest input
     * point by less than one step.
     */
    private var prevX = 0f
    private var prevY = 0f

    private var color = Color.BLACK
    private var opacity = 1f
    private var rnd = Random()
    /**
     * Tip coverage for a w by h dab, row-major; cachedW and cachedH record the size it was last
     * built for, with -1 meaning it must be rebuilt.
     */
    private var cur = FloatArray(0)
    private var cachedW = -1
    private var cachedH = -1
    /**
     * ARGB buffers for the clipped dab rect: dab holds the picked-up color and buf the canvas
     * pixels being blended; scratch holds the block averaged when segments is nonzero.
     */
    private var dab = IntArray(0)
    private var buf = IntArray(0)
    private var scratch = IntArray(0)

    /**
     * Both are no-ops; the drawing area comes from the bitmap's own width and height.
     */
    override fun setBounds(width: Int, height: Int) {}
    override fun setInverted(inverted: Boolean) {}

    /**
     * Ignores any brush that is not a PenBrush, leaving the earlier state in place.
     */
    override fun prepare(brush: Brush) {
        if (brush !is PenBrush) return
        this.brush = brush
        color = brush.paint.color
        // opacity is a percent: 40 becomes 0.4, and values above 100 clamp to 1.
        opacity = (brush.opacity / 100f).coerceIn(0f, 1f)
        stamp = when {
            // Custom tip images loaded from the assets.
            brush.tipAssets.isNotEmpty() -> loadCached(brush.tipAssets)
            brush.randomTip -> BrushTexture(
                emptyList(), 0, 0, true,
                brush.jitter, brush.jitterRange, brush.scatter, brush.useScatter,
                brush.flow2, brush.flowMin,
            )
            else -> BrushTexture.of(
                brush.jitter, brush.jitterRange, brush.scatter, brush.useScatter,
                brush.flow2, brush.flowMin,
            )
        }
        // A new stamp makes the cached coverage mask invalid.
        cachedW = -1; cachedH = -1
        textureAlpha = null
        // Optional texture that modulates the coverage of each dab.
        if (brush.textureAsset.isNotEmpty()) {
            assets?.let { am ->
                val tex = try { am.open("smudge/" + brush.textureAsset).use { BitmapFactory.decodeStream(it) } } catch (_: Throwable) { null }
                if (tex != null) {
                    // The texture is scaled by textureScale but never below 2 pixels per side,
                    // e.g. 100 px at 0.01 gives 2.
                    val w = max((tex.width * brush.textureScale).roundToInt(), 2)
                    val h = max((tex.height * brush.textureScale).roundToInt(), 2)
                    val scaled = if (w != tex.width || h != tex.height) Bitmap.createScaledBitmap(tex, w, h, true) else tex
                    val px = IntArray(w * h); scaled.getPixels(px, 0, w, 0, 0, w, h)
                    // The pixels are already copied out, so both bitmaps can be freed; scaled is
                    // recycled only when it is a separate bitmap.
                    if (scaled != tex) scaled.recycle(); tex.recycle()
                    val a = FloatArray(w * h)
                    for (i in a.indices) {
                        val c = px[i]; val A = ((c ushr 24) and 0xFF) / 255f
                        // Luminance with weights 11, 16 and 5 out of 32; dividing by 32 * 255 =
                        // 8160 maps it into 0..1.
                        val lum = (((c ushr 16) and 0xFF) * 11 + ((c ushr 8) and 0xFF) * 16 + (c and 0xFF) * 5) / 8160f
                        // Transparent pixels count as full coverage and opaque ones as their
                        // luminance: opaque black gives 0 and opaque white gives 1; useTexture
                        // inverts this.
                        val coverage = 1f - A + lum * A
                        a[i] = (if (brush.useTexture) 1f - coverage else coverage).coerceIn(0f, 1f)
                    }
                    textureAlpha = a; texW = w; texH = h
                }
            }
        }
    }

    /**
     * Reads points as interleaved x, y floats up to writePos. Because the walk state persists,
     * each call continues the stroke where the last one ended. A buffer with count 0 marks a
     * stroke start: it refreshes color and opacity, clears started and reseeds the random source.
     */
    override fun addPoints(drawingEvent: PointBuffer) {
        val canvas = bitmap ?: return
        if (canvas.isRecycled) return
        val b = brush ?: return
        if (drawingEvent.count == 0) {
            color = b.paint.color
            opacity = (b.opacity / 100f).coerceIn(0f, 1f)
            started = false
            rnd = Random()
            // nextInt needs a positive bound, hence the max with 1.
            if (textureAlpha != null) { texStartX = rnd.nextInt(max(texW, 1)); texStartY = rnd.nextInt(max(texH, 1)) }
        }
        // Every size and curve lookup in this call uses this one scale value.
        val p = drawingEvent.scale
        val data = drawingEvent.points
        val n = drawingEvent.writePos
        var i = 0
        // A trailing unpaired float is ignored.
        while (i + 1 < n) {
            val x = data[i]; val y = data[i + 1]
            if (!started) {
                started = true; prevX = x; prevY = y
                // Snaps the first dab center so its left and top edges land on whole pixels,
                // matching how later dabs round left and top.
                val ww = b.scaledSize(p); val hh = scaledSize(b, ww)
                lastX = (x - ww / 2f).roundToInt() + ww / 2f
                lastY = (y - hh / 2f).roundToInt() + hh / 2f
                if (b.isCircular) blurAt(b, x, y, canvas)
            } else {
                var guard = 0
                // Places dabs along the segment to the new point, at most 512 per point, leaving
                // any remainder shorter than one step for the next point.
                while (guard++ < 512) {
                    val dx = x - prevX; val dy = y - prevY
                    val sw = b.scaledSize(p)
                    val a: Float
                    val bd: Float
                    if (b.isCircular) {
                        a = b.sampleRate.toFloat()
                        bd = a
                    } else {
                        // a and bd are the step lengths along x and y; non-circular tips derive
                        // them from the dab width and from its computed height.
                        a = stepOf(sw, b.flowMax, b.useFlow, b.hardness)
                        bd = stepOf(scaledSize(b, sw), b.flowMax, b.useFlow, b.hardness)
                    }
                    // Step along the segment in units of the dab's radii.
                    val nx = dx / a; val ny = dy / bd
                    // dist is the squared distance in step units, and each pass moves prev exactly
                    // one step along that ellipse. E.g. with a = bd = 4 and dx = 10: dist is 6.25
                    // and inv 0.4, so prev moves 4, then 4 again, and the last 2 px stay pending.
                    val dist = ny * ny + nx * nx
                    if (dist < 1f) break
                    val inv = 1f / sqrt(dist)
                    prevX += dx * inv; prevY += dy * inv
                    // Circular brushes pixelate instead of stamping and leave lastX and lastY
                    // unchanged.
                    if (b.isCircular) { blurAt(b, prevX, prevY, canvas); continue }
                    val tex = stamp ?: continue

                    val w = b.scaledSize(p); val h = scaledSize(b, w)
                    // Position jitter applies only when pressureMin is positive and useVelocity is
                    // on; offsets are uniform within ±spread * vs on each axis.
                    val vs = if (b.pressureMin > 0f && b.useVelocity)
                        CurveEvaluator.evaluate(b.velocityCurve, p) * b.pressureMin else 0f
                    val spread = max(w, h).toFloat()
                    val jx = if (vs > 0f) (rnd.nextFloat() * 2f - 1f) * spread * vs else 0f
                    val jy = if (vs > 0f) (rnd.nextFloat() * 2f - 1f) * spread * vs else 0f
                    val left = (prevX + jx - w / 2f).roundToInt()
                    val top = (prevY + jy - h / 2f).roundToInt()
                    val cx = left + w / 2f; val cy = top + h / 2f
                    // The dab rect is clipped to the canvas; a dab fully off the canvas draws
                    // nothing but still becomes lastX and lastY.
                    val bx0 = max(left, 0); val by0 = max(top, 0)
                    val bx1 = min(left + w, canvas.width); val by1 = min(top + h, canvas.height)
                    if (bx1 > bx0 && by1 > by0) {
                        val rw = bx1 - bx0; val rh = by1 - by0
                        // Offset from this dab center back to the previous one, used to read the
                        // source pixels at the previous spot.
                        val ox = (lastX - cx).roundToInt(); val oy = (lastY - cy).roundToInt()
                        // Growing cur discards its contents, so the coverage cache is marked for
                        // rebuilding.
                        if (cur.size < w * h) { cur = FloatArray(w * h); cachedW = -1; cachedH = -1 }
                        if (dab.size < rw * rh) dab = IntArray(rw * rh)
                        if (buf.size < rw * rh) buf = IntArray(rw * rh)

                        // Dab strength comes from the rotation curve times rotationRange, clamped
                        // to 0..1, then scaled by opacity.
                        val intensity = (CurveEvaluator.evaluate(b.rotationCurve, p) * b.rotationRange).coerceIn(0f, 1f) * opacity
                        val widthTip = if (b.useWidthCurve) CurveEvaluator.evaluate(b.widthCurve, p) * b.baseWidth else 1f

                        // Color sample: the canvas under the previous dab, or the averaged color of a block around it.
                        val sample: Int
                        // segments 0 copies the pixels under the previous dab, shifted to this
                        // one, pixel by pixel; otherwise one averaged color fills the whole dab.
                        // In both cases alpha below 4 counts as nothing to smudge.
                        if (b.segments == 0) {
                            readRect(dab, rw, rh, bx0 + ox, by0 + oy, canvas)
                            var visible = false
                            for (k in 0 until rw * rh) {
                                // Any single pixel with alpha of 4 or more is enough to smudge.
                                if ((dab[k] ushr 24) >= 4) { visible = true; break }
                            }
                            sample = if (visible) 1 else 0
                        } else {
                            // Block size factor: the spacing curve clamped to 0..3 times spacing4,
                            // or 0 when the curve is off, which shrinks the block to 1 by 1.
                            val cr = if (b.useSpacingCurve) CurveEvaluator.evaluate(b.spacingCurve, p).coerceIn(0f, 3f) * b.spacing4 else 0f
                            val scx2 = left + ox + w / 2; val scy2 = top + oy + h / 2
                            // E.g. w = h = 20 and cr = 0.5 give a 10 by 10 block centered on the
                            // previous dab center.
                            val ssw = max((w * cr).roundToInt(), 1); val ssh = max((cr * h).roundToInt(), 1)
                            val sl = max(scx2 - ssw / 2, 0); val st2 = max(scy2 - ssh / 2, 0)
                            val srr = min(scx2 - ssw / 2 + ssw, canvas.width)
                            val sbb = min(scy2 - ssh / 2 + ssh, canvas.height)
                            val sampleColor = if (srr > sl && sbb > st2) {
                                val sw2 = srr - sl; val sh2 = sbb - st2
                                if (scratch.size < sw2 * sh2) scratch = IntArray(sw2 * sh2)
                                canvas.getPixels(scratch, 0, sw2, sl, st2, sw2, sh2)
                                var ra = 0f; var rr = 0f; var gg = 0f; var bb = 0f
                                val count = min(sw2 * sh2, scratch.size)
                                for (k in 0 until count) {
                                    // Channels are summed weighted by alpha so transparent pixels
                                    // do not darken the average; dividing by the mean alpha later
                                    // undoes that weighting.
                                    val s = scratch[k]; val pa = ((s ushr 24) and 0xFF) / 255f
                                    ra += pa; rr += ((s ushr 16) and 0xFF) / 255f * pa
                                    gg += ((s ushr 8) and 0xFF) / 255f * pa; bb += (s and 0xFF) / 255f * pa
                                }
                                if (count <= 0) 0 else {
                                    // E.g. one opaque red pixel and one transparent pixel: na is
                                    // 0.5 and the red sum is 1, so ir = 1 / 2 / 0.5 * 255 = 255
                                    // and alpha is 127.
                                    val na = ra / count
                                    if (na <= 0f) 0 else {
                                        val invA = 1f / na
                                        val ia = (na * 255f).toInt().coerceIn(0, 255)
                                        val ir = (rr / count * invA * 255f).roundToInt().coerceIn(0, 255)
                                        val ig = (gg / count * invA * 255f).roundToInt().coerceIn(0, 255)
                                        val ib = (bb / count * invA * 255f).roundToInt().coerceIn(0, 255)
                                        ib or (ir shl 16 or (ia shl 24) or (ig shl 8))
                                    }
                                }
                            } else 0
                            sample = if (((sampleColor ushr 24) and 0xFF) < 4) 0 else {
                                dab.fill(sampleColor, 0, rw * rh); 1
                            }
                        }

                        if (sample != 0) {
                            // Tint the picked-up color with the brush color.
                            val filled = b.useAlphaCurve
                            // Tint amount is alphaCurve * minWidth * intensity, capped at 1, times
                            // 1 - baseWidth but never less than 0.2. E.g. deposit 0.5 with
                            // baseWidth 0.9 gives 0.2 * 0.5 = 0.1.
                            val fa = if (filled) CurveEvaluator.evaluate(b.alphaCurve, p) * b.minWidth else 0f
                            val deposit = fa * intensity
                            val ca = if (deposit <= 0f) 0f else max(1f - b.baseWidth, 0.2f) * min(deposit, 1f)
                            if (ca > 0f) for (k in 0 until rw * rh) dab[k] = mixColor(dab[k], color, ca)

                            // Tip coverage; reused while a single fixed tip keeps its size.
                            val single = b.penIndex == 0 && tex.variants <= 1 && tex.flow >= 1f
                            if (!single || cachedW != w || cachedH != h) {
                                // Tip angle: random for penIndex 2, the direction from the last
                                // dab to this step for 1, otherwise unrotated.
                                val seed = when (b.penIndex) {
                                    2 -> rnd.nextFloat() * 2f * Math.PI.toFloat()
                                    1 -> atan2(prevY - lastY, prevX - lastX)
                                    else -> 0f
                                }
                                val ti = if (tex.variants > 1) rnd.nextInt(tex.variants) else 0
                                val out = cur; val r = rnd
                                if (tex.isTiled) {
                                    val tdata = tex.tiles[ti.coerceIn(0, tex.tiles.size - 1)]
                                    val ang = (tex.jitter + seed).toDouble()
                                    val ct = cos(ang).toFloat(); val st = sin(ang).toFloat()
                                    val aa = tex.width; val bb = tex.height
                                    val hasFlow = tex.flow < 1f
                                    var idx = 0
                                    for (yy in 0 until h) {
                                        val dy1 = (yy + 0.5f) - h / 2f
                                        for (xx in 0 until w) {
                                            val dx1 = (xx + 0.5f) - w / 2f
                                            // Maps the dab pixel into tile coordinates rotated by
                                            // ang. R scales the tile so its rotated bounding box
                                            // fits min(w, h), and mnx and mny shift the result by
                                            // that box's minimum corner.
                                            val alpha = (abs(ct) + abs(st)).let { if (it < 1e-6f) floatArrayOf(aa / 2f, bb / 2f) else run {
                                                val ss = min(w, h).toFloat()
                                                val R = ss / (it * aa)
                                                val sr = aa * R
                                                val pxs = sr * ct
                                                val mnx = min(0f, min(pxs, min((ct - st) * sr, -sr * st)))
                                                val mny = min(0f, min(sr * st, min((st + ct) * sr, pxs)))
                                                val xx2 = dx1 + w / 2f + mnx; val yy2 = h / 2f + dy1 + mny
                                                floatArrayOf((yy2 * st + (xx2 * ct)) / R, (yy2 * ct + (-xx2 * st)) / R)
                                            } }
                                            val a3 = alpha[0]; val b3 = alpha[1]
                                            var cov = 0f
                                            // Bilinear sampling; coordinates outside the tile give
                                            // zero coverage.
                                            if (a3 in 0f..aa - 1.001f && b3 in 0f..bb - 1.001f) {
                                                val ix = a3.toInt(); val iy = b3.toInt()
                                                val fx = a3 - ix; val fy = b3 - iy
                                                val ix1 = if (ix + 1 < aa) ix + 1 else ix
                                                val iy1 = if (iy + 1 < bb) iy + 1 else iy
                                                val r0 = tdata[iy * aa + ix]; val r1 = tdata[iy * aa + ix1]
                                                val r2 = tdata[iy1 * aa + ix]; val r3 = tdata[iy1 * aa + ix1]
                                                val gx = 1f - fx
                                                cov = (r3 * fx + r2 * gx) * fy + (1f - fy) * (r1 * fx + r0 * gx)
                                            }
                                            // With flow below 1, each covered pixel is kept with
                                            // probability flow, e.g. 0.7 keeps about 70 percent.
                                            if (hasFlow && cov > 0f && tex.flow < r.nextFloat()) cov = 0f
                                            out[idx++] = cov
                                        }
                                    }
                                } else if (tex.useScatter) tex.fill(w, h, seed, out, r, true)
                                else tex.fill(w, h, seed, out, r, false)
                                // The size is recorded only in the reusable case, so every other
                                // tip rebuilds cur for each dab.
                                if (single) { cachedW = w; cachedH = h }
                            }

                            // Blend the picked-up color into the canvas, weighted by coverage.
                            readRect(buf, rw, rh, bx0, by0, canvas)
                            val tex2 = textureAlpha
                            val mul = (widthTip * intensity).coerceIn(0f, 1f)
                            for (yy in 0 until rh) {
                                // curRow maps the clipped rect back into the full w-wide coverage
                                // mask, since clipping can cut off its top and left.
                                val row = yy * rw; val curRow = (yy + by0 - top) * w + (bx0 - left)
                                // Texture lookups wrap with a double modulo, so negative offsets
                                // still land in 0 until texH.
                                val taOff = if (tex2 != null) ((((by0 + yy - texStartY) % texH) + texH) % texH) * texW else 0
                                for (xx in 0 until rw) {
                                    val cvr = cur[curRow + xx]
                                    if (cvr <= 0f) continue
                                    val fc = if (tex2 == null) cvr else cvr * tex2[(((bx0 + xx - texStartX) % texW) + texW) % texW + taOff]
                                    if (fc <= 0f) continue
                                    val dst = buf[row + xx]
                                    val src = dab[row + xx]
                                    val t = fc * mul
                                    if (t <= 0f) continue
                                    val tC = if (t >= 1f) 1f else t
                                    val aB = ((dst ushr 24) and 0xFF) / 255f
                                    val aS = ((src ushr 24) and 0xFF) / 255f
                                    // Alpha is interpolated from the canvas to the picked-up color
                                    // by tC, and each channel is blended premultiplied and then
                                    // divided by oA. E.g. opaque black over opaque white at tC
                                    // 0.25 gives alpha 1 and red 0.75, stored as 191.
                                    val oA = ((aS - aB) * tC + aB)
                                    if (oA <= 0f) { buf[row + xx] = 0; continue }
                                    val keep = 1f - tC
                                    val oR = ((((dst ushr 16) and 0xFF) / 255f * aB) * keep + (((src ushr 16) and 0xFF) / 255f * aS * tC)) / oA
                                    val oG = ((((dst ushr 8) and 0xFF) / 255f * aB) * keep + (((src ushr 8) and 0xFF) / 255f * aS * tC)) / oA
                                    val oB = (((dst and 0xFF) / 255f * aB) * keep + ((src and 0xFF) / 255f * aS * tC)) / oA
                                    val ia = (oA * 255f).toInt().coerceIn(0, 255)
                                    val ir = (oR * 255f).toInt().coerceIn(0, 255)
                                    val ig = (oG * 255f).toInt().coerceIn(0, 255)
                                    buf[row + xx] = (oB * 255f).toInt().coerceIn(0, 255) or (ir shl 16 or (ia shl 24) or (ig shl 8))
                                }
                            }
                            // The pixels are written back before the next step, so the next dab
                            // can pick up this dab's result.
                            canvas.setPixels(buf, 0, rw, bx0, by0, rw, rh)
                        }
                    }
                    // This center becomes the pickup point for the next dab, even when the dab was
                    // off the canvas.
                    lastX = cx; lastY = cy
                }
            }
            i += 2
        }
    }

    /**
     * Only copies the bitmap onto canvas at the origin, unscaled; all pixel changes happen in
     * addPoints.
     */
    override fun draw(canvas: Canvas) {
        bitmap?.takeIf { !it.isRecycled }?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    /**
     * Pixelates a square of side size around (x, y) on a grid of s-pixel cells aligned to
     * multiples of s, where s is sampleRate but at least 2. Each clipped cell moves toward its
     * center pixel's color by opacity, so opacity 1 gives flat blocks. floorDiv keeps negative
     * starts aligned, e.g. s = 4 and a start of -3 give -4. It reuses buf from addPoints.
     */
    private fun blurAt(b: PenBrush, x: Float, y: Float, canvas: Bitmap) {
        var s = b.sampleRate; if (s < 2) s = 2
        val r = b.size / 2f; val op = opacity
        if (op <= 0f) return
        val x0 = Math.floorDiv((x - r).toInt(), s) * s
        val y0 = Math.floorDiv((y - r).toInt(), s) * s
        val x1 = (x + r).toInt(); val y1 = (y + r).toInt()
        var by = y0
        while (by < y1) { val sy=max(by,0); val ey=min(by+s,canvas.height); if(ey>sy){ var bx=x0; while(bx<x1){ val sx=max(bx,0); val ex=min(bx+s,canvas.width); if(ex>sx){ val col=canvas.getPixel((bx+s/2).coerceIn(0,canvas.width-1),(by+s/2).coerceIn(0,canvas.height-1)); val w=ex-sx; val h=ey-sy; if(buf.size<w*h) buf=IntArray(w*h); canvas.getPixels(buf,0,w,sx,sy,w,h); for(i in 0 until w*h) buf[i]=mixColor(buf[i],col,op); canvas.setPixels(buf,0,w,sx,sy,w,h) }; bx+=s } }; by+=s }
    }

    /**
     * Builds a stamp from the named images and caches it in BrushTexture.cache under their joined
     * names, so later prepare calls reuse it. Images that fail to open or decode are skipped, and
     * the width and height come from the last decoded one. If none load, a default stamp is cached
     * under the key.
     */
    private fun loadCached(names: List<String>): BrushTexture {
        if (names.isEmpty()) return BrushTexture.of(1f, 1f, 1f, false, 1f, 0f)
        val key = names.joinToString("|")
        BrushTexture.cache[key]?.let { return it }
        val am = BrushTexture.assets
        val tiles = ArrayList<FloatArray>(names.size); var w=0; var h=0
        if(am!=null) for(n in names){ val bmp=try{ am.open("smudge/$n").use{BitmapFactory.decodeStream(it)} }catch(_:Throwable){null}?:continue
            w=bmp.width; h=bmp.height; val px=IntArray(w*h); bmp.getPixels(px,0,w,0,0,w,h); bmp.recycle()
            val a=FloatArray(w*h)
            for(i in a.indices){ val c=px[i]
                // Coverage uses luminance only; the image alpha is ignored.
                a[i]=(((c ushr 16) and 0xFF)*11+((c ushr 8) and 0xFF)*16+(c and 0xFF)*5)/8160f }
            tiles.add(a) }
        val tex = if(tiles.isEmpty()) BrushTexture.of(1f,.9f,.9f,false,1f,0f) else BrushTexture(tiles,w,h,false,h.toFloat()/w,1f,1f,false,1f,0f)
        BrushTexture.cache[key]=tex; return tex
    }

    /** Distance between dabs: size times flowMax when useFlow is set, else hardness pixels; at least 1. */
    private fun stepOf(size: Int, flowMax: Float, useFlow: Boolean, hardness: Float): Float =
        max(if (useFlow) size * flowMax else hardness, 1f)

    /** from moved toward to by t (0 keeps from, 1 gives to), per ARGB channel. */
    private fun mixColor(from: Int, to: Int, t: Float): Int {
        fun ch(sh: Int): Int {
            val a = (from ushr sh) and 0xFF; val b = (to ushr sh) and 0xFF
            // E.g. a channel of 200 moved toward 100 at t 0.25 gives 175.
            return (a + (b - a) * t).roundToInt().coerceIn(0, 255) shl sh
        }
        return ch(24) or ch(16) or ch(8) or ch(0)
    }

    /**
     * Derives dab height from width: tiled stamps keep the tile's aspect ratio, others use the
     * brush jitter as the ratio, never under 2. E.g. width 20 with a tile 64 wide and 32 high
     * gives 10.
     */
    private fun scaledSize(b: PenBrush, s: Int): Int {
        val tex = stamp ?: return s
        val r = if (tex.isTiled) { if (tex.width>0) tex.height.toFloat()/tex.width else 1f } else b.jitter
        return max((s * r).roundToInt(), 2)
    }

    /**
     * Copies a w by h rect starting at (x, y) into out with stride w; parts outside src stay 0,
     * transparent black, so dabs at the edge pick up nothing there.
     */
    private fun readRect(out: IntArray, w: Int, h: Int, x: Int, y: Int, src: Bitmap) {
        if (x >= 0 && y >= 0 && x + w <= src.width && y + h <= src.height) {
            src.getPixels(out, 0, w, x, y, w, h)
        } else {
            out.fill(0, 0, w * h)
            val sy = max(y, 0); val ey = min(y + h, src.height)
            val sx = max(x, 0); val ex = min(x + w, src.width)
            if (ex > sx && ey > sy) {
                val lw = ex - sx
                // Copies row by row into the offset that matches the clipped origin.
                for (yy in sy until ey) src.getPixels(out, (sx - x) + (yy - y) * w, w, sx, yy, lw, 1)
            }
        }
    }
}
