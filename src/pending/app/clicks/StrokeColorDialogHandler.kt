package app.clicks

import app.dialog4.ColorPickerDialog
import app.message2.TextColorSelected

/**
 * Forwards the picked color as TextColorSelected, then dismisses the dialog it was built for.
 */
class StrokeColorDialogHandler(private val dialog: ColorPickerDialog) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        jl.c_2.b().f(TextColorSelected(color = p1))
        dialog.dismiss()
    }
}
