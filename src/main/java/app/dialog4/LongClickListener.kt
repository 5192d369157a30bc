/*
 * Handles long presses for two screens, choosing the branch by the action code given at
 * construction. Action 0 treats owner as a ComponentPickerDialog and target as a ComponentBean,
 * records the bean's id on the dialog and shows a ChoiceMenuDialog with four localized options
 * through the dialog's child fragment manager. Any other code treats owner as an eraser brush row
 * holder and target as the EraserDialog, then opens a settings dialog for the brush bound to that
 * row. The casts are unchecked, so a wrong pairing of owner, target and code throws
 * ClassCastException.
 */
package app.dialog4

import android.os.Bundle
import android.view.View
import app.brush10.Brush
import app.engine.BrushEngine
import app.engine.LoadPresetTask
import app.model.component.ComponentBean
import app.builtin.BrushTool
import cn.bririlia.animmaker.R

class LongClickListener(private val owner: Any, private val target: Any, private val action: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean { return when (action) {
        0 -> {
            val dialog = owner as ComponentPickerDialog
            val item = target as ComponentBean
            dialog.componentId = item.componentId
            // Returns true, so the press is consumed, even when the dialog has no context and
            // nothing is shown.
            val context = dialog.context ?: return true
            context.getString(R.string.component_manage)
            val items = listOf(
                context.getString(R.string.t3),
                context.getString(R.string.r0),
                context.getString(R.string.zw),
                context.getString(R.string.t1)
            )
            val menu = ChoiceMenuDialog()
            val bundle = Bundle()
            // The four labels go in as one string array under the "param_items" key.
            bundle.putStringArray("param_items", items.toTypedArray())
            menu.arguments = bundle
            menu.show(dialog.childFragmentManager, "component_manage_menu")
            true
        }
        else -> {
            val holder = owner as EraserDialog.BrushAdapter.BrushViewHolder
            val dialog = target as EraserDialog
            // A row with no bound brush, or a brush of an unhandled type, returns false so the
            // press is not consumed.
            when (val brush = holder.boundBrush ?: return false) {
                is BrushTool -> {
                    val context = dialog.requireContext()
                    val slot = brush.id
                    val category = brush.name
                    val settings = BrushSettingsDialog3(
                        context,
                        slot,
                        category,
                        EmptyAction,
                    )
                    // For a BrushTool the settings dialog is not shown here; it is wrapped in a
                    // ResultCallback, and a LoadPresetTask for the tool's id is posted to the
                    // engine worker.
                    val callback = ResultCallback(settings, 0)
                    BrushEngine.postToWorker(LoadPresetTask(slot, callback))
                }
                is Brush -> BrushSettingsDialog2(
                    dialog.requireContext(),
                    brush,
                    NoOpAction
                ).showDialog()
                else -> return false
            }
            true
        }
    }
    }
}
