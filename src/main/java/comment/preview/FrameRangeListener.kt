/*
 * Lets frameBar pick the frame range: moves store clamped bounds on the host, and release applies
 * them while animation and audio stay paused.
 */
package comment.preview

import app.api.AudioPlayer
import com.jaygoo.widget.RangeSeekBar
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class FrameRangeListener(private val host: FramePreviewDialog) : RangeSeekBar.OnRangeChangedListener {
    override fun onStartTrackingTouch(
        view: RangeSeekBar?,
        isLeft: Boolean,
    ) {
        host.viewBinding.animationView.onPause()
        AudioPlayer.getInstance().pause()
    }

    override fun onRangeChanged(
        view: RangeSeekBar?,
        leftValue: Float,
        rightValue: Float,
        isFromUser: Boolean,
    ) {
        // Values are 1-based: with 10 frames, a left of 0.4 becomes 1 and a right of 12.6 becomes
        // 10, applied as indices 0 to 9.
        host.rangeEnd = max(leftValue.roundToInt(), 1)
        host.totalFrames = min(rightValue.roundToInt(), host.frames.size)
    }

    override fun onStopTrackingTouch(
        view: RangeSeekBar?,
        isLeft: Boolean,
    ) {
        with(host) {
            applyRange(rangeEnd - 1, totalFrames - 1)
        }
    }
}
