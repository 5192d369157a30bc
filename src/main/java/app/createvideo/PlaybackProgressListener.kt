/*
 * Seeks the activity's player to each reported position; nothing happens while the player is null.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class PlaybackProgressListener(private val activity: CreateVideoActivity) : (Long) -> Unit {
    override fun invoke(it: Long) {
        activity.player?.seek(it)
    }
}
