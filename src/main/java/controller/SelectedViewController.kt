package controller

import cn.bririlia.animmaker.page.edit.EditActivity
import databinding.ActivityEditBinding
import editor.ui.EditViewModel

/** The editor's selection state: whether DrawView holds a selection path, and dropping it. */
class SelectedViewController(val activity: EditActivity, val binding: ActivityEditBinding, val viewModel: EditViewModel) {
    var hasSelection = false

    fun cancelSelection() {
        binding.drawView.resetSelection()
    }
}
