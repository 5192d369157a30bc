package cn.bririlia.animmaker.page.edit

import app.frame.DrawFrame

/** After a pose edit saved as a new frame, the rolled-back original frame is saved; its thumbnail in the frame strip is then rebound. */
class PoseSaveCallback(private val activity: EditActivity, private val frame: DrawFrame) : () -> Unit {
    override fun invoke() {
        val index = activity.project.frames.indexOfFirst { it.frameId == frame.frameId }
        activity.frameController.adapter.notifyItemChanged(index)
    }
}
