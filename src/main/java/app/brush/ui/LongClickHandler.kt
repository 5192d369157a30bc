/*
 * Handles long presses on a pen cell in BrushPickerDialog, opening a dialog chosen by the brush's
 * class. TaperedStroke and CustomBrushStroke brushes get a size dialog: a label over a SeekBar
 * that spans sizes 1 to 100. Helper listeners from app.dialog4 handle live changes, confirm and
 * cancel. Any other brush gets a list menu built from string resources. Its entries depend on
 * favorite status, brush type and whether it is a user brush.
 */
package app.brush.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.SettingsStore
import app.brush.custom.CustomBrushStroke
import app.brushes2.PenNameMapper
import app.dialog4.BrushContext
import app.dialog4.BrushMenuClickListener
import app.dialog4.BrushPickerDialog
import app.dialog4.BrushPreviewContext
import app.dialog4.BlurStrengthClickListener
import app.dialog4.IndexSelectListener
import app.dialog4.SeekBarListener
import app.dialog4.SeekBarProgressListener
import app.dialog4.SwitchingClickListener
import app.dialog4.ValueSelectListener
import app.drawing4.StrokePen
import app.brush11.PresetBrush
import brush.PenBrush
import app.builtin.BrushTool
import stroke.TaperedStroke

class LongClickHandler(
    private val cell: BrushPickerDialog.PenAdapter.PenViewHolder,
    private val dialog: BrushPickerDialog
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // When no brush is bound, returning false leaves the long press unconsumed.
        val brush = cell.brush ?: return false
        if (brush is TaperedStroke) {
            val pv = BrushPreviewContext(
                    dialog.requireContext(), dialog.brushPresets, brush
            )
            val bs = pv.brush.baseSize
            val textView = TextView(pv.themedContext).apply {
                text = this.context.getString(2131821294, bs)
                textSize = 14f
            }
            val seekBar = SeekBar(pv.themedContext).apply {
                max = 99
                // Progress 0..99 maps to size 1..100, so a base size of 10 starts at progress 9.
                progress = bs - 1
                setOnSeekBarChangeListener(SeekBarListener(textView, this, pv))
            }
            // Padding is converted from dp with the screen density; at density 2.0 it becomes 32
            // px on the sides and 16 px at top and bottom.
            val dp = pv.themedContext.resources.displayMetrics.density
            val layout = LinearLayout(pv.themedContext).apply {
                orientation = LinearLayout.VERTICAL
                val p16 = (16 * dp).toInt()
                val p8 = (8 * dp).toInt()
                setPadding(p16, p8, p16, p8)
                addView(textView)
                addView(seekBar)
            }
            AlertDialog.Builder(pv.themedContext, 2131886523)
                    .setTitle(PenNameMapper.resolvePenName(pv.brush.name)).setView(layout)
                    .setPositiveButton("\u5b8c\u6210", SwitchingClickListener(pv, 1))
                    .setNegativeButton("\u53d6\u6d88", ValueSelectListener(pv, bs)).show()
        } else if (brush is CustomBrushStroke) {
            val bc = BrushContext(
                    dialog.requireContext(), dialog.brushPresets, brush
            )
            val size = bc.brush.size
            val textView = TextView(bc.themedContext).apply {
                text = this.context.getString(2131821294, size)
                textSize = 14f
            }
            val seekBar = SeekBar(bc.themedContext).apply {
                max = 99
                // The same 0..99 to 1..100 offset applies here, reading the brush's size instead
                // of baseSize.
                progress = size - 1
                setOnSeekBarChangeListener(SeekBarProgressListener(textView, this, bc))
            }
            val dp = bc.themedContext.resources.displayMetrics.density
            val layout = LinearLayout(bc.themedContext).apply {
                orientation = LinearLayout.VERTICAL
                val p16 = (16 * dp).toInt()
                val p8 = (8 * dp).toInt()
                setPadding(p16, p8, p16, p8)
                addView(textView)
                addView(seekBar)
            }
            AlertDialog.Builder(bc.themedContext, 2131886523)
                    .setTitle(PenNameMapper.resolvePenName(bc.brush.name)).setView(layout)
                    .setPositiveButton("\u5b8c\u6210", BlurStrengthClickListener(bc))
                    .setNegativeButton("\u53d6\u6d88", IndexSelectListener(bc, size)).show()
        } else {
            val items = ArrayList<String>()
            // A brush is a favorite when its name appears in the stored favorites collection.
            val isFavorite = SettingsStore.getInstance().let { it.getFavoriteBrushes().contains(brush.name) }
            // The first entry's label toggles between two strings depending on whether the brush
            // is already a favorite.
            val favoriteItem = dialog.getString(if (isFavorite) 2131820717 else 2131820714)
            items.add(favoriteItem)
            // This entry is left out for the brush named willow_leaf_big and for PenBrush and
            // StrokePen brushes.
            if (brush.name != "willow_leaf_big" && brush !is PenBrush && brush !is StrokePen) {
                items.add(dialog.getString(2131820715))
            }
            if (brush is PresetBrush) items.add(dialog.getString(2131820804))
            if (brush !is BrushTool) items.add(dialog.getString(2131820712))
            // User brushes get two more entries at the end of the menu.
            if (dialog.brushPresets.isUserBrush(brush.name)) {
                items.add(dialog.getString(2131820716))
                items.add(dialog.getString(2131820713))
            }
            AlertDialog.Builder(dialog.requireContext(), 2131886523)
                    .setItems(
                            items.toTypedArray<CharSequence>(), BrushMenuClickListener(items, favoriteItem, brush, dialog)
                    ).show()
        }

        // Every path that reaches here has shown a dialog, so the long press is consumed.
        return true
    }
}
