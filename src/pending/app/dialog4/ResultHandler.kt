package app.dialog4

class ResultHandler(
    val pickerDialog: BrushPickerDialog
) : (BrushImport.ImportOutcome.ImportItem) -> Unit {
    /**
     * Passes each import item to the picker dialog with a fixed message resource.
     */
    override fun invoke(r: BrushImport.ImportOutcome.ImportItem) {
        BrushPickerDialog.showImportResult(pickerDialog, r,
            2131820790
        )
    }
}
