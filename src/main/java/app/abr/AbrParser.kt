package app.abr

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Reads Adobe Photoshop brush files (.abr).
 *
 * Version 1 and 2: a brush list; computed brushes (diameter, roundness, angle, hardness) and
 * sampled brushes (a grey bitmap, raw or PackBits-compressed; version 2 adds a name).
 * Version 6 and later: a series of "8BIM" tagged sections; the 'samp' section holds the sampled
 * tips, each under its unique id. Every sampled tip becomes one brush.
 */
object AbrParser {

    /** A sampled tip: grey values, 0 = no paint, 255 = full paint, row by row. */
    class Tip(
        val id: String,
        val name: String,
        val width: Int,
        val height: Int,
        val pixels: ByteArray
    )

    /** One brush of the file; diameter and size are in pixels, the rest as fractions or degrees. */
    data class AbrSample(
        val name: String,
        val tipIndex: Int,
        val tipId: String?,
        val diameter: Double,
        val hardness: Double,
        val spacing: Double,
        val ratio: Double,
        val angle: Double,
        val opacity: Double = 1.0,
        val flow: Double = 1.0,
        val scatter: Double = 0.0,
        val sizeJitter: Double = 0.0,
        val angleJitter: Double = 0.0,
        val followDirection: Boolean = false,
        val flipX: Boolean = false,
        val flipY: Boolean = false,
        val airbrush: Boolean = false
    ) {
        val size: Double get() = diameter
    }

    /** The brushes of a file and its sampled tips (patterns), in file order. */
    class Pack(val brushes: List<AbrSample>, val patterns: List<Tip>)

    /**
     * Parses the file. Each sampled tip is handed to [onTip] as it is read, named by its index
     * among the tips. An unknown version gives an empty pack.
     */
    @JvmStatic
    fun parse(input: InputStream, name: String, onTip: (Tip) -> Unit): Pack {
        val buf = ByteBuffer.wrap(input.readBytes()).order(ByteOrder.BIG_ENDIAN)
        val version = buf.short.toInt()
        return when (version) {
            1, 2 -> parseBrushList(buf, version, name, onTip)
            in 6..10 -> parseSections(buf, name, onTip)
            else -> Pack(emptyList(), emptyList())
        }
    }

    private fun parseBrushList(buf: ByteBuffer, version: Int, name: String, onTip: (Tip) -> Unit): Pack {
        val count = buf.short.toInt()
        val brushes = ArrayList<AbrSample>()
        val tips = ArrayList<Tip>()
        for (i in 0 until count) {
            val type = buf.short.toInt()
            val size = buf.int
            val next = buf.position() + size
            when (type) {
                1 -> {
                    buf.int // misc
                    val spacing = buf.short.toInt()
                    val diameter = buf.short.toInt()
                    val roundness = buf.short.toInt()
                    val angle = buf.short.toInt()
                    val hardness = buf.short.toInt()
                    brushes += AbrSample(
                        name = "", tipIndex = -1, tipId = null,
                        diameter = diameter.toDouble(), hardness = hardness / 100.0,
                        spacing = spacing / 100.0, ratio = roundness / 100.0, angle = angle.toDouble()
                    )
                }
                2 -> {
                    buf.int // misc
                    val spacing = buf.short.toInt()
                    val brushName = if (version == 2) readUnicodeString(buf) else ""
                    buf.get() // antialiasing
                    buf.position(buf.position() + 8) // bounds as shorts
                    val tip = readImage(buf, "$name/${tips.size}", tips.size.toString())
                    tips += tip
                    onTip(tip)
                    brushes += AbrSample(
                        name = brushName, tipIndex = tips.size - 1, tipId = tip.id,
                        diameter = max(tip.width, tip.height).toDouble(), hardness = 1.0,
                        spacing = spacing / 100.0, ratio = 1.0, angle = 0.0
                    )
                }
            }
            buf.position(next)
        }
        return Pack(brushes, tips)
    }

    private fun parseSections(buf: ByteBuffer, name: String, onTip: (Tip) -> Unit): Pack {
        val subVersion = buf.short.toInt()
        val tips = ArrayList<Tip>()
        while (buf.remaining() >= 12) {
            if (readKey(buf) != "8BIM") break
            val key = readKey(buf)
            val length = buf.int.toLong() and 0xFFFFFFFFL
            val end = min(buf.position().toLong() + length, buf.limit().toLong()).toInt()
            if (key == "samp") {
                while (buf.position() + 4 <= end) {
                    val itemLength = buf.int
                    val itemStart = buf.position()
                    val id = readPascalString(buf)
                    val index = tips.size
                    val tip = if (subVersion == 1) {
                        buf.position(buf.position() + 8 + 2) // unknown, depth
                        readImage(buf, id, index.toString())
                    } else {
                        buf.position(buf.position() + 4) // unknown
                        readVirtualMemoryArrayList(buf, id, index.toString())
                    }
                    tips += tip
                    onTip(tip)
                    // Items are padded to a multiple of 4 bytes.
                    buf.position(min(itemStart + ((itemLength + 3) and 3.inv()), end))
                }
            }
            buf.position(end)
            // Sections may be padded; skip to the next signature.
            var pad = 0
            while (pad < 4 && buf.remaining() >= 4 && buf.getInt(buf.position()) != SIGNATURE) {
                buf.get()
                pad++
            }
        }
        val brushes = tips.mapIndexed { i, tip ->
            AbrSample(
                name = "", tipIndex = i, tipId = tip.id,
                diameter = max(tip.width, tip.height).toDouble(), hardness = 1.0,
                spacing = 0.25, ratio = 1.0, angle = 0.0
            )
        }
        return Pack(brushes, tips)
    }

    private const val SIGNATURE = 0x3842494D // "8BIM"

    /** Version 6.2 tips: the first written channel of a virtual memory array list. */
    private fun readVirtualMemoryArrayList(buf: ByteBuffer, id: String, name: String): Tip {
        buf.int // version
        val length = buf.int
        val end = buf.position() + length
        buf.position(buf.position() + 16) // rectangle
        buf.int // channel count
        while (buf.position() + 8 <= end) {
            val written = buf.int
            if (written == 0) continue
            if (buf.int == 0) continue // channel length
            buf.int // pixel depth
            val tip = readImage(buf, id, name)
            buf.position(end)
            return tip
        }
        buf.position(end)
        return Tip(id, name, 0, 0, ByteArray(0))
    }

    /** Bounds (top, left, bottom, right as ints), depth, compression, then the image data. */
    private fun readImage(buf: ByteBuffer, id: String, name: String): Tip {
        val top = buf.int
        val left = buf.int
        val bottom = buf.int
        val right = buf.int
        val depth = buf.short.toInt()
        val compression = buf.get().toInt()
        val width = right - left
        val height = bottom - top
        val bytesPerPixel = max(1, depth / 8)
        val rowBytes = width * bytesPerPixel
        val raw = ByteArray(rowBytes * height)
        if (compression == 0) {
            buf.get(raw)
        } else {
            val counts = IntArray(height) { buf.short.toInt() and 0xFFFF }
            for (y in 0 until height) {
                val rowEnd = buf.position() + counts[y]
                unpackBits(buf, rowEnd, raw, y * rowBytes, rowBytes)
                buf.position(rowEnd)
            }
        }
        // Deeper samples keep their most significant byte.
        val pixels = if (bytesPerPixel == 1) raw else ByteArray(width * height) { raw[it * bytesPerPixel] }
        return Tip(id, name, width, height, pixels)
    }

    /** PackBits: n in 0..127 copies n + 1 bytes, n in -127..-1 repeats the next byte 1 - n times. */
    private fun unpackBits(buf: ByteBuffer, end: Int, out: ByteArray, offset: Int, count: Int) {
        var o = offset
        val limit = offset + count
        while (buf.position() < end && o < limit) {
            val n = buf.get().toInt()
            if (n >= 0) {
                for (k in 0..n) {
                    val b = buf.get()
                    if (o < limit) out[o++] = b
                }
            } else if (n != -128) {
                val b = buf.get()
                for (k in 0..-n) {
                    if (o < limit) out[o++] = b
                }
            }
        }
    }

    private fun readKey(buf: ByteBuffer): String {
        val bytes = ByteArray(4)
        buf.get(bytes)
        return String(bytes, Charsets.ISO_8859_1)
    }

    private fun readPascalString(buf: ByteBuffer): String {
        val bytes = ByteArray(buf.get().toInt() and 0xFF)
        buf.get(bytes)
        return String(bytes, Charsets.ISO_8859_1)
    }

    /** A length (in characters) followed by UTF-16 characters; a trailing NUL is dropped. */
    private fun readUnicodeString(buf: ByteBuffer): String {
        val length = buf.int
        val chars = CharArray(length) { buf.char }
        return String(chars).trimEnd('\u0000')
    }

    /** The tip of a brush: its sampled tip by id, then by index name, then by index; null for a computed brush. */
    @JvmStatic
    fun resolveTip(
        sample: AbrSample,
        patternsById: Map<String, Tip>,
        patternsByName: Map<String, Tip>,
        patterns: List<Tip>
    ): Tip? {
        if (sample.tipIndex < 0 && sample.tipId == null) return null
        return sample.tipId?.let { patternsById[it] }
            ?: patternsByName[sample.tipIndex.toString()]
            ?: patterns.getOrNull(sample.tipIndex)
    }

    /**
     * Renders a brush as a PNG, black with the tip as alpha: a sampled tip scaled so that its
     * longer side is the diameter, or, without a tip, a round dab whose solid core is the
     * hardness share of the radius. The longer side is at most 256 pixels.
     */
    @JvmStatic
    fun renderPng(tip: Tip?, diameter: Double, hardness: Double): ByteArray {
        val side = diameter.roundToInt().coerceIn(1, MAX_SIDE)
        if (tip == null || tip.width <= 0 || tip.height <= 0) {
            val rgba = ByteArray(side * side * 4)
            val r = side / 2.0
            val core = r * hardness.coerceIn(0.0, 1.0)
            for (y in 0 until side) {
                for (x in 0 until side) {
                    val dx = x + 0.5 - r
                    val dy = y + 0.5 - r
                    val d = sqrt(dx * dx + dy * dy)
                    val a = when {
                        d <= core -> 1.0
                        d >= r -> 0.0
                        else -> (r - d) / (r - core)
                    }
                    rgba[(y * side + x) * 4 + 3] = (a * 255).roundToInt().toByte()
                }
            }
            return encodePng(side, side, rgba)
        }
        val scale = side.toDouble() / max(tip.width, tip.height)
        val width = max(1, (tip.width * scale).roundToInt())
        val height = max(1, (tip.height * scale).roundToInt())
        val rgba = ByteArray(width * height * 4)
        for (y in 0 until height) {
            val sy = min(tip.height - 1, (y * tip.height) / height)
            for (x in 0 until width) {
                val sx = min(tip.width - 1, (x * tip.width) / width)
                val index = sy * tip.width + sx
                rgba[(y * width + x) * 4 + 3] = if (index < tip.pixels.size) tip.pixels[index] else 0
            }
        }
        return encodePng(width, height, rgba)
    }

    private const val MAX_SIDE = 256

    /** Encodes RGBA bytes (4 per pixel, not premultiplied) as a PNG file. */
    @JvmStatic
    fun encodePng(width: Int, height: Int, rgba: ByteArray): ByteArray {
        val colors = IntArray(width * height) { i ->
            val o = i * 4
            ((rgba[o + 3].toInt() and 0xFF) shl 24) or ((rgba[o].toInt() and 0xFF) shl 16) or
                ((rgba[o + 1].toInt() and 0xFF) shl 8) or (rgba[o + 2].toInt() and 0xFF)
        }
        val bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        bitmap.recycle()
        return out.toByteArray()
    }
}
