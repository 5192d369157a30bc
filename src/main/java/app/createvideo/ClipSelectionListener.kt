/*
 * Looks up the frame at the selected index, passes its id through the callback and renders the
 * returned value; an out-of-range index does nothing.
 */
package app.createvideo

import app.brushes2.ExportTimeline
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class ClipSelectionListener(
    private val timeline: ExportTimeline,
    private val activity: CreateVideoActivity,
    private val callback: (String) -> String
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        val frame = timeline.frames.getOrNull(it) ?: return
        val frame1 = callback(frame.frameId)
        activity.renderFrame(frame1)
    }
}
