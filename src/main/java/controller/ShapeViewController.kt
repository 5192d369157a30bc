package controller

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import ai.task.ClickDispatcher
import app.dialog4.BrushSizeDialog
import app.edit.listener.DrawingClickListener
import app.render.ShapeSliderListener
import listener.ShapeSettingListener
import cn.bririlia.animmaker.page.edit.EditActivity
import databinding.ActivityEditBinding

/** The shape tool: EditActivity.onPenSelected opens it (shape view, panel 4, buttons disabled); close undoes that. */
class ShapeViewController(@JvmField val activity: EditActivity, @JvmField val binding: ActivityEditBinding) {
    var isActive = false

    init {
        // The shape panel: close, apply (DrawingClickListener), another shape, corner radius and shape settings.
        val panel = binding.shapePanel.root
        panel.findViewById<View>(2131296585).setOnClickListener(DrawingClickListener(this, 0))
        panel.findViewById<View>(2131296586).setOnClickListener(DrawingClickListener(this, 1))
        panel.findViewById<View>(2131296905).setOnClickListener { activity.showPenTypeDialog() }
        panel.findViewById<View>(2131296944).setOnClickListener { showCornerRadius() }
        panel.findViewById<View>(2131297442).setOnClickListener(ClickDispatcher(ShapeSettingListener(activity), 9))
    }

    /** The corner-radius slider (BrushSizeDialog driving ShapeSliderListener), from the radius the shape has now. */
    fun showCornerRadius() {
        val shapeView = binding.shapeView
        val dialog = BrushSizeDialog()
        val extent = shapeView.minHalfExtent
        dialog.arguments = Bundle().apply { putInt("progress", if (extent > 0f) (shapeView.cornerRadius * 100f / extent).toInt() else 0) }
        dialog.listener = ShapeSliderListener(shapeView)
        dialog.show(activity.supportFragmentManager, "corner_radius")
    }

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
