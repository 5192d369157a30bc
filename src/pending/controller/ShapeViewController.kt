package controller

import android.view.View
import cn.bririlia.animmaker.page.edit.EditActivity
import databinding.ActivityEditBinding

/** The shape tool: EditActivity.onPenSelected opens it (shape view, panel 4, buttons disabled); close undoes that. */
class ShapeViewController(val activity: EditActivity, val binding: ActivityEditBinding) {
    var isActive = false

    fun close() {
        isActive = false
        binding.shapeView.visibility = View.GONE
        activity.setDisplayType(1)
        binding.stickerButton.isEnabled = true
        binding.previewButton.isEnabled = true
        binding.selectButton.isEnabled = true
    }
}
