/*
 * Holds the export order of frames with their durations, plus audio clips and a music takeover
 * flag. rebuildFrames re-syncs the frames with the project, and getTotalDurationMs sums them.
 */
package app.brushes2

import cn.bririlia.animmaker.page.edit.frame.FrameInfo

data class ExportTimeline(
    val frames: MutableList<ExportFrameItem> = mutableListOf(),
    @JvmField val audios: MutableList<ExportAudioClip> = mutableListOf(),
    var bgMusicTakeover: Boolean = false
) {
    /**
     * Ends are computed from the cumulative repeat count, so rounding never drifts: at 3 fps three
     * single frames end at 333, 666 and 1000 ms, giving 333, 333 and 334. Frames gone from the
     * project are dropped.
     */
    fun rebuildFrames(projectFrames: List<FrameInfo>, fps: Int) {
        val merged = mutableMapOf<String, ExportFrameItem>().apply {
            frames.forEach { put(it.frameId, it) }
        }
        var cumulative = 0L
        var previous = 0L
        val result = mutableListOf<ExportFrameItem>()
        projectFrames.forEach { frame ->
            val old = merged[frame.frameId]
            val repeat = frame.repeat.coerceAtLeast(1)
            cumulative += repeat.toLong()
            val end = cumulative * 1000L / fps.coerceAtLeast(1)
            // only frames explicitly marked as manual keep their stored duration
            val item = if (old == null || old.autoDuration != false) {
                ExportFrameItem(frame.frameId, end - previous, true)
            } else {
                ExportFrameItem(frame.frameId, old.durationMs, false)
            }
            result += item
            // Advances even for manual frames, so a manual duration does not shift the durations
            // of later auto frames.
            previous = end
        }
        frames.clear()
        frames.addAll(result)
    }

    fun getTotalDurationMs(): Long = frames.sumOf { it.durationMs }
}
