/*
 * Saves the AI groups as one named component on an IO thread, then updates the UI on the calling
 * coroutine. If the project's aiComponentId already has a cached component, that component is
 * updated; otherwise a new one is created and its id is kept on the project. A success marks the
 * project status, saves the settings and flags history for refresh.
 */
package ai.task

import android.app.ProgressDialog
import android.widget.Toast
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import app.model.component.ComponentCache
import history.HistoryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import svg.AiGroupStore.AiGroup

internal class GenerateComponentTask(
    private val dialog: ProgressDialog,
    private val activity: AiComponentActivity,
    private val componentName: String,
    private val components: List<AiGroup>,
) {
    /**
     * Must be called from a coroutine. Any exception in the IO block, including one from
     * saveComponents, is caught by runCatching and ends in the failure toast.
     */
    suspend fun run() {
        // -1 marks a failed save
        val parts = withContext(Dispatchers.IO) {
            runCatching {
                AiComponentActivity.saveComponents(activity, components)
                // A shape with no id gets the generic ai_component label as its layer name.
                val layerInfos = components.map { group ->
                    LayerInfo(layerName = group.shape.id ?: activity.getString(R.string.ai_component))
                }
                // Index-paired with layerInfos, so renderLayers, offsets and components all keep
                // the same order.
                val renderLayers = components.mapIndexed { index, group ->
                    layerInfos[index].layerName to activity.renderGroup(group)
                }
                val offsets = components.map { it.shape.pivot }
                val existing = ComponentCache.loadComponent(activity.project.aiComponentId)
                // When loadComponent returns null, updated stays null and the create branch below
                // runs.
                val updated = existing?.let {
                    ComponentCache.updateComponent(
                        activity.project.aiComponentId,
                        componentName,
                        renderLayers,
                        offsets,
                    )
                }
                val component = updated ?: ComponentCache.createComponentWithOffsets(
                    componentName,
                    activity.project.width,
                    activity.project.height,
                    renderLayers,
                    offsets,
                ).also { activity.project.aiComponentId = it.componentId }
                component.parts.size
            }.getOrDefault(-1)
        }
        // Dismissed on both outcomes, before any toast appears.
        dialog.dismiss()
        if (parts < 0) {
            Toast.makeText(activity, R.string.ai_project_save_failed, Toast.LENGTH_SHORT).show()
            return
        }
        // Only reached on success; the status and settings are saved before the status view is
        // refreshed.
        activity.project.aiStatus = 2
        activity.saveProjectSettings()
        activity.refreshStatus()
        HistoryFragment.pendingRefresh = true
        // parts is the saved component's part count, which can differ from the number of groups
        // passed in.
        val msg = activity.getString(R.string.ai_component_save_ok, componentName, parts)
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
    }
}
