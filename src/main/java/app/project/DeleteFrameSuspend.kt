/*
 * Deletes one frame of a project, then reports the given name back on the main thread.
 */
package app.project

import cn.bririlia.animmaker.page.edit.project.ProjectBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteFrameSuspend(bean: ProjectBean, id: String, onComplete: ((String) -> Unit)?, name: String) {
    ProjectManager.deleteFrame(bean.proId, id)
    withContext(Dispatchers.Main) {
        // A null callback skips the report; the deletion still happens.
        onComplete?.invoke(name)
    }
}
