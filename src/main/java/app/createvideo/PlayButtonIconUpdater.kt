/*
 * Shows a pause icon on the play button while playing and a play icon otherwise.
 */
package app.createvideo

import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class PlayButtonIconUpdater(private val activity: CreateVideoActivity) : Function1<Boolean, Unit> {
    override fun invoke(playing: Boolean) {
        activity.viewBinding.playButton.setImageResource(
            if (playing) R.drawable.ic_pause_24dp else R.drawable.ic_play_24dp
        )
    }
}
