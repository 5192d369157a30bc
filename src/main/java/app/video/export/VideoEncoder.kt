/*
 * Encodes a sequence of Bitmap frames into an H.264 MP4 file, using MediaCodec with byte-buffer
 * input and MediaMuxer for output. encodeFrames builds a list of candidate encoder names and calls
 * encodeWith on each in turn until one succeeds. encodeWith takes its color format from
 * pickColorFormat, converts each frame with fillYuv, queues the input buffers and drains the
 * encoded output into the muxer. Frames are pulled one at a time through getFrame, and
 * ProgressCallback is polled for cancellation and told the percentage submitted. Every early exit
 * and every exception inside encodeWith deletes the output file.
 */
package app.video.export

import android.graphics.Bitmap
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

/**
 * 비디오 인코딩 전용 로직 (MediaCodec + MediaMuxer)
 */
class VideoEncoder(
    val width: Int,
    val height: Int,
    val fps: Int,
    val bitrate: Int,
    val outputFile: File
) {
    /**
     * Returns true as soon as any candidate encoder yields a non-empty file. Width and height must
     * be positive and even, because fillYuv samples chroma from 2x2 blocks; 1080x1920 passes, but
     * 1081x1920 returns false before any codec is touched.
     */
    fun encodeFrames(
        totalFrames: Int,
        getFrame: (Int) -> Bitmap?,
        callback: ProgressCallback
    ): Boolean {
        if (totalFrames <= 0 || width <= 0 || height <= 0 || width % 2 != 0 || height % 2 != 0) {
            Log.w("ExportDiag", "bad args: ${width}x${height} frames=$totalFrames fps=$fps")
            return false
        }
        
        // mutableSetOf keeps insertion order and drops duplicates. The platform's suggested
        // encoder is therefore tried first, and it is not tried again if it matches one of the two
        // fixed names.
        val encoders = mutableSetOf<String>()
        try {
            val testFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
            MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(testFormat)?.let { encoders.add(it) }
        } catch (_: Throwable) {}
        encoders.add("c2.android.avc.encoder")
        encoders.add("OMX.google.h264.encoder")

        for (name in encoders.toList()) {
            // Cancellation is checked between attempts as well as inside encodeWith.
            if (callback.isCancelled()) return false
            // An exception thrown by one encoder counts as a failure, and the loop moves on to the
            // next name.
            val success = runCatching { encodeWith(name, totalFrames, getFrame, callback) }.getOrElse { e ->
                Log.w("ExportDiag", "encoder $name failed: $e", e)
                false
            }
            if (success) return true
        }
        Log.w("ExportDiag", "all encoders failed")
        return false
    }

    /**
     * Runs one full encode with the named codec. It returns false on cancellation, a null frame, a
     * missing input image, sample data arriving before the output format is known, a second format
     * change, or any exception. Input and output are interleaved in a single loop with 10 ms
     * dequeue timeouts, so neither side waits on the other indefinitely.
     */
    fun encodeWith(
        encoderName: String,
        totalFrames: Int,
        getFrame: (Int) -> Bitmap?,
        callback: ProgressCallback
    ): Boolean {
        var encoder: MediaCodec? = null
        var muxer: MediaMuxer? = null
        // Records whether muxer.start ran, because releaseCodec may stop the muxer only after it
        // has been started.
        var muxerStarted = false

        try {
            val colorFormat = pickColorFormat(encoderName)
            val outFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, fps)
            // An I-frame interval of 1 requests a sync frame about every second.
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)

            encoder = MediaCodec.createByCodecName(encoderName)
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.start()

            // Creating the muxer opens the output path, but the muxer stays unstarted until the
            // encoder reports its output format.
            muxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val bufferInfo = MediaCodec.BufferInfo()
            // A single ARGB buffer of exactly width*height pixels is reused for every frame.
            val pixels = IntArray(width * height)
            // Presentation timestamps advance by this many microseconds. At 30 fps the step is
            // 33_333, so frame 3 gets 99_999; max keeps an fps of zero from dividing by zero.
            val frameDurationUs = 1_000_000L / max(1, fps)
            var submitted = 0
            var endOfInput = false
            var endOfOutput = false
            var trackIndex = -1

            while (!endOfOutput) {
                if (callback.isCancelled()) {
                    releaseCodec(encoder, muxer, muxerStarted)
                    outputFile.delete()
                    return false
                }

                // No more input buffers are dequeued once the end-of-stream flag has been queued.
                if (!endOfInput) {
                    val inIndex = encoder.dequeueInputBuffer(10_000L)
                    if (inIndex >= 0) {
                        if (submitted < totalFrames) {
                            val bitmap = getFrame(submitted)
                            if (bitmap == null) {
                                releaseCodec(encoder, muxer, muxerStarted)
                                outputFile.delete()
                                return false
                            }
                            // Reads the top-left width x height region. A bitmap smaller than that
                            // makes getPixels throw, and the catch below turns that into false.
                            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                            val image = encoder.getInputImage(inIndex)
                            if (image == null) {
                                releaseCodec(encoder, muxer, muxerStarted)
                                outputFile.delete()
                                return false
                            }
                            // fillYuv returns the byte span its planes cover, and that span
                            // becomes the queued size.
                            var size = fillYuv(image, pixels)

                            val inputBuffer = encoder.getInputBuffer(inIndex)
                            val capacity = inputBuffer?.capacity() ?: 0
                            // When a capacity is reported, the size is clamped to it so it never
                            // runs past the end of the buffer.
                            if (capacity > 0) size = min(size, capacity)

                            // The last real frame carries the end-of-stream flag itself, so no
                            // separate empty buffer is needed after it.
                            val isLastFrame = submitted == totalFrames - 1
                            encoder.queueInputBuffer(
                                inIndex, 0, size,
                                submitted * frameDurationUs,
                                if (isLastFrame) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
                            )
                            // Progress counts frames submitted, not frames encoded; with 200
                            // frames, the 50th submission reports 25.
                            submitted++
                            callback.reportProgress(submitted * 100 / totalFrames)
                            if (isLastFrame) endOfInput = true
                        } else {
                            encoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            endOfInput = true
                        }
                    }
                }

                // Drains every ready output buffer before going back to feed input.
                var outIndex = encoder.dequeueOutputBuffer(bufferInfo, 10_000L)
                while (outIndex >= 0) {
                    // Codec-config buffers are not written as samples; that data reaches the muxer
                    // through the output format added as a track.
                    val isConfig = bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                    if (bufferInfo.size != 0 && !isConfig) {
                        // Sample data that arrives before INFO_OUTPUT_FORMAT_CHANGED has no track
                        // to go into, so the attempt is abandoned.
                        if (!muxerStarted) {
                            releaseCodec(encoder, muxer, false)
                            outputFile.delete()
                            return false
                        }
                        val buffer = encoder.getOutputBuffer(outIndex)!!

                        // Narrows the buffer window to the valid bytes that bufferInfo describes
                        // before writing.
                        buffer.position(bufferInfo.offset)
                        buffer.limit(bufferInfo.offset + bufferInfo.size)
                        muxer.writeSampleData(trackIndex, buffer, bufferInfo)
                    }
                    // Every dequeued buffer, including config and empty ones, is handed back to
                    // the codec.
                    encoder.releaseOutputBuffer(outIndex, false)
                    // The end-of-stream flag ends the outer loop, after this buffer's data has
                    // already been written.
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        endOfOutput = true
                        break
                    }
                    outIndex = encoder.dequeueOutputBuffer(bufferInfo, 10_000L)
                }

                // The inner loop exits on any negative index, so format changes are handled here;
                // INFO_TRY_AGAIN_LATER and other codes simply loop again.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A second format change would need a new track on a running muxer, so it is
                    // treated as a failure.
                    if (muxerStarted) {
                        releaseCodec(encoder, muxer, true)
                        outputFile.delete()
                        return false
                    }
                    // addTrack must come before start, and the index it returns is used for every
                    // later writeSampleData.
                    trackIndex = muxer.addTrack(encoder.outputFormat)
                    muxer.start()
                    muxerStarted = true
                }
            }

            releaseCodec(encoder, muxer, muxerStarted)
            // Success also requires a non-empty file on disk; this path leaves the file in place
            // whatever the result.
            return outputFile.isFile && outputFile.length() > 0

        } catch (e: Exception) {
            // Exceptions from codec setup, frame reads or the muxer all land here and get the same
            // cleanup as the early exits.
            Log.w("ExportDiag", "encodeWith $encoderName error: $e", e)
            releaseCodec(encoder, muxer, muxerStarted)
            outputFile.delete()
            return false
        }
    }

    /**
     * Releases the codec first and then the muxer, wrapping each step in runCatching so that one
     * failure does not skip the rest. The started flag keeps stop from being called on a muxer
     * that never started.
     */
    fun releaseCodec(codec: MediaCodec?, muxer: MediaMuxer?, started: Boolean) {
        codec?.runCatching { stop() }
        codec?.runCatching { release() }
        if (started) muxer?.runCatching { stop() }
        muxer?.runCatching { release() }
    }

    /**
     * Picks the first preferred format that the named encoder supports for AVC, else its first
     * non-surface format, else semi-planar; a lookup error also gives semi-planar. For example, an
     * encoder that lists only planar and surface formats gets planar.
     */
    fun pickColorFormat(encoderName: String): Int {
        val preferred = intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, 2141391876, 2130706688)
        return try {
            // A name that is not in the regular codec list yields empty formats, so the
            // semi-planar default is used.
            val codecInfo = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.firstOrNull { it.name == encoderName }
            val caps = codecInfo?.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
            val formats = caps?.colorFormats ?: intArrayOf()
            preferred.firstOrNull { it in formats } ?: formats.firstOrNull { it != MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface } ?: MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
        } catch (_: Throwable) { MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar }
    }

    /**
     * Converts ARGB pixels into the codec's YUV 4:2:0 input image and returns the byte span the
     * written planes cover. Luma is computed for each pixel, and chroma comes from the average of
     * each 2x2 block. Alpha is ignored.
     */
    fun fillYuv(image: Image, pixels: IntArray): Int {
        val planes = image.planes
        val yPlane = planes[0]
        val uPlane = planes[1]
        val yBuffer = yPlane.buffer
        val yStride = yPlane.rowStride
        val uPixStride = uPlane.pixelStride
        // Opens the limit to full capacity so that absolute row positions can be set anywhere in
        // the buffer.
        yBuffer.limit(yBuffer.capacity())

        val yRow = ByteArray(width)
        for (y in 0 until height) {
            val base = y * width
            for (x in 0 until width) {
                val p = pixels[base + x]
                val r = p shr 16 and 0xFF
                val g = p shr 8 and 0xFF
                val b = p and 0xFF
                // Integer BT.601 studio-range luma. White (255,255,255) gives
                // ((220*255+128)>>8)+16 = 235, and black gives 16.
                yRow[x] = (((66 * r + 129 * g + 25 * b + 128) shr 8) + 16).toByte()
            }
            // Each row starts at y*rowStride, so any padding between rows is left untouched.
            yBuffer.position(y * yStride)
            yBuffer.put(yRow, 0, width)
        }

        val chromaWidth = width / 2
        val chromaHeight = height / 2
        val uStride = uPlane.rowStride
        val uBuffer = uPlane.buffer
        var vBuffer: ByteBuffer? = null

        // A pixel stride of 1 with a third plane means separate U and V planes. Otherwise U and V
        // bytes share one interleaved row in the U plane's buffer.
        if (uPixStride == 1 && planes.size >= 3) {
            val vPlane = planes[2]
            val vBufferRef = vPlane.buffer
            uBuffer.limit(uBuffer.capacity())
            vBufferRef.limit(vBufferRef.capacity())
            vBuffer = vBufferRef
        } else {
            uBuffer.limit(uBuffer.capacity())
        }

        // With a pixel stride of 2 and a width of 640, a row holds 320 U/V pairs, which is 640
        // bytes.
        val uvRowLen = chromaWidth * uPixStride
        val uvRow = ByteArray(uvRowLen)

        for (y in 0 until chromaHeight) {
            for (x in 0 until chromaWidth) {
                val srcX = x * 2
                val srcY = y * 2
                val base = srcY * width + srcX
                val r00 = pixels[base]
                val r01 = pixels[base + 1]
                val r10 = pixels[(srcY + 1) * width + srcX]
                val r11 = pixels[(srcY + 1) * width + srcX + 1]

                val r = (r00 shr 16 and 0xFF) + (r01 shr 16 and 0xFF) + (r10 shr 16 and 0xFF) + (r11 shr 16 and 0xFF)
                val g = (r00 shr 8 and 0xFF) + (r01 shr 8 and 0xFF) + (r10 shr 8 and 0xFF) + (r11 shr 8 and 0xFF)
                val b = (r00 and 0xFF) + (r01 and 0xFF) + (r10 and 0xFF) + (r11 and 0xFF)
                val rAvg = r / 4
                val gAvg = g / 4
                val bAvg = b / 4

                // A gray block gives a chroma of 128. For rAvg=gAvg=bAvg=100, the weights sum to
                // zero, so U=(128>>8)+128=128; results are clamped to 0..255.
                val u = (((-38 * rAvg - 74 * gAvg + 112 * bAvg + 128) shr 8) + 128).coerceIn(0, 255).toByte()
                val v = (((112 * rAvg - 94 * gAvg - 18 * bAvg + 128) shr 8) + 128).coerceIn(0, 255).toByte()

                // In the planar case, U and V are written byte by byte into their own planes at
                // row-stride offsets.
                if (uPixStride == 1 && vBuffer != null) {
                    uBuffer.position(y * uPlane.rowStride + x)
                    uBuffer.put(u)
                    vBuffer.position(y * planes[2].rowStride + x)
                    vBuffer.put(v)
                } else {
                    // In the interleaved case with a pixel stride of 2, U lands at offset 2x and V
                    // at 2x+1 in the row buffer.
                    val idx = x * uPixStride
                    uvRow[idx] = u
                    uvRow[idx + 1] = v
                }
            }

            if (uPixStride != 1 || vBuffer == null) {
                val rowStart = y * uStride
                uBuffer.position(rowStart)
                // Writes only as much of the row as fits before the buffer's capacity, so a short
                // final row is truncated rather than overflowing.
                val available = max(0, minOf(uvRowLen, uBuffer.capacity() - rowStart))
                if (available > 0) uBuffer.put(uvRow, 0, available)
            }
        }

        // The returned size adds up each plane's span from its first to its last byte.
        var maxEnd = planeSize(yPlane, width, height)
        maxEnd += planeSize(uPlane, chromaWidth, chromaHeight)
        // The V plane is counted only in the planar case.
        if (planes.size >= 3 && uPixStride == 1) {
            maxEnd += planeSize(planes[2], chromaWidth, chromaHeight)
        }
        return maxEnd
    }

    // 플레인 안의 실제 오프셋 기반으로 마지막 바이트까지의 크기를 계산해서 반환합니다.
    fun planeSize(p: Image.Plane, w: Int, h: Int): Int {
        // For a 640x480 plane with a rowStride of 640 and a pixelStride of 1, the result is
        // 640*479 + 639 + 1 = 307200.
        val base = p.rowStride * max(0, h - 1)
        return max(0, base + (p.pixelStride * max(0, w - 1)) + 1)
    }

    /**
     * isCancelled is polled before each encoder attempt and on every loop pass; reportProgress
     * receives a percentage from 0 to 100.
     */
    interface ProgressCallback {
        fun isCancelled(): Boolean
        fun reportProgress(p: Int)
    }
}
