// Reaches into kotlinx.coroutines internals (ContextScope, DispatchedTask, thread context helpers).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.brush6

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Environment
import android.os.StatFs
import android.renderscript.RSRuntimeException
import android.util.Log
import app.brush10.AppSettings
import app.brush10.Brush
import app.util.MathUtils
import imaging.RenderScriptBlur
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import app.brushes2.LayerFilterType
import service.ServiceClient
import storage.StorageInfo
import sync.ConditionFlag
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

/**
 * Gathers stateless helpers: bitmap filters that build a new ARGB_8888 bitmap from a source,
 * per-brush settings stored in AppSettings, a storage query and small coroutine scope utilities.
 * applyFilter is the entry point for filters: it reads integer slider values from a map, maps each
 * into its filter's own range and dispatches on the filter's ordinal to helpers such as
 * adjustColor, blur, convolve or addGlitch, turning any thrown error into null. Most pixel helpers
 * read the source with getPixels into an int array, compute a second array and write it into a
 * fresh bitmap, so the source is not modified. saveSettings, loadSettings, copySettings and
 * resetSettings share the key table SETTING_TYPES and the key format of settingKey, which must
 * stay in step for copies and resets to reach the keys that saveSettings writes.
 */
object BrushFilters {
    @JvmField
    var instance: ServiceClient? = null

    const val DEFAULT_FLAG = 0

    // Brush setting names with their stored type: b = boolean, f = float, i = int, s = string
    @JvmField
    val SETTING_TYPES: Array<Array<String>> = arrayOf(
        arrayOf("spread", "f"), arrayOf("size_jitter", "f"), arrayOf("opacity_jitter", "f"), arrayOf("normal_jitter", "f"),
        arrayOf("step_jitter", "f"), arrayOf("hue_jitter", "f"), arrayOf("sat_jitter", "f"), arrayOf("bright_jitter", "f"),
        arrayOf("rot_type", "i"), arrayOf("rot_angle", "f"), arrayOf("rot_jitter", "f"), arrayOf("rot_spin", "b"), arrayOf("rot_spin_amount", "f"),
        arrayOf("taper", "b"), arrayOf("taper_length", "f"), arrayOf("fade_taper", "b"), arrayOf("fade_length", "f"), arrayOf("size_mul", "f"),
        arrayOf("texture_opacity", "i"), arrayOf("eng_flow", "f"), arrayOf("eng_angle", "f"), arrayOf("eng_scatter", "f"),
        arrayOf("eng_fade", "f"), arrayOf("eng_softness", "f"), arrayOf("eng_ratio", "f"), arrayOf("eng_sharpness", "f"),
        arrayOf("eng_rotation", "f"), arrayOf("eng_composite_op", "s"), arrayOf("eng_anti_alias", "i"), arrayOf("eng_flip_x", "b"),
        arrayOf("eng_flip_y", "b"), arrayOf("eng_follow_dir", "b"), arrayOf("eng_jitter_angle", "f"), arrayOf("eng_jitter_size", "f"),
        arrayOf("eng_tex_en", "b"), arrayOf("eng_tex_scale", "f"), arrayOf("eng_tex_strength", "f"), arrayOf("eng_tex_mode", "s"),
        arrayOf("eng_tex_pattern", "s"), arrayOf("eng_airbrush", "b"), arrayOf("eng_airbrush_rate", "f"), arrayOf("eng_smudge_rate", "f"),
        arrayOf("eng_smudge_length", "f"), arrayOf("eng_color_rate", "f"), arrayOf("eng_tip_asset", "s")
    )

    @JvmField
    val conditionFalse: Any = ConditionFlag("CONDITION_FALSE", 1)

    /**
     * Draws the source once through a ColorMatrixColorFilter into a new bitmap of the same size;
     * Paint(3) sets the anti-alias and bitmap-filter flags. The matrix uses Android's 4x5 row
     * layout, so the fifth entry of each row is an offset on the 0..255 scale, not a fraction.
     */
    @JvmStatic
    fun applyColorMatrix(bitmap: Bitmap, colorMatrix: ColorMatrix): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(3)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
        return result
    }

    /**
     * Returns null when the source is recycled or when any branch throws, including out-of-memory
     * errors, since Throwable is caught. Slider values come from the map with 0 for a missing key,
     * so an empty map runs the chosen filter at its lowest setting. Each branch rescales its
     * value; for instance a radius of 100 gives 24 * 100 / 100 + 1 = 25 and a radius of 0 gives 1.
     */
    @JvmStatic
    fun applyFilter(context: Context?, filter: LayerFilterType, src: Bitmap, values: Map<String, Int>): Bitmap? {
        if (src.isRecycled) {
            return null
        }
        return try {
            // Dispatch is on the enum's position, so reordering LayerFilterType entries changes
            // which filter each constant runs; an ordinal past 13 throws and so yields null.
            when (filter.ordinal) {
                0 -> adjustColor(src, getIntValue(values, "hue"), getIntValue(values, "saturation"), getIntValue(values, "lightness"), getIntValue(values, "contrast"))
                1 -> adjustColorBalance(src, getIntValue(values, "red_cyan"), getIntValue(values, "green_magenta"), getIntValue(values, "yellow_blue"))
                // Radius 50 maps to round(12.0) + 1 = 13; blur clamps the final value to 1..25.
                2 -> blur(context, src, (getIntValue(values, "radius") * 24.0f / 100).roundToInt() + 1)
                // Directional smear: the source is drawn repeatedly over a copy of itself, shifted
                // one more pixel along the angle at each step. Angle values scale by 3.6, so 25
                // gives 90 degrees, a downward shift, since Y grows downward.
                3 -> {
                    val angle = getIntValue(values, "angle") * 3.6f
                    // Distance 100 gives round(59.0) + 1 = 60 steps; distance 0 still gives one
                    // step.
                    val radius = (getIntValue(values, "distance") * 59.0f / 100).roundToInt() + 1
                    val copy = copyBitmap(src)
                    val canvas = Canvas(copy)
                    val paint = Paint(2)
                    val radians = Math.toRadians(angle.toDouble())
                    val cos = Math.cos(radians).toFloat()
                    val sin = Math.sin(radians).toFloat()
                    for (step in 1..radius) {
                        // Each farther copy is fainter: step 1 draws at alpha 127, step 2 at 85
                        // and step 59 at 4, so the trail fades out.
                        paint.alpha = 255 / (step + 1)
                        canvas.drawBitmap(src, step * cos, step * sin, paint)
                    }
                    copy
                }
                // Zoom blur: 24 copies scaled about the bitmap center, growing from just above 1
                // to maxScale and each fainter than the last, drawn over a copy of the source.
                4 -> {
                    val strength = getIntValue(values, "strength")
                    val copy2 = copyBitmap(src)
                    val canvas2 = Canvas(copy2)
                    val paint2 = Paint(2)
                    val matrix = Matrix()
                    val centerX = src.width / 2.0f
                    val centerY = src.height / 2.0f
                    // Strength 100 gives maxScale 1.667, so step 12 draws at scale 1.333 and step
                    // 24 at 1.667; strength 0 makes every copy scale 1 and only stacks alpha.
                    val maxScale = strength / 150.0f + 1.0f
                    for (step in 1..24) {
                        val scale = (maxScale - 1.0f) * step / 24 + 1.0f
                        matrix.reset()
                        matrix.setScale(scale, scale, centerX, centerY)
                        paint2.alpha = 255 / (step + 1)
                        canvas2.drawBitmap(src, matrix, paint2)
                    }
                    copy2
                }
                // Strength 0 maps to 0.2 and 100 to 3.0 as the gradient multiplier used by emboss.
                5 -> emboss(src, getIntValue(values, "strength") * 2.8f / 100 + 0.2f)
                // Sharpen: a cross-shaped kernel whose weights sum to 1 (center 4a + 1 against
                // four neighbors of -a), so flat areas keep their color and edges are boosted.
                // Strength 100 gives a = 1.5 and a center weight of 7.
                6 -> {
                    val amount = getIntValue(values, "strength") / 100.0f * 1.5f
                    val negative = -amount
                    convolve(src, floatArrayOf(0.0f, negative, 0.0f, negative, amount * 4.0f + 1.0f, negative, 0.0f, negative, 0.0f), 0.0f)
                }
                // Inverts color: each RGB channel becomes 255 minus itself, while the alpha row
                // passes alpha through unchanged.
                7 -> applyColorMatrix(src, ColorMatrix(floatArrayOf(-1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, -1.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f)))
                // Strength 100 gives round(29.0) + 1 = 30 pixels of channel offset in radialBlur;
                // strength 0 gives 1.
                8 -> radialBlur(src, (getIntValue(values, "strength") * 29.0f / 100).roundToInt() + 1)
                9 -> {
                    // Alpha taken from inverted luminance, color kept
                    val strength = getIntValue(values, "strength") / 100.0f
                    val width = src.width
                    val height = src.height
                    val count = width * height
                    val pixels = IntArray(count)
                    src.getPixels(pixels, 0, width, 0, 0, width, height)
                    val alphaPixels = IntArray(count)
                    for (index in 0 until count) {
                        val pixel = pixels[index]
                        // The 0.299 / 0.587 / 0.114 luma weights applied to the red, green and
                        // blue bytes of the packed pixel.
                        val luminance = (pixel and 0xff) * 0.114f + ((pixel shr 8 and 0xff) * 0.587f + (pixel shr 16 and 0xff) * 0.299f)
                        // Source alpha is dropped: a white pixel becomes fully transparent and, at
                        // strength 100, a black one fully opaque; at strength 50 black gets 255 *
                        // 0.5 + 0.5 = 128.
                        alphaPixels[index] = (pixel and 0xffffff) or (MathUtils.clamp(((255.0f - luminance) * strength + 0.5f).toInt(), 0, 255) shl 24)
                    }
                    val result6 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    result6.setPixels(alphaPixels, 0, width, 0, 0, width, height)
                    result6
                }
                // Glow uses the same radius mapping as the blur branch, so 100 gives 25.
                10 -> addGlow(context, src, (getIntValue(values, "strength") * 24.0f / 100).roundToInt() + 1)
                // Block 100 maps to round(62.0) + 2 = 64 pixels; 0 maps to 2, the smallest block
                // pixelate accepts.
                11 -> pixelate(src, (getIntValue(values, "block") * 62.0f / 100).roundToInt() + 2)
                // Directional relief kernel: weights rise from -2s at the top-left to 2s at the
                // bottom-right and sum to 0, so flat areas come out at the 128 bias, mid grey, and
                // only edges lighten or darken. Strength 50 gives s = 1.
                12 -> {
                    val strength = getIntValue(values, "strength") / 50.0f
                    val corner = -2.0f * strength
                    val negative = -1.0f * strength
                    val zero = 0.0f
                    val positive = 1.0f * strength
                    val opposite = strength * 2.0f
                    convolve(src, floatArrayOf(corner, negative, zero, negative, zero, positive, zero, positive, opposite), 128.0f)
                }
                // The three values pass through unscaled; addGlitch divides strength and
                // color_shift by 100 and scales height itself.
                13 -> addGlitch(src, getIntValue(values, "height"), getIntValue(values, "strength"), getIntValue(values, "color_shift"))
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: Throwable) {
            // Any failure, including a failed allocation, reaches the caller as a null bitmap
            // rather than an exception.
            null
        }
    }

    /**
     * Returns a new blurred bitmap, or null when either side is zero. The radius is clamped to
     * 1..25 before use. RenderScriptBlur is tried first on the working copy; if it throws
     * RSRuntimeException, the stack blur written below runs on that same copy instead.
     */
    @JvmStatic
    fun blur(context: Context?, bitmap: Bitmap, radius: Int): Bitmap? {
        val width = bitmap.width
        val height = bitmap.height
        val clamp = MathUtils.clamp(radius, 1, 25)
        val scaledWidth = width / 1
        val scaledHeight = height / 1
        val sizes = intArrayOf(scaledWidth, scaledHeight)
        var hasEmptySide = false
        for (size in sizes) {
            if (size == 0) {
                hasEmptySide = true
                break
            }
        }
        if (hasEmptySide) {
            return null
        }
        // The working copy is a fresh ARGB_8888 bitmap, so both blur paths modify it in place and
        // never touch the caller's bitmap.
        val overlay = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(overlay)
        val scale = 1.0f / 1
        canvas.scale(scale, scale)
        val paint = Paint()
        paint.flags = 3
        paint.colorFilter = PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP)
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
        return try {
            RenderScriptBlur.apply(context, overlay, clamp)
            overlay
        } catch (e: RSRuntimeException) {
            if (clamp < 1) {
                return null
            }
            // Stack blur fallback when RenderScript is unavailable
            val w = overlay.width
            val h = overlay.height
            val wh = w * h
            val pix = IntArray(wh)
            overlay.getPixels(pix, 0, w, 0, 0, w, h)
            val wm = w - 1
            val hm = h - 1
            // For r = 2: div is 5 and the weights are 1, 2, 3, 2, 1, whose total 9 equals divSum
            // squared.
            val div = clamp + clamp + 1
            val red = IntArray(wh)
            val green = IntArray(wh)
            val blue = IntArray(wh)
            val vmin = IntArray(Math.max(w, h))
            // divSum is r + 1, and (r + 1) squared is the total triangle weight, so dv turns a
            // weighted sum into an average by lookup. Its size, 256 times that total, covers the
            // largest possible sum, 255 times the total weight. Example r = 1: weights 1, 2, 1,
            // total 4, and dv[1020] = 255.
            val divSum = (div + 1) shr 1
            val divSumSquared = divSum * divSum
            val dvSize = divSumSquared * 256
            val dv = IntArray(dvSize)
            for (index in 0 until dvSize) {
                dv[index] = index / divSumSquared
            }
            // Ring buffer of the window's RGB samples; stackPointer marks the center slot and the
            // oldest sample sits r slots behind it.
            val stack = Array(div) { IntArray(3) }
            val r1 = clamp + 1
            // yi walks every pixel in row order as the output index; yw is the index where the
            // current row starts.
            var yi = 0
            var yw = 0
            for (y in 0 until h) {
                var rsum = 0
                var gsum = 0
                var bsum = 0
                var routsum = 0
                var goutsum = 0
                var boutsum = 0
                var rinsum = 0
                var ginsum = 0
                var binsum = 0
                // Fills the window for the row's first pixel; offsets left of 0 reuse pixel 0, so
                // the left edge is extended.
                for (offset in -clamp..clamp) {
                    val p = pix[Math.min(wm, Math.max(offset, 0)) + yi]
                    val sir = stack[offset + clamp]
                    sir[0] = (p and 0xff0000) shr 16
                    sir[1] = (p and 0xff00) shr 8
                    sir[2] = p and 0xff
                    val rbs = r1 - Math.abs(offset)
                    rsum += sir[0] * rbs
                    gsum += sir[1] * rbs
                    bsum += sir[2] * rbs
                    // insum holds the samples right of center, outsum the center and those to its
                    // left; these two partial sums let each step update the weighted sum in
                    // constant time.
                    if (offset > 0) {
                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]
                    } else {
                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]
                    }
                }
                var stackPointer = clamp
                for (x in 0 until w) {
                    red[yi] = dv[rsum]
                    green[yi] = dv[gsum]
                    blue[yi] = dv[bsum]
                    // Sliding one pixel right: subtracting outsum lowers every left-side weight by
                    // one, the oldest sample is dropped, the new right-most sample is loaded into
                    // its slot, then adding insum raises every right-side weight by one.
                    rsum -= routsum
                    gsum -= goutsum
                    bsum -= boutsum
                    var sir = stack[(stackPointer - clamp + div) % div]
                    routsum -= sir[0]
                    goutsum -= sir[1]
                    boutsum -= sir[2]
                    // The index of the incoming pixel, x + r + 1 capped at the last column, is the
                    // same for every row, so it is computed on the first row and reused.
                    if (y == 0) {
                        vmin[x] = Math.min(x + clamp + 1, wm)
                    }
                    val p = pix[yw + vmin[x]]
                    sir[0] = (p and 0xff0000) shr 16
                    sir[1] = (p and 0xff00) shr 8
                    sir[2] = p and 0xff
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                    rsum += rinsum
                    gsum += ginsum
                    bsum += binsum
                    stackPointer = (stackPointer + 1) % div
                    // The sample now at the center moves from the in side to the out side.
                    sir = stack[stackPointer % div]
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                    rinsum -= sir[0]
                    ginsum -= sir[1]
                    binsum -= sir[2]
                    yi++
                }
                yw += w
            }
            // Vertical pass over the horizontal results, with the same sliding scheme stepping one
            // row (w) at a time.
            for (x in 0 until w) {
                var rsum = 0
                var gsum = 0
                var bsum = 0
                var routsum = 0
                var goutsum = 0
                var boutsum = 0
                var rinsum = 0
                var ginsum = 0
                var binsum = 0
                // yp starts r rows above the top; max(0, yp) repeats row 0 for those, and yp
                // advances only while offset is below hm.
                var yp = -clamp * w
                for (offset in -clamp..clamp) {
                    val index = Math.max(0, yp) + x
                    val sir = stack[offset + clamp]
                    sir[0] = red[index]
                    sir[1] = green[index]
                    sir[2] = blue[index]
                    val rbs = r1 - Math.abs(offset)
                    rsum += red[index] * rbs
                    gsum += green[index] * rbs
                    bsum += blue[index] * rbs
                    if (offset > 0) {
                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]
                    } else {
                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]
                    }
                    if (offset < hm) {
                        yp += w
                    }
                }
                var position = x
                var stackPointer = clamp
                for (y in 0 until h) {
                    // Keeps each pixel's original alpha and replaces only its RGB, so this path
                    // blurs color but not transparency.
                    pix[position] = (pix[position] and 0xffffff.inv()) or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
                    rsum -= routsum
                    gsum -= goutsum
                    bsum -= boutsum
                    var sir = stack[(stackPointer - clamp + div) % div]
                    routsum -= sir[0]
                    goutsum -= sir[1]
                    boutsum -= sir[2]
                    // vmin is reused for rows here: on the first column it is refilled with the
                    // start index of row min(y + r + 1, last row), overwriting the horizontal
                    // pass's column values, which are no longer needed.
                    if (x == 0) {
                        vmin[y] = Math.min(y + r1, hm) * w
                    }
                    val p = vmin[y] + x
                    sir[0] = red[p]
                    sir[1] = green[p]
                    sir[2] = blue[p]
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                    rsum += rinsum
                    gsum += ginsum
                    bsum += binsum
                    stackPointer = (stackPointer + 1) % div
                    sir = stack[stackPointer]
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                    rinsum -= sir[0]
                    ginsum -= sir[1]
                    binsum -= sir[2]
                    position += w
                }
            }
            overlay.setPixels(pix, 0, w, 0, 0, w, h)
            overlay
        }
    }

    /**
     * Copies each setting from SETTING_TYPES that exists under fromKey onto toKey, using the
     * stored type letter to pick the getter and putter; settings absent at the source leave the
     * target's value as it is. Nothing happens if either key is null or both are equal.
     */
    @JvmStatic
    fun copySettings(context: Context, fromKey: String?, toKey: String?) {
        if (fromKey != null && toKey != null && fromKey != toKey) {
            AppSettings.init(context)
            for (type in SETTING_TYPES) {
                val source = settingKey(fromKey, type[0])
                if (AppSettings.contains(source)) {
                    val target = settingKey(toKey, type[0])
                    // Any type letter other than b, f or i, including s, is copied as a string.
                    when (type[1]) {
                        "b" -> AppSettings.putBoolean(target, AppSettings.getBoolean(source, false))
                        "f" -> AppSettings.putFloat(target, AppSettings.getFloat(source, 0.0f))
                        "i" -> AppSettings.putInt(target, AppSettings.getInt(source, 0))
                        else -> AppSettings.putString(target, AppSettings.getString(source, ""))
                    }
                }
            }
        }
    }

    /**
     * Returns a mutable ARGB_8888 copy. Bitmap.copy can return null, and then a blank transparent
     * bitmap of the same size is returned, so callers drawing onto it start without the source
     * pixels.
     */
    @JvmStatic
    fun copyBitmap(bitmap: Bitmap): Bitmap {
        var bitmap2: Bitmap? = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        if (bitmap2 == null) {
            bitmap2 = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        }
        return bitmap2
    }

    /**
     * Sobel edge detector on alpha-weighted luminance. The result is black with alpha (|gx| +
     * |gy|) * strength clamped to 0..255, so edges show and flat or transparent areas vanish;
     * border pixels reuse the nearest row or column. Example: an opaque vertical step from black
     * to white gives gx = 255 * 4 = 1020 next to the step, and at strength 0.2 alpha 204.
     */
    @JvmStatic
    fun emboss(bitmap: Bitmap, strength: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val count = width * height
        val destPixels = IntArray(count)
        bitmap.getPixels(destPixels, 0, width, 0, 0, width, height)
        // Luminance premultiplied by alpha
        val floatGray = FloatArray(count)
        for (index in 0 until count) {
            val pixel = destPixels[index]
            // Multiplying by alpha / 255 makes transparent pixels count as black, so an opaque
            // shape on a clear background still shows its outline.
            floatGray[index] = ((pixel and 0xff) * 0.114f + ((pixel shr 8 and 0xff) * 0.587f + (pixel shr 16 and 0xff) * 0.299f)) * (pixel ushr 24) / 255.0f
        }
        val destPixels2 = IntArray(count)
        for (y in 0 until height) {
            val up = if (y == 0) 0 else y - 1
            val down = if (y != height - 1) y + 1 else height - 1
            for (x in 0 until width) {
                val left = if (x == 0) 0 else x - 1
                val right = if (x != width - 1) x + 1 else width - 1
                val upRow = up * width
                val row = y * width
                val downRow = down * width
                val gradientX = -floatGray[upRow + left] - floatGray[row + left] * 2.0f - floatGray[downRow + left] +
                    floatGray[upRow + right] + floatGray[row + right] * 2.0f + floatGray[downRow + right]
                val gradientY = -floatGray[upRow + left] - floatGray[upRow + x] * 2.0f - floatGray[upRow + right] +
                    floatGray[downRow + left] + floatGray[downRow + x] * 2.0f + floatGray[downRow + right]
                destPixels2[row + x] = MathUtils.clamp(((Math.abs(gradientY) + Math.abs(gradientX)) * strength + 0.5f).toInt(), 0, 255) shl 24
            }
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(destPixels2, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * A missing key reads as 0.
     */
    @JvmStatic
    fun getIntValue(map: Map<String, Int>, key: String): Int {
        val num = map[key]
        return num ?: 0
    }

    /**
     * Coordinates outside the image snap to the nearest edge pixel; width and height must be at
     * least 1.
     */
    @JvmStatic
    fun getClampedPixel(pixels: IntArray, width: Int, height: Int, x: Int, y: Int): Int {
        return pixels[MathUtils.clamp(x, 0, width - 1) + MathUtils.clamp(y, 0, height - 1) * width]
    }

    // Deterministic hash of two ints mapped to [0, 1]
    @JvmStatic
    fun hashRandom(seed: Int, index: Int): Float {
        // Int multiplication wraps on overflow, which the mixing relies on; the same seed and
        // index always give the same value.
        val mixed = (seed * 73856093 xor index * 19349663) * 374761393 + 668265263
        val hashed = (mixed xor (mixed shr 13)) * 1274126177
        // Masking the sign bit leaves a value in 0..Int.MAX_VALUE, and dividing by about
        // Int.MAX_VALUE as a float maps it into 0..1.
        return ((hashed xor (hashed shr 16)) and Int.MAX_VALUE) / 2.14748365E9f
    }

    /**
     * Builds one combined color matrix from the four sliders and applies it in a single draw.
     * setConcat(a, b) applies b first, so contrast and lightness act on the original colors, then
     * saturation, then the hue rotation. A slider at 0 adds nothing, and all four at 0 give the
     * identity.
     */
    @JvmStatic
    fun adjustColor(bitmap: Bitmap, hue: Int, saturation: Int, lightness: Int, contrast: Int): Bitmap {
        val colorMatrix = ColorMatrix()
        if (hue != 0) {
            // Hue of plus or minus 100 maps to plus or minus 180 degrees, rotated about the red,
            // green and blue axes in turn.
            val degrees = hue * 1.8f
            val colorMatrix2 = ColorMatrix()
            colorMatrix.setRotate(0, degrees)
            colorMatrix2.setRotate(1, degrees)
            colorMatrix.setConcat(colorMatrix, colorMatrix2)
            colorMatrix2.setRotate(2, degrees)
            colorMatrix.setConcat(colorMatrix, colorMatrix2)
        }
        if (saturation != 0) {
            val colorMatrix3 = ColorMatrix()
            // -100 gives saturation 0, grayscale; 100 gives 2.
            colorMatrix3.setSaturation(saturation / 100.0f + 1.0f)
            colorMatrix.setConcat(colorMatrix, colorMatrix3)
        }
        if (contrast != 0 || lightness != 0) {
            // The offset keeps mid grey fixed: 128 * scale + (1 - scale) * 128 = 128. Example
            // contrast 50, lightness 0: scale 1.5 and offset -64, so 200 becomes 236 and 64
            // becomes 32. Lightness of plus or minus 100 adds plus or minus 128.
            val scale = contrast / 100.0f + 1.0f
            val offset = lightness * 1.28f + (1.0f - scale) * 128.0f
            colorMatrix.setConcat(colorMatrix, ColorMatrix(floatArrayOf(scale, 0.0f, 0.0f, 0.0f, offset, 0.0f, scale, 0.0f, 0.0f, offset, 0.0f, 0.0f, scale, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f)))
        }
        return applyColorMatrix(bitmap, colorMatrix)
    }

    /**
     * Adds value * 1.28 to red, green and blue respectively, so plus or minus 100 shifts a channel
     * by 128 either way; a positive red_cyan pushes toward red. The color filter clamps results to
     * 0..255.
     */
    @JvmStatic
    fun adjustColorBalance(bitmap: Bitmap, redCyan: Int, greenMagenta: Int, yellowBlue: Int): Bitmap {
        return applyColorMatrix(bitmap, ColorMatrix(floatArrayOf(1.0f, 0.0f, 0.0f, 0.0f, redCyan * 1.28f, 0.0f, 1.0f, 0.0f, 0.0f, greenMagenta * 1.28f, 0.0f, 0.0f, 1.0f, 0.0f, yellowBlue * 1.28f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f)))
    }

    /**
     * Applies a 3x3 kernel given row by row, top-left first, to RGB while keeping each pixel's
     * alpha. Neighbors beyond the image repeat the edge pixel, zero weights are skipped, bias is
     * added before rounding and each channel is clamped to 0..255.
     */
    @JvmStatic
    fun convolve(bitmap: Bitmap, weights: FloatArray, bias: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val count = width * height
        val destPixels = IntArray(count)
        bitmap.getPixels(destPixels, 0, width, 0, 0, width, height)
        val destPixels2 = IntArray(count)
        // Row offsets are stored as multiples of width and divided back to -1, 0 or 1 when used.
        val dyKernel = intArrayOf(-width, -width, -width, 0, 0, 0, width, width, width)
        val dxKernel = intArrayOf(-1, 0, 1, -1, 0, 1, -1, 0, 1)
        for (y in 0 until height) {
            val row = y * width
            for (x in 0 until width) {
                val index = row + x
                val original = destPixels[index]
                var sumR = bias
                var sumG = bias
                var sumB = bias
                for (k in 0 until 9) {
                    val kernel = weights[k]
                    if (kernel != 0.0f) {
                        val nx = MathUtils.clamp(x + dxKernel[k], 0, width - 1)
                        val ny = MathUtils.clamp(dyKernel[k] / width + y, 0, height - 1)
                        val pixel = destPixels[ny * width + nx]
                        sumR += (pixel shr 16 and 0xff) * kernel
                        sumG += (pixel shr 8 and 0xff) * kernel
                        sumB += kernel * (pixel and 0xff)
                    }
                }
                // Adding 0.5 before truncating rounds positive sums to nearest; negative sums end
                // at 0 after the clamp.
                val clampedR = MathUtils.clamp((sumR + 0.5f).toInt(), 0, 255)
                val clampedG = MathUtils.clamp((sumG + 0.5f).toInt(), 0, 255)
                destPixels2[index] = MathUtils.clamp((sumB + 0.5f).toInt(), 0, 255) or ((clampedR shl 16) or ((original ushr 24) shl 24) or (clampedG shl 8))
            }
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(destPixels2, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * Blurs the bitmap, then draws the original and the blurred copy over it with SCREEN, 1 - (1 -
     * a)(1 - b) per channel, which only lightens. Returns null when blur does; the blurred bitmap
     * is recycled here and the caller owns the result.
     */
    @JvmStatic
    fun addGlow(context: Context?, bitmap: Bitmap, radius: Int): Bitmap? {
        val blurred = blur(context, bitmap, radius) ?: return null
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)
        val paint = Paint(2)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
        canvas.drawBitmap(blurred, 0.0f, 0.0f, paint)
        blurred.recycle()
        return result
    }

    /**
     * Shrinks the image to one pixel per block with filtering, which averages each block, then
     * enlarges it without filtering so each small pixel becomes a solid square. Sizes round up: a
     * 100-pixel width with block 8 gives 13 cells, each drawn about 7.7 pixels wide.
     */
    @JvmStatic
    fun pixelate(bitmap: Bitmap, blockSize: Int): Bitmap {
        var block = blockSize
        if (block < 2) {
            block = 2
        }
        var width = (bitmap.width + block - 1) / block
        if (width < 1) {
            width = 1
        }
        var height = (bitmap.height + block - 1) / block
        if (height < 1) {
            height = 1
        }
        val downscaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(downscaled).drawBitmap(bitmap, null, Rect(0, 0, width, height), Paint(2))
        val upscaled = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(upscaled).drawBitmap(downscaled, null, Rect(0, 0, bitmap.width, bitmap.height), Paint())
        downscaled.recycle()
        return upscaled
    }

    /**
     * Splits channels along lines from the image center: red is read distance pixels farther out,
     * blue the same distance farther in, and green and alpha stay. Pixels under 1 pixel from the
     * center are copied unchanged, since their direction is undefined. Example: distance 10 at 30
     * pixels right of center takes red from 10 pixels further right and blue from 10 to the left;
     * reads past the border snap to it.
     */
    @JvmStatic
    fun radialBlur(bitmap: Bitmap, distance: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val count = width * height
        val destPixels = IntArray(count)
        bitmap.getPixels(destPixels, 0, width, 0, 0, width, height)
        val destPixels2 = IntArray(count)
        val centerX = width / 2.0f
        val centerY = height / 2.0f
        for (y in 0 until height) {
            for (x in 0 until width) {
                val index = y * width + x
                val pixel = destPixels[index]
                val dx = x - centerX
                val dy = y - centerY
                val length = Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
                val alpha = pixel ushr 24
                val green = pixel shr 8 and 0xff
                if (length < 1.0f) {
                    destPixels2[index] = pixel
                } else {
                    val offsetX = dx / length * distance
                    val offsetY = dy / length * distance
                    // Red sampled outwards, blue inwards
                    val outer = getClampedPixel(destPixels, width, height, offsetX.roundToInt() + x, offsetY.roundToInt() + y)
                    val inner = getClampedPixel(destPixels, width, height, x - offsetX.roundToInt(), y - offsetY.roundToInt())
                    destPixels2[index] = ((outer shr 16 and 0xff) shl 16) or (alpha shl 24) or (green shl 8) or (inner and 0xff)
                }
            }
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(destPixels2, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * Shifts horizontal bands of rows sideways and splits red and blue away from green within each
     * row. Band heights and shifts come from hashRandom with fixed seeds, so the same size and
     * settings always produce the same glitch.
     */
    @JvmStatic
    fun addGlitch(bitmap: Bitmap, bandHeight: Int, strength: Int, colorShift: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val count = width * height
        val destPixels = IntArray(count)
        bitmap.getPixels(destPixels, 0, width, 0, 0, width, height)
        val strengthFraction = strength / 100.0f
        val shiftFraction = colorShift / 100.0f
        // bandHeight 100 on a 1000-row image gives (0.055 + 0.005) * 1000 = 60 rows as the base
        // band size, which never drops below 2.
        val bandSize = Math.max(2.0f, (bandHeight * 0.055f / 100.0f + 0.005f) * height)
        // Horizontal offset per row, assigned in bands of pseudo-random height
        val shifts = IntArray(height)
        var row = 0
        var band = 0
        while (row < height) {
            // Each band is 0.35 to 1.6 times the base size, at least 1 row and cut to fit the rows
            // left, so the loop always ends.
            var size = Math.max(1, ((hashRandom(12345, band * 7 + 1) * 1.25f + 0.35f) * bandSize).roundToInt())
            val remaining = height - row
            if (size > remaining) {
                size = remaining
            }
            var shift = 0
            // A band moves only when its hash is below 0.45 times the strength fraction, so at
            // strength 0 none move. Example width 1000 and strength 100: the offset is 0.16 *
            // (0.25..1) * 500, 20 to 80 pixels, multiplied by 2.4 when another hash exceeds 0.82,
            // with the sign from a third hash.
            if (hashRandom(12346, band * 13 + 5) < 0.45f * strengthFraction) {
                var offset = (strengthFraction * 0.14f + 0.02f) * (hashRandom(12347, band * 17 + 3) * 0.75f + 0.25f) * width * 0.5f
                if (hashRandom(12348, band * 23 + 11) > 0.82f) {
                    offset *= 2.4f
                }
                shift = (offset * (if (hashRandom(12349, band * 29 + 7) > 0.5f) 1.0f else -1.0f)).roundToInt()
            }
            val end = size + row
            while (row < end) {
                shifts[row] = shift
                row++
            }
            band++
        }
        // At least one pixel even when color_shift is 0; width 1000 with color_shift 100 gives 35.
        val channelShift = Math.max(1, (width * 0.035f * shiftFraction).roundToInt())
        val destPixels2 = IntArray(count)
        for (y in 0 until height) {
            val rowShift = shifts[y]
            val rowStart = y * width
            for (x in 0 until width) {
                val redX = x + channelShift - rowShift
                val greenX = x - rowShift
                val blueX = x - channelShift - rowShift
                // Samples falling outside the row count as fully transparent black.
                val pixel = if (redX >= 0 && redX < width) destPixels[redX + rowStart] else 0
                val pixel2 = if (greenX >= 0 && greenX < width) destPixels[greenX + rowStart] else 0
                val pixel3 = if (blueX >= 0 && blueX < width) destPixels[blueX + rowStart] else 0
                val alpha1 = pixel ushr 24
                val alpha2 = pixel2 ushr 24
                val alpha3 = pixel3 ushr 24
                // The output takes the highest alpha of the three samples; a channel whose own
                // sample is transparent is set to 255, so uncovered edges show colored fringes,
                // and a pixel whose three samples are all transparent stays fully clear.
                val maxAlpha = Math.max(alpha1, Math.max(alpha2, alpha3))
                if (maxAlpha == 0) {
                    destPixels2[x + rowStart] = 0
                } else {
                    val red = if (alpha1 == 0) 255 else pixel shr 16 and 0xff
                    val green = if (alpha2 == 0) 255 else pixel2 shr 8 and 0xff
                    val blue = if (alpha3 == 0) 255 else pixel3 and 0xff
                    destPixels2[x + rowStart] = (maxAlpha shl 24) or (red shl 16) or (green shl 8) or blue
                }
            }
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(destPixels2, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * Builds "shb2_" + brush name + "_" + setting name; a null part appears as the text null, so a
     * null brush name still yields a key.
     */
    @JvmStatic
    fun settingKey(str: String?, str2: String?): String {
        return "shb2_" + str + '_' + str2
    }

    /**
     * Formats with String.format and logs at debug level under tag b; a format that does not match
     * its arguments throws.
     */
    @JvmStatic
    fun logDebug(format: String, vararg args: Any?) {
        Log.d("b", String.format(format, *args))
    }

    /**
     * Writes all 45 settings of the brush under its name, each with the type SETTING_TYPES lists
     * for that key, so copySettings and resetSettings reach exactly these keys. Setting names and
     * the fields they hold are paired as written here, and loadSettings must use the same pairing.
     */
    @JvmStatic
    fun saveSettings(context: Context, brush: Brush) {
        AppSettings.init(context)
        val key = brush.name
        AppSettings.putFloat(settingKey(key, "spread"), brush.smoothing)
        AppSettings.putFloat(settingKey(key, "size_jitter"), brush.offsetX)
        AppSettings.putFloat(settingKey(key, "opacity_jitter"), brush.offsetY)
        AppSettings.putFloat(settingKey(key, "normal_jitter"), brush.jitterX)
        AppSettings.putFloat(settingKey(key, "step_jitter"), brush.jitterY)
        AppSettings.putFloat(settingKey(key, "hue_jitter"), brush.tiltX)
        AppSettings.putFloat(settingKey(key, "sat_jitter"), brush.tiltY)
        AppSettings.putFloat(settingKey(key, "bright_jitter"), brush.rotation)
        AppSettings.putInt(settingKey(key, "rot_type"), brush.dabState.count)
        AppSettings.putFloat(settingKey(key, "rot_angle"), brush.dabState.x)
        AppSettings.putFloat(settingKey(key, "rot_jitter"), brush.dabState.y)
        AppSettings.putBoolean(settingKey(key, "rot_spin"), brush.dabState.active)
        AppSettings.putFloat(settingKey(key, "rot_spin_amount"), brush.dabState.angle)
        AppSettings.putBoolean(settingKey(key, "taper"), brush.pressureEnabled)
        AppSettings.putFloat(settingKey(key, "taper_length"), brush.size2)
        AppSettings.putBoolean(settingKey(key, "fade_taper"), brush.tiltEnabled)
        AppSettings.putFloat(settingKey(key, "fade_length"), brush.maxSize)
        AppSettings.putFloat(settingKey(key, "size_mul"), brush.sizeScale)
        AppSettings.putInt(settingKey(key, "texture_opacity"), brush.alpha)
        AppSettings.putFloat(settingKey(key, "eng_flow"), brush.flow4)
        AppSettings.putFloat(settingKey(key, "eng_angle"), brush.wetness)
        AppSettings.putFloat(settingKey(key, "eng_scatter"), brush.blend)
        AppSettings.putFloat(settingKey(key, "eng_fade"), brush.density)
        AppSettings.putFloat(settingKey(key, "eng_softness"), brush.spacingScale)
        AppSettings.putFloat(settingKey(key, "eng_ratio"), brush.pressureScale)
        AppSettings.putFloat(settingKey(key, "eng_sharpness"), brush.softness)
        AppSettings.putFloat(settingKey(key, "eng_rotation"), brush.grain)
        AppSettings.putString(settingKey(key, "eng_composite_op"), brush.compositeMode)
        AppSettings.putInt(settingKey(key, "eng_anti_alias"), brush.shape)
        AppSettings.putBoolean(settingKey(key, "eng_flip_x"), brush.smoothPath)
        AppSettings.putBoolean(settingKey(key, "eng_flip_y"), brush.useBitmap)
        AppSettings.putBoolean(settingKey(key, "eng_follow_dir"), brush.erase)
        AppSettings.putFloat(settingKey(key, "eng_jitter_angle"), brush.hueJitter)
        AppSettings.putFloat(settingKey(key, "eng_jitter_size"), brush.saturationJitter)
        AppSettings.putBoolean(settingKey(key, "eng_tex_en"), brush.wet)
        AppSettings.putFloat(settingKey(key, "eng_tex_scale"), brush.maxAlpha)
        AppSettings.putFloat(settingKey(key, "eng_tex_strength"), brush.edgeSoftness)
        AppSettings.putString(settingKey(key, "eng_tex_mode"), brush.blendOp)
        AppSettings.putString(settingKey(key, "eng_tex_pattern"), brush.texturePath)
        AppSettings.putBoolean(settingKey(key, "eng_airbrush"), brush.useTexture)
        AppSettings.putFloat(settingKey(key, "eng_airbrush_rate"), brush.textureScale)
        AppSettings.putFloat(settingKey(key, "eng_smudge_rate"), brush.textureContrast)
        AppSettings.putFloat(settingKey(key, "eng_smudge_length"), brush.textureBrightness)
        AppSettings.putFloat(settingKey(key, "eng_color_rate"), brush.textureOffset)
        AppSettings.putString(settingKey(key, "eng_tip_asset"), brush.textureName)
    }

    /**
     * Reads the same keys back, passing each field's current value as the default, so a key that
     * was never saved leaves its field unchanged.
     */
    @JvmStatic
    fun loadSettings(context: Context, brush: Brush) {
        AppSettings.init(context)
        val key = brush.name
        brush.smoothing = AppSettings.getFloat(settingKey(key, "spread"), brush.smoothing)
        brush.offsetX = AppSettings.getFloat(settingKey(key, "size_jitter"), brush.offsetX)
        brush.offsetY = AppSettings.getFloat(settingKey(key, "opacity_jitter"), brush.offsetY)
        brush.jitterX = AppSettings.getFloat(settingKey(key, "normal_jitter"), brush.jitterX)
        brush.jitterY = AppSettings.getFloat(settingKey(key, "step_jitter"), brush.jitterY)
        brush.tiltX = AppSettings.getFloat(settingKey(key, "hue_jitter"), brush.tiltX)
        brush.tiltY = AppSettings.getFloat(settingKey(key, "sat_jitter"), brush.tiltY)
        brush.rotation = AppSettings.getFloat(settingKey(key, "bright_jitter"), brush.rotation)
        brush.dabState.count = AppSettings.getInt(settingKey(key, "rot_type"), brush.dabState.count)
        brush.dabState.x = AppSettings.getFloat(settingKey(key, "rot_angle"), brush.dabState.x)
        brush.dabState.y = AppSettings.getFloat(settingKey(key, "rot_jitter"), brush.dabState.y)
        brush.dabState.active = AppSettings.getBoolean(settingKey(key, "rot_spin"), brush.dabState.active)
        brush.dabState.angle = AppSettings.getFloat(settingKey(key, "rot_spin_amount"), brush.dabState.angle)
        brush.pressureEnabled = AppSettings.getBoolean(settingKey(key, "taper"), brush.pressureEnabled)
        brush.size2 = AppSettings.getFloat(settingKey(key, "taper_length"), brush.size2)
        brush.tiltEnabled = AppSettings.getBoolean(settingKey(key, "fade_taper"), brush.tiltEnabled)
        brush.maxSize = AppSettings.getFloat(settingKey(key, "fade_length"), brush.maxSize)
        brush.sizeScale = AppSettings.getFloat(settingKey(key, "size_mul"), brush.sizeScale)
        brush.alpha = AppSettings.getInt(settingKey(key, "texture_opacity"), brush.alpha)
        brush.flow4 = AppSettings.getFloat(settingKey(key, "eng_flow"), brush.flow4)
        brush.wetness = AppSettings.getFloat(settingKey(key, "eng_angle"), brush.wetness)
        brush.blend = AppSettings.getFloat(settingKey(key, "eng_scatter"), brush.blend)
        brush.density = AppSettings.getFloat(settingKey(key, "eng_fade"), brush.density)
        brush.spacingScale = AppSettings.getFloat(settingKey(key, "eng_softness"), brush.spacingScale)
        brush.pressureScale = AppSettings.getFloat(settingKey(key, "eng_ratio"), brush.pressureScale)
        brush.softness = AppSettings.getFloat(settingKey(key, "eng_sharpness"), brush.softness)
        brush.grain = AppSettings.getFloat(settingKey(key, "eng_rotation"), brush.grain)
        brush.compositeMode = AppSettings.getString(settingKey(key, "eng_composite_op"), brush.compositeMode)
        brush.shape = AppSettings.getInt(settingKey(key, "eng_anti_alias"), brush.shape)
        brush.smoothPath = AppSettings.getBoolean(settingKey(key, "eng_flip_x"), brush.smoothPath)
        brush.useBitmap = AppSettings.getBoolean(settingKey(key, "eng_flip_y"), brush.useBitmap)
        brush.erase = AppSettings.getBoolean(settingKey(key, "eng_follow_dir"), brush.erase)
        brush.hueJitter = AppSettings.getFloat(settingKey(key, "eng_jitter_angle"), brush.hueJitter)
        brush.saturationJitter = AppSettings.getFloat(settingKey(key, "eng_jitter_size"), brush.saturationJitter)
        brush.wet = AppSettings.getBoolean(settingKey(key, "eng_tex_en"), brush.wet)
        brush.maxAlpha = AppSettings.getFloat(settingKey(key, "eng_tex_scale"), brush.maxAlpha)
        brush.edgeSoftness = AppSettings.getFloat(settingKey(key, "eng_tex_strength"), brush.edgeSoftness)
        brush.blendOp = AppSettings.getString(settingKey(key, "eng_tex_mode"), brush.blendOp)
        brush.texturePath = AppSettings.getString(settingKey(key, "eng_tex_pattern"), brush.texturePath)
        brush.useTexture = AppSettings.getBoolean(settingKey(key, "eng_airbrush"), brush.useTexture)
        brush.textureScale = AppSettings.getFloat(settingKey(key, "eng_airbrush_rate"), brush.textureScale)
        brush.textureContrast = AppSettings.getFloat(settingKey(key, "eng_smudge_rate"), brush.textureContrast)
        brush.textureBrightness = AppSettings.getFloat(settingKey(key, "eng_smudge_length"), brush.textureBrightness)
        brush.textureOffset = AppSettings.getFloat(settingKey(key, "eng_color_rate"), brush.textureOffset)
        brush.textureName = AppSettings.getString(settingKey(key, "eng_tip_asset"), brush.textureName)
    }

    /**
     * Removes each SETTING_TYPES key for the given brush name from AppSettings.settings; a later
     * loadSettings then keeps the brush's in-memory values.
     */
    @JvmStatic
    fun resetSettings(ctx: Context, str: String?) {
        AppSettings.init(ctx)
        for (type in SETTING_TYPES) {
            val name = settingKey(str, type[0])
            AppSettings.settings.remove(name)
        }
    }

    /**
     * Returns null unless external storage is mounted, read-write or read-only. Block size and
     * counts are widened to Long before multiplying, since for example 1,000,000 blocks of 4096
     * bytes exceed 4 GB and would overflow an Int.
     */
    @JvmStatic
    fun getStorageStats(): StorageInfo? {
        val state = Environment.getExternalStorageState()
        val mounted = "mounted" == state || "mounted_ro" == state
        if (!mounted) {
            return null
        }
        val sdcard = Environment.getExternalStorageDirectory()
        val info = StorageInfo()
        info.directory = sdcard
        val stat = StatFs(sdcard.absolutePath)
        val size = stat.blockSize.toLong()
        val blockCount = stat.blockCount.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        info.totalBytes = blockCount * size
        info.availableBytes = availableBlocks * size
        return info
    }

    /**
     * A scope without a Job counts as active.
     */
    @JvmStatic
    fun isScopeActive(coroutineScope: CoroutineScope): Boolean {
        val job = coroutineScope.coroutineContext[Job]
        return job?.isActive ?: true
    }

    /**
     * Adds a fresh Job with no parent when the context has none, so the scope can later be
     * cancelled through cancelScope; a context that already has a Job is used as given.
     */
    @JvmStatic
    fun newScope(coroutineContext: CoroutineContext): CoroutineScope {
        return ContextScope(if (coroutineContext[Job] == null) coroutineContext.plus(JobImpl(null)) else coroutineContext)
    }

    /**
     * Cancels the scope's Job with the given cause; a scope without a Job throws
     * IllegalStateException instead of doing nothing.
     */
    @JvmStatic
    fun cancelScope(coroutineScope: CoroutineScope, cancellationException: CancellationException?, mask: Int) {
        val job = coroutineScope.coroutineContext[Job]
            ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $coroutineScope")
        job.cancel(cancellationException)
    }

    @JvmStatic
    fun isOneOrTwo(value: Int): Boolean {
        return value == 1 || value == 2
    }

    /**
     * Resumes continuation with the task's outcome: takeState is read once, then interpreted
     * either as an exception, giving a failed Result, or as a value. In undispatched mode the
     * continuation must be a DispatchedContinuation; its thread context elements are installed
     * around resuming the wrapped continuation and restored in finally even if resuming throws.
     */
    @JvmStatic
    internal fun <T> resumeWith(task: DispatchedTask<T>, continuation: Continuation<T>, undispatched: Boolean) {
        val state = task.takeState()
        val exception = task.getExceptionalResult(state)
        val result: Result<T> = if (exception != null) {
            Result.failure(exception)
        } else {
            Result.success(task.getSuccessfulResult<T>(state))
        }
        if (undispatched) {
            val dispatchedContinuation = continuation as DispatchedContinuation<T>
            val context = dispatchedContinuation.context
            val oldValue = updateThreadContext(context, dispatchedContinuation.countOrElement)
            try {
                dispatchedContinuation.continuation.resumeWith(result)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } else {
            continuation.resumeWith(result)
        }
    }
}
