/*
 * Routes the save prompt's buttons to saveProject. Cancel saves with true and then dismisses;
 * confirm dismisses first and saves with false.
 */
package app.frame2

import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity
import app.dialog4.TextInputDialog2

class SaveConfirmListener(
    private val activity: FrameManagerActivity,
    private val dialog: TextInputDialog2
) : TextInputDialog2.TextInputListener {

    override fun onCancel() {
        activity.viewModel.saveProject(true)
        dialog.dismiss()
    }

    override fun onConfirm() {
        dialog.dismiss()
        activity.viewModel.saveProject(false)
    }
}
