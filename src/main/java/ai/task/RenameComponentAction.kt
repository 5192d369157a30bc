/*
 * Renames the AI group at a fixed index. It rebuilds the group from the store's current entry with
 * the new name, then selects it, refreshes list and preview, and toasts the name.
 */
package ai.task

import android.widget.Toast
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import svg.AiGroupStore
import svg.AiGroupStore.AiGroup
import svg.SvgParser.SvgShape

internal class RenameComponentAction(
    private val index: Int,
    private val activity: AiComponentActivity,
) : (String) -> Unit {
    override fun invoke(name: String) {
        // Read at invoke time, so the index must still be valid in AiGroupStore.groups.
        val current = AiGroupStore.groups[index]
        AiGroupStore.groups[index] = AiGroup(
            SvgShape(name, current.shape.pivot, current.shape.ops),
            current.enabled,
        )
        // The renamed group is selected before the refreshes, so they show it as the selected
        // group.
        activity.selectGroup(index)
        activity.refreshGroups()
        activity.refreshPreview()
        val msg = activity.getString(R.string.ai_component_rename_ok, name)
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }
}
