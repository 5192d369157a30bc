/*
 * Turns a color picked in a ColorPickerDialog into a TextBgColorSelected event on the default
 * EventBus, then dismisses that dialog.
 */
package app.clicks

import app.dialog4.ColorPickerDialog
import app.message2.TextBgColorSelected
import org.greenrobot.eventbus.EventBus

class BackgroundColorDialogHandler(private val dialog: ColorPickerDialog) : Function1<String, Unit> {
    override fun invoke(color: String) {
        EventBus.getDefault().post(TextBgColorSelected(color = color))
        dialog.dismiss()
    }
}
