/*
 * Forwards a successful file result to BrushPickerDialog.showImportResult with a fixed message
 * resource.
 */
package app.dialog4

class ResultHandler(
    val pickerDialog: BrushPickerDialog
) : (FileManager.FileResult.Success) -> Unit {
    override fun invoke(r: FileManager.FileResult.Success) {
        BrushPickerDialog.showImportResult(pickerDialog, r,
            2131820790
        )
    }
}
