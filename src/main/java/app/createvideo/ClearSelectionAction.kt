/*
 * Clears the editor's selection: leaves framing mode if it is on, deselects the frame (null) and
 * clip (-1), then shows the idle state.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class ClearSelectionAction(

    private val activity: CreateVideoActivity

) : () -> Unit {

    override fun invoke() {

        if (activity.cameraMode) activity.exitFramingMode()

        activity.viewBinding.timelineView.setSelectedFrameId(null)

        activity.viewBinding.timelineView.setSelectedClipId(-1L)

        activity.showIdleState()

    }

}
