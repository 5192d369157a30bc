package editor.ui

import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.EditActivity
import kotlin.jvm.internal.Lambda

class SaveAndOpenAction(val activity: EditActivity) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // The frame manager opens through OpenFrameManagerAction, given to saveProject as its
        // callback.
        ProjectManager.saveProject(
            activity.project,
            OpenFrameManagerAction(activity)
        )
        return Unit
    }
}
