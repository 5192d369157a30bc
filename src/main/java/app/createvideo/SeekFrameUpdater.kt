/*
 * Selects the key at the given index, enters framing mode from the camera side, then refreshes.
 * Unlike the preview updater, it does not save.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class SeekFrameUpdater(

    private val activity: CreateVideoActivity

) : (Int) -> Unit {

    override fun invoke(value: Int) {

        activity.selectedKey = value

        activity.enterFramingMode(fromCamera = true)

        activity.refreshUi()

    }

}
