/*
 * Handles a seek bar whose left value sets rangeStart and frameRate while the frame range itself
 * is read again from frameBar. Touch start copies frameBar's thumbs into rangeEnd and totalFrames
 * and pauses animation and audio; release reports the matching project frame index, sets the frame
 * interval and applies the range.
 */
package comment.preview

import app.api.AudioPlayer
import app.project.ProjectManager
import com.jaygoo.widget.RangeSeekBar
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class FrameIntervalListener(private val host: FramePreviewDialog) : RangeSeekBar.OnRangeChangedListener {
    override fun onStartTrackingTouch(
        view: RangeSeekBar?,
        isLeft: Boolean,
    ) {
        host.viewBinding.frameBar.let { view ->
            val states = view.rangeSeekBarState
            host.rangeEnd = max(states[0].value.roundToInt(), 1)
            host.totalFrames = min(states[1].value.roundToInt(), host.frames.size)
        }
        host.viewBinding.animationView.onPause()
        AudioPlayer.getInstance().pause()
    }

    override fun onRangeChanged(
        view: RangeSeekBar?,
        leftValue: Float,
        rightValue: Float,
        isFromUser: Boolean,
    ) {
        host.rangeStart = leftValue.toInt()
    }

    override fun onStopTrackingTouch(
        view: RangeSeekBar?,
        isLeft: Boolean,
    ) {
        host.frameRate = host.rangeStart
        // The editor opens the project frame that starts the picked range.
        val first = host.frames[host.rangeEnd - 1].path
        // indexOfFirst passes -1 when no project frame's preview path matches.
        host.indexCallback?.invoke(host.project.frames.indexOfFirst { ProjectManager.getPreviewPath(it.frameId) == first })
        // Frame interval in ms, never below 10
        val frameInterval = max(10f, 1000f / host.rangeStart)
        host.viewBinding.animationView.setFrameInterval(frameInterval)
        host.applyRange(host.rangeEnd - 1, host.totalFrames - 1)
    }
}
