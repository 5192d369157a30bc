/*
 * Saves the activity's project through ProjectManager and hands it an OpenFrameManagerAction for
 * the same activity, without opening anything itself.
 */
package editor.ui

import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.EditActivity
import kotlin.jvm.internal.Lambda

class SaveAndOpenAction(val activity: EditActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke(): Unit {
        ProjectManager.saveProject(
            activity.project,
            OpenFrameManagerAction(activity)
        )
        return Unit
    }
}
