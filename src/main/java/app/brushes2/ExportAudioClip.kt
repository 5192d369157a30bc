/*
 * One audio clip on the export timeline: placement, volume, fades, lane, source window, looping
 * and an optional preview signature, with times in milliseconds.
 */
package app.brushes2

data class ExportAudioClip(
    @JvmField val id: Long,
    var path: String,
    var startMs: Long,
    var durationMs: Long,
    var volume: Float = 1f,
    var fadeInMs: Long = 0L,
    var fadeOutMs: Long = 0L,
    var lane: Int = 0,
    var sourceOffsetMs: Long = 0L,
    @JvmField var sourceDurationMs: Long = 0L,
    var loop: Boolean = false,
    var previewSignature: String? = null
)
