/*
 * Writes an ABR brush tip to a PNG named from the prefix and the tip name in the given directory.
 * downsample first shrinks the tip's gray pixels so the longer side is at most 256. The result is
 * then copied row by row into an RGBA buffer, which AbrParser.encodePng turns into the file bytes.
 */
package app.dialog4

import app.abr.AbrParser
import app.util.MathUtils
import java.io.File

class TipImageWriter(private val directory: File, private val prefix: String) : (AbrParser.Tip) -> Unit {
    override fun invoke(tip: AbrParser.Tip) {
        val target = File(directory, "${prefix}_tip_${tip.name}.png")
        val downsampled = downsample(tip)
        val width = downsampled.first
        val height = downsampled.second
        val pixels = downsampled.third
        val ratio = MathUtils.clamp(1.0, 0.01, 1.0)
        // A ratio of 0.99 or more keeps the full height; a lower one shrinks the row count, to at
        // least 1. Example: 0.5 with height 200 gives 100 rows.
        val scale = ratio.let { if (it < 0.99) maxOf(1, (height * it).toInt()) else height }
        // The tip is written as RGBA with black color and its gray values as alpha
        val result = ByteArray(width * scale * 4)
        var destY = 0
        while (destY < scale) {
            // With a reduced row count, each output row reads the source row at or below its
            // proportional position. Example: destY 10 of 100 rows over 200 source rows reads row
            // 20.
            val srcY = if (ratio < 0.99) MathUtils.clamp(((destY.toDouble() / scale) * height).toInt(), 0, height - 1) else destY
            var destX = 0
            while (destX < width) {
                val index = srcY * width + destX
                // Indices past the pixel array read as 0, which is fully transparent, so a short
                // pixel array does not throw.
                val value: Byte = if (index in pixels.indices) pixels[index] else 0
                val offset = (destY * width + destX) * 4
                result[offset] = 0
                result[offset + 1] = 0
                result[offset + 2] = 0
                result[offset + 3] = value
                destX++
            }
            destY++
        }
        target.writeBytes(AbrParser.encodePng(width, scale, result))
    }

    // Averages blocks of source pixels so that the longer side is at most 256 pixels
    private fun downsample(tip: AbrParser.Tip): Triple<Int, Int, ByteArray> {
        // Sizes of zero or less, or an empty pixel array, are returned unchanged.
        if (tip.width <= 0 || tip.height <= 0 || tip.pixels.isEmpty()) return Triple(tip.width, tip.height, tip.pixels)
        val max = maxOf(tip.width, tip.height)
        if (max <= 256) return Triple(tip.width, tip.height, tip.pixels)

        // Example: a 1024×512 tip gives scale 0.25 and a 256×128 result, with each output pixel
        // averaging a 4×4 source block.
        val scale = 256.0 / max
        val width = maxOf(1, (tip.width * scale).toInt())
        val height = maxOf(1, (tip.height * scale).toInt())
        val pixels = ByteArray(width * height)

        var y = 0
        while (y < height) {
            val startY = y * tip.height / height
            // The end is forced at least one past the start, so every output pixel covers at least
            // one source pixel.
            val endY = maxOf(startY + 1, (y + 1) * tip.height / height)
            var x = 0
            while (x < width) {
                val startX = x * tip.width / width
                val endX = maxOf(startX + 1, (x + 1) * tip.width / width)
                var total = 0
                var samples = 0
                for (sampleY in startY until minOf(endY, tip.height)) {
                    val rowOffset = sampleY * tip.width
                    for (sampleX in startX until minOf(endX, tip.width)) {
                        val index = rowOffset + sampleX
                        if (index in tip.pixels.indices) {
                            // Masking keeps bytes in 0..255, so values above 127 are not averaged
                            // as negatives.
                            total += tip.pixels[index].toInt() and 0xFF
                            samples++
                        }
                    }
                }
                // The integer average truncates, and a block with no samples yields 0.
                pixels[y * width + x] = if (samples > 0) (total / samples).toByte() else 0
                x++
            }
            y++
        }
        return Triple(width, height, pixels)
    }
}
