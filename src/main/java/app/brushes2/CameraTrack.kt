/*
 * Animates a virtual camera over a video from keyframes kept sorted by time. Outside the keyed
 * range, rectAt and rotationAt hold the first or last key. Inside it, they take the pair found by
 * findKeyIndex, shape progress with the earlier key's easing and blend between the two keys.
 * buildMatrix turns a rectangle and angle into a transform. The companion builds clamped keys from
 * a focus point and a zoom, and saves a track as JSON per project.
 */
package app.brushes2

import android.graphics.Matrix
import app.api.SettingsStore
import com.google.gson.Gson

data class CameraTrack(
    val keys: MutableList<CameraKey> = mutableListOf()
) {
    /**
     * Width is held between 15% of the video width and the full width, height follows at the
     * video's aspect ratio, then the corner is pushed inside the frame; a 100-wide rect in a
     * 1000x500 video becomes 150x75.
     */
    fun clampRect(rect: CameraRect, videoWidth: Int, videoHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) return
        val minWidth = videoWidth * 0.15f
        rect.width = rect.width.coerceIn(minWidth, videoWidth.toFloat())
        rect.height = rect.width * videoHeight / videoWidth.toFloat()
        rect.x = rect.x.coerceIn(0f, videoWidth - rect.width)
        rect.y = rect.y.coerceIn(0f, videoHeight - rect.height)
    }

    fun rectAt(timeMs: Long): CameraRect {
        if (keys.isEmpty()) return CameraRect(0f, 0f, 0f, 0f)
        if (timeMs <= keys.first().time) return keys.first().rect.copy()
        if (timeMs >= keys.last().time) return keys.last().rect.copy()

        val a = keys[findKeyIndex(timeMs)]
        val b = keys[findKeyIndex(timeMs) + 1]
        val span = (b.time - a.time).coerceAtLeast(1L)
        val progress = (timeMs - a.time).toFloat() / span
        val eased = applyEasing(a.easing, progress)
        return CameraRect(
            x = lerp(a.rect.x, b.rect.x, eased),
            y = lerp(a.rect.y, b.rect.y, eased),
            width = lerp(a.rect.width, b.rect.width, eased),
            height = lerp(a.rect.height, b.rect.height, eased)
        )
    }

    fun rotationAt(timeMs: Long): Float {
        if (keys.isEmpty()) return 0f
        if (timeMs <= keys.first().time) return keys.first().rotation.toFloat()
        if (timeMs >= keys.last().time) return keys.last().rotation.toFloat()

        val a = keys[findKeyIndex(timeMs)]
        val b = keys[findKeyIndex(timeMs) + 1]
        val span = (b.time - a.time).coerceAtLeast(1L)
        val progress = (timeMs - a.time).toFloat() / span
        val eased = applyEasing(a.easing, progress)
        val from = a.rotation
        // interpolate along the shortest arc
        val delta = ((b.rotation - from + 540) % 360) - 180
        val result = (from + delta * eased) % 360f
        return if (result < 0f) result + 360f else result
    }

    /**
     * Centers the rect on the origin, rotates, scales so the rect's width fills the output width,
     * then moves it to the output center.
     */
    fun buildMatrix(rect: CameraRect, width: Int, height: Int, rotation: Float): Matrix {
        val scale = width / rect.width
        return Matrix().apply {
            postTranslate(-(rect.x + rect.width / 2f), -(rect.y + rect.height / 2f))
            postRotate(rotation)
            postScale(scale, scale)
            postTranslate(width / 2f, height / 2f)
        }
    }

    /**
     * Linear scan for the last key at or before the time, capped at size-2 so index+1 always
     * exists; needs sorted keys and at least two of them.
     */
    fun findKeyIndex(timeMs: Long): Int {
        var index = 0
        while (index < keys.size - 2 && keys[index + 1].time <= timeMs) {
            index++
        }
        return index
    }

    /**
     * Quadratic ease-in-out: 0.25 maps to 0.125 and 0.75 to 0.875; any other name is linear.
     */
    fun applyEasing(easing: String, progress: Float): Float = when (easing) {
        "ease" -> if (progress < 0.5f) 2f * progress * progress else 1f - (-2f * progress + 2f).let { it * it } / 2f
        else -> progress.coerceIn(0f, 1f)
    }

    private fun lerp(start: Float, end: Float, fraction: Float): Float = (end - start) * fraction + start

    companion object {
        private val gson = Gson()

        fun createKey(focusX: Float, focusY: Float, zoom: Float, timeMs: Long, videoWidth: Int, videoHeight: Int): CameraKey {
            val rect = CameraRect(0f, 0f, videoWidth.toFloat(), videoHeight.toFloat())
            val safeZoom = zoom.coerceAtLeast(1f)
            rect.width = videoWidth / safeZoom
            rect.height = videoHeight / safeZoom
            rect.x = focusX - rect.width / 2f
            rect.y = focusY - rect.height / 2f
            CameraTrack().clampRect(rect, videoWidth, videoHeight)
            return CameraKey(timeMs, rect)
        }

        /**
         * A null track stores an empty string under the project's key.
         */
        fun saveTrack(projectId: String, track: CameraTrack?) {
            SettingsStore.instance().multiProcessMmkv.putString(
                "export_timeline_camera_track_$projectId",
                track?.let { gson.toJson(it) }.orEmpty()
            )
        }
    }
}
