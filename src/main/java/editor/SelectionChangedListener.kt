package editor

import cn.bririlia.animmaker.page.edit.EditActivity

/** DrawView reports whether a selection path exists; the selection controller keeps the state. */
class SelectionChangedListener(private val activity: EditActivity) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        activity.selectedViewController.hasSelection = selected
        // the select tool turned the other tools off; a selection that ends turns them on again
        if (!selected) {
            activity.setToolsEnabled(true)
            activity.setDisplayType(1)
        }
    }
}
