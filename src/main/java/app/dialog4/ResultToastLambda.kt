/*
 * Passes a file result to BrushPickerDialog.showImportResult with the cached-file-saved message
 * string.
 */
package app.dialog4

import cn.bririlia.animmaker.R

class ResultToastLambda(private val fragment: BrushPickerDialog) : (FileManager.FileResult.Success) -> Unit {
    override fun invoke(r: FileManager.FileResult.Success) {
        BrushPickerDialog.showImportResult(fragment, r, R.string.cached_file_saved)
    }
}
