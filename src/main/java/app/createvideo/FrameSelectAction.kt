/*
 * Selects the timeline frame at a position. A position outside the frame list does nothing.
 * Otherwise it leaves framing mode, selects the frame by its id, clears the clip selection with -1
 * and shows the frame's duration.
 */
package app.createvideo

import app.brushes2.ExportTimeline
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class FrameSelectAction(

    private val timeline: ExportTimeline,

    private val activity: CreateVideoActivity

) : (Int) -> Unit {

    override fun invoke(index: Int) {

        val entry = timeline.frames.getOrNull(index) ?: return

        if (activity.cameraMode) activity.exitFramingMode()

        activity.viewBinding.timelineView.setSelectedFrameId(entry.frameId)

        activity.viewBinding.timelineView.setSelectedClipId(-1L)

        activity.showDuration(entry)

    }

}
