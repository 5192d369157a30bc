/*
 * Seek bar listener that sets the selected clip's volume from the bar position and refreshes the
 * timeline once the drag ends.
 */
package app.createvideo

import android.widget.SeekBar
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

internal class GifSeekBarListener(private val activity: CreateVideoActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val clip = activity.getSelectedClip() ?: return
        // Progress maps to a fraction, so 75 becomes 0.75. With no selected clip, the change is
        // ignored.
        clip.volume = progress / 100.0f
        activity.viewBinding.clipSpeedText.setText(activity.getString(R.string.audio_track_volume, progress))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.refreshTimeline()
    }
}
