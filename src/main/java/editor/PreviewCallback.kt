package editor

import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.EditActivity

/** The preview dialog's speed bar reports the fps picked there; the editor keeps it as the project's. */
class PreviewCallback(private val activity: EditActivity) : (Int) -> Unit {
    override fun invoke(fps: Int) {
        activity.project.fps = fps
        ProjectManager.asyncSaveProjectConfig(activity.project, "预览帧率")
    }
}
