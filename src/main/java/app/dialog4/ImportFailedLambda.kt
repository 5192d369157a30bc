/*
 * Passes a file result to BrushPickerDialog.showImportResult together with the failed-to-read-file
 * message string.
 */
package app.dialog4

import cn.bririlia.animmaker.R

class ImportFailedLambda(private val fragment: BrushPickerDialog) : (FileManager.FileResult.Success) -> Unit {
    override fun invoke(result: FileManager.FileResult.Success) {
        BrushPickerDialog.showImportResult(fragment, result, R.string.failed_read_file)
    }
}
