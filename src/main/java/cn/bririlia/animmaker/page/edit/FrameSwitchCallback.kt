package cn.bririlia.animmaker.page.edit

import app.draw.LayerConfig
import app.frame.DrawFrame

/**
 * Given the config of the frame being switched to (read after the old frame was saved), makes it
 * the current frame of the edit screen, on the main thread: initFrame answers from an IO thread
 * when the frame has a stored config.
 */
class FrameSwitchCallback(private val activity: EditActivity, private val newFrameId: String) : (LayerConfig) -> Unit {
    override fun invoke(config: LayerConfig) = activity.runOnUiThread {
        val project = activity.project
        project.selectedFrameId = newFrameId
        activity.currentFrame = DrawFrame(newFrameId, config, project.width, project.height)
        activity.viewBinding.drawView.setDrawFrame(activity.currentFrame!!)
        activity.frameController.onItemSelected(project.selectedFrameId)
        activity.viewBinding.compareImageView.bindProject(project)
    }
}
