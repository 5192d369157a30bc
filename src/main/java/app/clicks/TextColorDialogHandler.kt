/*
 * Turns a color picked in a ColorPickerDialog into a StrikeTextColorSelected event on the default
 * EventBus, then dismisses that dialog.
 */
package app.clicks

import app.dialog4.ColorPickerDialog
import app.message2.StrikeTextColorSelected
import org.greenrobot.eventbus.EventBus

class TextColorDialogHandler(private val dialog: ColorPickerDialog) : Function1<String, Unit> {
    override fun invoke(color: String) {
        EventBus.getDefault().post(StrikeTextColorSelected(color = color))
        dialog.dismiss()
    }
}
