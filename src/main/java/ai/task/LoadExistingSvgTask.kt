/*
 * Parses an SVG file at the project's width and height on an IO thread and adds its shapes to
 * AiGroupStore. It then saves the enabled groups and refreshes history and the group list.
 */
package ai.task

import cn.bririlia.animmaker.page.ai.AiComponentActivity
import history.HistoryFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import svg.AiGroupStore
import svg.SvgParser

internal class LoadExistingSvgTask(
    private val activity: AiComponentActivity,
    private val file: File,
) {
    suspend fun run() {
        val picture = withContext(Dispatchers.IO) {
            // Any parse or read error becomes null, so the task ends quietly with nothing added.
            try {
                file.inputStream().use { SvgParser.parse(it, activity.project.width, activity.project.height) }
            } catch (e: Exception) {
                null
            }
        }
        val shapes = picture?.shapes.orEmpty()
        // If the file has no shapes, the task returns before the store or the UI is touched.
        if (shapes.isEmpty()) return
        AiGroupStore.add(shapes, picture?.sourceWidth ?: 0, activity.project.width, activity.project.height)
        withContext(Dispatchers.IO) {
            runCatching {
                // Only enabled groups are saved. A save failure is swallowed, and the refreshes
                // below still run.
                AiComponentActivity.saveComponents(activity, AiGroupStore.groups.filter { it.enabled })
            }
        }
        HistoryFragment.pendingRefresh = true
        activity.refreshGroups()
    }
}
