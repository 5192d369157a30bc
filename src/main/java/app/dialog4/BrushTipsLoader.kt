/*
 * No-argument callback that builds a three-column grid dialog of brush tips for the helper's
 * brush. Tip names come from the bundled rp_tips assets folder and then from kp_brushes/rp_tips
 * under app files storage. The names are merged without duplicates, and the panel's default tip is
 * placed first. The brush's current texture is preselected.
 */
package app.dialog4

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brush11.PresetBrush
import cn.bririlia.animmaker.view.BrushScratchView
import java.io.File

class BrushTipsLoader(
    val dialogHelper: DialogHelper,
    val picker: BrushScratchView
) : () -> Unit {
    override fun invoke() {
        // The cast throws if the helper's brush is not a PresetBrush.
        val brush = dialogHelper.picker as PresetBrush
        val panel = BrushTipPanel(dialogHelper.context, brush, onTipSelected = TextConfirmLambda(picker, dialogHelper))
        // Insertion order keeps asset tips before file tips, and a name found in both appears
        // once.
        val tips = LinkedHashSet<String>()

        try {
            (panel.context.assets.list("rp_tips") ?: emptyArray())
                .filter { !it.isBlank() && !it.startsWith(".") }
                .forEach { tips.add(it) }
        } catch (e: Throwable) { }
        // A failure while listing either source is swallowed, so that source just adds no tips.
        try {
            File(panel.context.filesDir, "kp_brushes/rp_tips").listFiles()
                ?.filter { it.isFile && !it.name.isBlank() && !it.name.startsWith(".") }
                ?.forEach { tips.add(it.name) }
        } catch (e: Throwable) { }

        val allTips = arrayOf(panel.defaultTipName) + tips.toTypedArray()
        // An unknown texture name falls back to index 0, the default tip.
        val currentIndex = allTips.indexOf(brush.textureName).let { if (it < 0) 0 else it }

        val recyclerView = RecyclerView(panel.context).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = panel.TipAdapter(allTips, currentIndex)
            setPadding(0, 8, 0, 8)
        }

        AlertDialog.Builder(panel.context, 2131886523)
            .setTitle(2131820803)
            .setView(recyclerView)
            .setPositiveButton(2131821000, null)
            .setNegativeButton(2131820999, null)
            .show()
    }
}
