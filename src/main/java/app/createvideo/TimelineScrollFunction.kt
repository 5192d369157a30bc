/*
 * Scrolls the timeline to a playback time and updates the preview to match.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class TimelineScrollFunction(private val activity: CreateVideoActivity) : Function1<Long, Unit> {
    override fun invoke(timeMs: Long) {
        val timeline = activity.viewBinding.timelineView
        // At 100 px per second, 2500 ms gives a scroll of 250 px.
        val scrollX = (timeMs * (timeline.pxPerSecond / 1000f)).toInt()
        timeline.scrollContainer.scrollTo(scrollX, 0)
        activity.updatePreview(timeMs)
    }
}
