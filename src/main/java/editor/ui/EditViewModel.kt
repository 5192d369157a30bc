/*
 * Holds the drawing editor's UI state as LiveData and runs the bucket fill. A tap snapshots the
 * bitmap's pixels and a clamped seed, then rerunBucketPreview computes the fill on a single-thread
 * dispatcher. It posts the result to previewResult as a preview or, in quick-bucket mode, hands it
 * to publishPatch, which posts it to previewData only if the tapped bitmap is still the live one.
 * computeFill writes FloodFill's shared fields, so two fills must never overlap. Keeping previews
 * on one thread does this for the rerun path.
 */
package editor.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide
import app.brush10.AppSettings
import app.util.MathUtils
import app.fill.FloodFill
import app.fill.SpanStack
import app.message2.BucketPointMsg
import app.api.FileHelper
import app.brush6.BrushFilters
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class EditViewModel : ViewModel() {
    /**
     * One worker thread runs every preview fill in order, keeping FloodFill's shared state to one
     * fill at a time; onCleared closes it.
     */
    val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    val emptyPreview = BucketPreview(null, null)
    var rerunJob: Job? = null
    /**
     * Only read here: while it is active, onBucketTap ignores new taps.
     */
    var confirmJob: Job? = null

    val refreshEvent = MutableLiveData<Unit>()
    val colorData = MutableLiveData<Int>()
    var toolData = MutableLiveData<Tool>()
    val canUndo = MutableLiveData<Boolean>()
    val canRedo = MutableLiveData<Boolean>()
    val previewData = MutableLiveData<Pair<Bitmap, Rect>>()
    val statusText = MutableLiveData<String>()
    val invalidateEvent = MutableLiveData<Unit>()

    /**
     * Must return the bitmap currently being drawn on; publishPatch compares it by identity with
     * the tapped one.
     */
    var sourceProvider: (() -> Bitmap)? = null
    var previewBitmap: Bitmap? = null
    /**
     * Snapshot of the tapped bitmap in row-major order; null means there is no pending tap, and
     * rerunBucketPreview then does nothing.
     */
    var pixels: IntArray? = null
    var seedPoint: Point? = null
    var bitmapWidth = 0
    var bitmapHeight = 0
    /**
     * Scales the fill colour's alpha, for example 50 gives 50*255/100 = 127.
     */
    var opacityPercent = 100
    /**
     * Passed to FloodFill as its colour tolerance.
     */
    var fillSize: Int = 0
    var smoothRadius: Int = 0
    val previewResult = MutableLiveData<BucketPreview>()

    init {
        colorData.value = Color.parseColor("#313131")
        toolData.value = Tool.PEN
        canUndo.value = true
        canRedo.value = true

        AppSettings.getInstance(App.getInstance())
        val configured = AppSettings.getInt("fill_size", 100)
        smoothRadius = 2
        // Settings of 10 or less fall back to 120, so a stored 5 becomes 120 while the default 100
        // stays 100.
        fillSize = if (configured > 10) configured else 120
    }

    override fun onCleared() {
        rerunJob?.cancel()
        dispatcher.close()
    }

    /**
     * Drops any pending tap and posts the empty preview so observers clear what they show.
     */
    fun resetBucket() {
        rerunJob?.cancel()
        rerunJob = null
        pixels = null
        seedPoint = null
        previewBitmap = null
        previewResult.postValue(emptyPreview)
    }

    /**
     * Keeps the RGB of the saved recent colour and replaces its alpha. For example, #FF8000 at 50%
     * gives alpha 127, the string "#7FFF8000", and so a half-transparent orange.
     */
    fun buildFillColor(): Int {
        AppSettings.getInstance(App.getInstance())
        val colorValue = Color.parseColor(AppSettings.getString("recent_color", "#ffffff"))
        val alpha = opacityPercent.times(255).div(100)
        val hex = StringBuffer()
        var r = Integer.toHexString(Color.red(colorValue))
        var g = Integer.toHexString(Color.green(colorValue))
        var b = Integer.toHexString(Color.blue(colorValue))
        var a = Integer.toHexString(alpha)
        // Each channel is padded to two hex digits so the string is always #AARRGGBB, for example
        // alpha 5 becomes "05".
        if (a.length == 1) {
            a = "0$a"
        }
        if (r.length == 1) {
            r = "0$r"
        }
        if (g.length == 1) {
            g = "0$g"
        }
        if (b.length == 1) {
            b = "0$b"
        }
        hex.append("#").append(a.uppercase(Locale.ROOT)).append(r.uppercase(Locale.ROOT))
            .append(g.uppercase(Locale.ROOT)).append(b.uppercase(Locale.ROOT))
        return try {
            Color.parseColor(hex.toString())
        } catch (error: Exception) {
            error.printStackTrace()
            Color.BLACK
        }
    }

    enum class Tool { PEN, ERASER, STICKER, POLYGON, BUCKET, LIQUIFY }

    /**
     * Both fields null is the empty preview that tells observers to clear.
     */
    data class BucketPreview(val patch: Bitmap?, val rect: Rect?)

    fun rerunBucketPreview() {
        val currentPixels = pixels ?: return
        val seed = seedPoint ?: return
        val width = bitmapWidth
        val height = bitmapHeight
        val tolerance = fillSize
        /**
         * Quick bucket passes a radius of 0, so computeFill skips smoothing.
         */
        val fullTap = App.readBooleanPref("quick_bucket", false)
        val diffuse = if (fullTap) 0 else smoothRadius
        val color = buildFillColor()
        /**
         * Captured before the quick-bucket branch nulls previewBitmap, so the job still knows
         * which bitmap it was computed from.
         */
        val sourceBmp = previewBitmap
        rerunJob?.cancel()
        // Quick bucket clears the pending state here, on the caller's thread, so no preview
        // lingers and a later tap's state is never touched by this run.
        if (fullTap) {
            pixels = null
            seedPoint = null
            previewBitmap = null
        }
        rerunJob = viewModelScope.launch(dispatcher) {
            try {
                val result = computeFill(currentPixels, width, height, seed, color, tolerance, diffuse)
                // When BrushFilters.isScopeActive reports false for this coroutine, the new patch
                // is recycled and nothing is posted.
                if (!BrushFilters.isScopeActive(this)) {
                    result?.first?.recycle()
                    return@launch
                }
                // Quick bucket skips smoothing and applies the fill at once.
                if (fullTap) {
                    publishPatch(sourceBmp, result)
                } else if (result != null) {
                    // A null result, an empty crop, posts nothing and leaves the last preview in
                    // place.
                    previewResult.postValue(BucketPreview(result.first, result.second))
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }

    fun onBucketTap(bucketPoint: BucketPointMsg, bitmap: Bitmap?) {
        // Taps on a missing or recycled bitmap, or during an active confirmJob, leave the current
        // state untouched.
        if (bitmap == null || bitmap.isRecycled || confirmJob?.isActive == true) {
            return
        }
        rerunJob?.cancel()
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        val arr = IntArray(bitmapWidth * bitmapHeight)
        bitmap.getPixels(arr, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)
        pixels = arr
        previewBitmap = bitmap
        // Touch points outside the bitmap are pulled to its edge: x = -3 becomes 0 and x = width +
        // 2 becomes width - 1.
        seedPoint = Point(
            MathUtils.clamp(
                bucketPoint.x.toInt(),
                0,
                bitmapWidth - 1
            ),
            MathUtils.clamp(
                bucketPoint.y.toInt(),
                0,
                bitmapHeight - 1
            )
        )
        rerunBucketPreview()
    }

    /**
     * Runs the fill in the caller's context with explicit arguments rather than the stored tap
     * state. It has no cancellation check, and exceptions are only printed.
     */
    suspend fun confirmBucket(
        pixelArr: IntArray,
        width: Int,
        height: Int,
        seed: Point,
        targetColor: Int,
        tolerance: Int,
        diffuse: Int,
        targetBitmap: Bitmap?
    ) {
        try {
            val result = computeFill(pixelArr, width, height, seed, targetColor, tolerance, diffuse)
            publishPatch(targetBitmap, result)
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    suspend fun createAvatarScene() {
        // Glide's submit().get() blocks until the image loads and must not run on the main thread.
        val bitmap: Bitmap = Glide.with(App.getInstance()).asBitmap().load(R.drawable.ic_launcher).submit(300, 300).get()
        val file = File(FileHelper.getShareDir(), FileHelper.AVATAR_IMAGE_NAME)
        FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
        refreshEvent.postValue(Unit)
    }

    private fun publishPatch(bitmap: Bitmap?, result: Pair<Bitmap, Rect>?) {
        // The preview is cleared first, whether or not the patch is applied.
        previewResult.postValue(emptyPreview)
        val current = sourceProvider?.invoke()
        // The patch is only applied if the source bitmap is still the current, live one
        if (bitmap == null || current !== bitmap || bitmap.isRecycled) {
            // A patch for a replaced or recycled bitmap is recycled here, since nothing else will
            // use it.
            result?.first?.recycle()
            return
        }
        val patch = result?.first
        val rect = result?.second
        if (patch != null && rect != null) {
            previewData.postValue(Pair(patch, rect))
        }
    }

    /**
     * Returns the filled area cropped to its padded bounding box, plus that box in bitmap
     * coordinates, or null when the box is empty.
     */
    private fun computeFill(
        src: IntArray,
        width: Int,
        height: Int,
        seed: Point,
        fillColor: Int,
        tolerance: Int,
        smoothRadius: Int
    ): Pair<Bitmap, Rect>? {
        // Works on a copy so the stored snapshot stays unfilled for later reruns with other
        // settings.
        val pixels = src.copyOf(src.size)
        val seedColor = pixels[seed.y * width + seed.x]
        FloodFill.boundary.clear()
        run {
            // The box starts inverted (min at the size, max at 0) so the fill's extent can set it;
            // these values are read back for the crop below.
            FloodFill.maxY = 0
            FloodFill.maxX = FloodFill.maxY
            FloodFill.minY = height
            FloodFill.minX = width
            FloodFill.pixels = pixels
            FloodFill.fillColor = fillColor
            FloodFill.targetColor = seedColor
            FloodFill.tolerance = tolerance.toDouble()
            FloodFill.width = width
            FloodFill.height = height
            // Fresh filled-flags and span queue on every call, so nothing carries over from an
            // earlier fill.
            FloodFill.filled = BooleanArray(width * height)
            FloodFill.stack = SpanStack(width + height)
            FloodFill.fillScanline(seed.x, seed.y)
            // Spans are taken from the head in FIFO order; each filled span checks the rows
            // directly above and below it.
            while (FloodFill.stack.size > 0) {
                // Take the next span from the front of the queue
                val queue = FloodFill.stack
                val head = queue.head
                val span = queue.spans[head]!!
                queue.spans[head] = null
                queue.head = head + 1
                queue.size = queue.size - 1
                for (column in span.left..span.right) {
                    val row = span.row - 1
                    // A newly claimed neighbour within tolerance starts a new scanline fill;
                    // otherwise it is recorded in FloodFill.boundary.
                    if (FloodFill.claimPixel(column, row)) {
                        if (FloodFill.withinTolerance(column, row)) {
                            FloodFill.fillScanline(column, row)
                        } else {
                            FloodFill.boundary.add(Point(column, row))
                        }
                    }
                    val nextRow = span.row + 1
                    if (FloodFill.claimPixel(column, nextRow)) {
                        if (FloodFill.withinTolerance(column, nextRow)) {
                            FloodFill.fillScanline(column, nextRow)
                        } else {
                            FloodFill.boundary.add(Point(column, nextRow))
                        }
                    }
                }
            }
        }
        // Grow the filled area by up to smoothRadius pixels into neighbouring unfilled pixels
        val size = width * height
        // Multi-source breadth-first search: every fill-coloured pixel starts at distance 1, and
        // each step reaches the eight neighbours. Pixels that already had the fill colour before
        // the fill also count as sources.
        if (smoothRadius >= 1 && width > 0 && height > 0) {
            val distance = IntArray(size)
            val deque = ArrayDeque<Int>()
            for (index in 0 until size) {
                if (pixels[index] == fillColor) {
                    distance[index] = 1
                    deque.add(index)
                }
            }
            while (!deque.isEmpty()) {
                val index: Int = deque.poll()
                val step = distance[index]
                // Expansion stops at smoothRadius, so with radius 1 the loop adds nothing, and
                // with radius 2 only pixels touching the fill, diagonals included, get distance 2.
                if (step >= smoothRadius) {
                    continue
                }
                val x = index % width
                val y = index / width
                for (dy in -1..1) {
                    for (dx in -1..1) {
                        if (dx != 0 || dy != 0) {
                            val nx = x + dx
                            val ny = y + dy
                            if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                                val neighbour = ny * width + nx
                                if (distance[neighbour] == 0 && pixels[neighbour] != fillColor) {
                                    distance[neighbour] = step + 1
                                    deque.add(neighbour)
                                }
                            }
                        }
                    }
                }
            }
            for (index in 0 until size) {
                val step = distance[index]
                // Only the pixels the search reached are recoloured: radius 2 adds a one-pixel
                // ring around the fill.
                if (step >= 2 && step <= smoothRadius && pixels[index] != fillColor) {
                    pixels[index] = fillColor
                }
            }
        }
        // The crop grows the box by 5 plus the smoothing radius and clamps it to the bitmap. For
        // example, minX 10 with radius 2 gives columnStart 3, and maxX 50 gives columnEnd 57.
        val minX = FloodFill.minX
        val smoothPad = smoothRadius
        val padding = 5
        val columnStart = maxOf(0, minX - padding - smoothPad)
        val rowStart = maxOf(0, FloodFill.minY - padding - smoothPad)
        val columnEnd = minOf(width, FloodFill.maxX + padding + smoothPad)
        val rowEnd = minOf(height, FloodFill.maxY + padding + smoothPad)
        if (columnEnd <= columnStart || rowEnd <= rowStart) {
            return null
        }
        val bitmap = Bitmap.createBitmap(columnEnd - columnStart, rowEnd - rowStart, Bitmap.Config.ARGB_8888)
        // The offset rowStart*width+columnStart and stride width copy exactly the cropped
        // rectangle out of the full-size array.
        bitmap.setPixels(pixels, rowStart * width + columnStart, width, 0, 0, columnEnd - columnStart, rowEnd - rowStart)
        return Pair(bitmap, Rect(columnStart, rowStart, columnEnd, rowEnd))
    }
}
