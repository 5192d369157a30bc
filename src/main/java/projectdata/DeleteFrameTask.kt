package projectdata

import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes a frame's directory, then on the main thread hands the frame to show next to onDeleted.
 */
class DeleteFrameTask(
    private val project: ProjectBean,
    private val frameId: String,
    private val onDeleted: (String) -> Unit,
    private val nextFrameId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ProjectManager.deleteFrame(project.proId, frameId)
        withContext(Dispatchers.Main) {
            onDeleted(nextFrameId)
        }
    }
}
