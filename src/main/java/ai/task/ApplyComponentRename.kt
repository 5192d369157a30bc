/*
 * Renames the currently selected AI group in AiGroupStore to the name it is invoked with, then
 * refreshes the group list and preview and shows a confirmation toast.
 */
package ai.task

import android.widget.Toast
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import svg.AiGroupStore
import svg.AiGroupStore.AiGroup
import svg.SvgParser.SvgShape

internal class ApplyComponentRename(
    private val activity: AiComponentActivity,
    private val group: AiGroup,
) : (String) -> Unit {
    override fun invoke(name: String) {
        val idx = activity.selectedGroup
        // With no selected index, nothing is written and no toast is shown.
        if (idx != null) {
            // Pivot, ops and enabled flag come from the group given at construction, not from the
            // store entry at idx.
            AiGroupStore.groups[idx] = AiGroup(SvgShape(name, group.shape.pivot, group.shape.ops), group.enabled)
            activity.refreshGroups()
            activity.refreshPreview()
            Toast.makeText(activity, R.string.ai_component_rename_done, Toast.LENGTH_SHORT).show()
        }
    }
}
