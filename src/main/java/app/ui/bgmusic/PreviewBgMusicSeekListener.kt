/*
 * Listens to the background music preview's range seek bar. Starting a drag pauses playback, and
 * each range change writes start and end times back to the activity and refreshes three labels.
 */
package app.ui.bgmusic

import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity
import com.jaygoo.widget.RangeSeekBar

class PreviewBgMusicSeekListener(val activity: PreviewBgMusicActivity) :
    RangeSeekBar.OnRangeChangedListener {
    override fun onStopTrackingTouch(leftSeekBar: RangeSeekBar, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(leftSeekBar: RangeSeekBar, fromUser: Boolean) {
        if (activity.mediaPlayer.isPlaying) {
            activity.mediaPlayer.pause()
            // Drops pending handler messages with what 1000 while playback is paused.
            activity.handler.removeMessages(1000)
            activity.viewBinding.playButton.setText(R.string.play)
        }
    }

    override fun onRangeChanged(
        leftSeekBar: RangeSeekBar,
        leftValue: Float,
        rightValue: Float, fromUser: Boolean
    ) {
        // fromUser is not checked, so programmatic changes update too. For example, 12.7 and 45.3
        // become 12700 and 45300, and integer division hands formatTime 12, 45 and 32.
        activity.startTime = (leftValue * 1000).toLong()
        activity.endTime = (rightValue * 1000).toLong()
        activity.viewBinding.tvStart.text = activity.formatTime(activity.startTime / 1000)
        activity.viewBinding.tvEnd.text = activity.formatTime(activity.endTime / 1000)
        activity.viewBinding.tvDuration.text =
            activity.formatTime((activity.endTime - activity.startTime) / 1000)
    }
}
