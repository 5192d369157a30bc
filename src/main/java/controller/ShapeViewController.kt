package controller

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import cn.bririlia.animmaker.page.edit.EditActivity
import databinding.ActivityEditBinding

/** The shape tool: EditActivity.onPenSelected opens it (shape view, panel 4, buttons disabled); close undoes that. */
class ShapeViewController(@JvmField val activity: EditActivity, @JvmField val binding: ActivityEditBinding) {
    var isActive = false

    fun close() {
        isActive = false
        binding.shapeView.visibility = View.GONE
        activity.setDisplayType(1)
        binding.stickerButton.isEnabled = true
        binding.previewButton.isEnabled = true
        binding.selectButton.isEnabled = true
    }

    /** The canvas area that a path stroked at strokeWidth covers, clipped to the width x height canvas. */
    fun computeBounds(path: Path, strokeWidth: Float, width: Int, height: Int): Rect {
        val bounds = RectF()
        path.computeBounds(bounds, true)
        bounds.inset(-strokeWidth / 2f - 1f, -strokeWidth / 2f - 1f)
        val rect = Rect()
        bounds.roundOut(rect)
        if (!rect.intersect(0, 0, width, height)) rect.setEmpty()
        return rect
    }
}
