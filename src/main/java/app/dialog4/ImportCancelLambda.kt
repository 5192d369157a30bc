/*
 * Reports a file result through BrushPickerDialog.showImportResult with the cancelled message
 * string.
 */
package app.dialog4

import cn.bririlia.animmaker.R

class ImportCancelLambda(private val fragment: BrushPickerDialog) : (FileManager.FileResult.Success) -> Unit {
    override fun invoke(result: FileManager.FileResult.Success) {
        BrushPickerDialog.showImportResult(fragment, result, R.string.cancelled)
    }
}
