/*
 * Action that only asks the activity to refresh its timeline when invoked.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class ResetProjectAction(private val activity: CreateVideoActivity) : () -> Unit {
    override fun invoke() {
        activity.refreshTimeline()
    }
}
