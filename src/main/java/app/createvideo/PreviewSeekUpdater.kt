/*
 * Selects the key at the given index, saves the project, then refreshes the UI, without entering
 * framing mode.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class PreviewSeekUpdater(

    private val activity: CreateVideoActivity

) : (Int) -> Unit {

    override fun invoke(value: Int) {

        activity.selectedKey = value

        activity.saveProject()

        activity.refreshUi()

    }

}
