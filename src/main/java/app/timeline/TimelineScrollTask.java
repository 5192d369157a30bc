/*
 * Runnable that smoothly scrolls a timeline view horizontally to the pixel offset of a given time.
 */
package app.timeline;

import cn.bririlia.animmaker.page.create_video.timeline.FrameTimelineView;

import kotlin.jvm.internal.Intrinsics;

public final class TimelineScrollTask implements Runnable {

    public final FrameTimelineView timelineView;
    public final long startMs;

    public TimelineScrollTask(FrameTimelineView timelineView, long startMs) {
        this.timelineView = timelineView;
        this.startMs = startMs;
    }

    @Override
    public final void run() {
        FrameTimelineView view = timelineView;
        long startMs = this.startMs;
        Intrinsics.checkNotNullParameter(view, "this$0");
        // pxPerSecond / 1000 gives pixels per millisecond. For example, 200 px/s with startMs 2500
        // gives 500 px, and the int cast drops any fraction.
        view.getScrollContainer().smoothScrollTo((int) (startMs * (view.getPxPerSecond() / 1000.0f)), 0);
    }
}
