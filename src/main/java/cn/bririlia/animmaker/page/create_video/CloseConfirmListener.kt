/*
 * Handles the two buttons of the close-camera confirm dialog. Cancel only closes the dialog.
 * Confirm drops the camera track and the export parameters, saves the empty track, and returns the
 * screen to idle.
 */
package cn.bririlia.animmaker.page.create_video

import dialog.ConfirmDialog
import app.brushes2.CameraTrack

class CloseConfirmListener(
    private val dialog: ConfirmDialog,
    private val activity: CreateVideoActivity
) : ConfirmDialog.OnButtonClickListener {
    override fun onCancel() {
        dialog.dismiss()
    }

    override fun onConfirm() {
        dialog.dismiss()
        // Clear project track → back to idle state
        activity.track = null
        activity.viewModel.exportParams = null
        CameraTrack.saveTrack(activity.project.proId, null)
        activity.exitFramingMode()
        activity.refreshUi()
    }
}
