/*
 * Saves the project, then refreshes the UI, with no change to selection or mode.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class RefreshPreviewAction(

    private val activity: CreateVideoActivity

) : () -> Unit {

    override fun invoke() {

        activity.saveProject()

        activity.refreshUi()

    }

}
