/*
 * Turns a color picked in a ColorPickerDialog into a TextColorSelected event on the default
 * EventBus, then dismisses that dialog.
 */
package app.clicks

import app.dialog4.ColorPickerDialog
import app.message2.TextColorSelected
import org.greenrobot.eventbus.EventBus

class StrokeColorDialogHandler(private val dialog: ColorPickerDialog) : Function1<String, Unit> {
    override fun invoke(color: String) {
        EventBus.getDefault().post(TextColorSelected(color = color))
        dialog.dismiss()
    }
}
