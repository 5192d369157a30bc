package session

import cn.bririlia.animmaker.page.edit.project.ProjectBean

/**
 * The project open in the editor and its selected frame, set when the editor opens.
 */
object ProjectSession {
    @JvmField
    var project: ProjectBean? = null
    @JvmField
    var selectedFrameId: String = ""
}
