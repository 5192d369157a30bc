/*
 * Handles a brush import result. When it succeeded and carries a preset name, the picker's groups
 * are refreshed, the preset is selected and a toast is shown; otherwise the importer's message, or
 * a generic failure string, is toasted.
 */
package app.dialog4

import util.ToastUtil
import cn.bririlia.animmaker.R

class ImportResultLambda(private val fragment: BrushPickerDialog) : (BrushImporter.ImportResult) -> Unit {
    override fun invoke(result: BrushImporter.ImportResult) {
        // A success without a preset name falls through to the failure branch.
        val presetName = if (result.success) result.presetName else null
        if (presetName != null) {
            // The importer reloaded the presets: the group strip is rebuilt so that it shows the new group.
            fragment.refreshGroups()
            fragment.selectPreset(presetName)
            val importedCount = result.count
            // A count of 2 or more uses the count-based string; a count of 1 or lower uses the
            // string that takes the preset name.
            val message = if (importedCount > 1) {
                fragment.getString(R.string.cached_files_saved, importedCount)
            } else {
                fragment.getString(R.string.cached_file_save_error, result.presetName)
            }
            ToastUtil.show(message)
        } else {
            val failureMessage = result.message ?: fragment.getString(R.string.brush_import_failed)
            ToastUtil.show(failureMessage)
        }
    }
}
