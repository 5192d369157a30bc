/*
 * Pauses the activity's player, and does nothing while no player exists.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class PausePlayerAction(private val activity: CreateVideoActivity) : () -> Unit {
    override fun invoke() {
        activity.player?.pause()
    }
}
