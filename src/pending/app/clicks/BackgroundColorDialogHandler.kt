package app.clicks

import app.dialog4.ColorPickerDialog
import app.message2.TextBgColorSelected

/**
 * Forwards the picked color as TextBgColorSelected, then dismisses the dialog it was built for.
 */
class BackgroundColorDialogHandler(private val dialog: ColorPickerDialog) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        jl.c_2.b().f(TextBgColorSelected(color = p1))
        dialog.dismiss()
    }
}
