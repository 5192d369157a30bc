/*
 * Listener for an Int WheelPickerDialog that closes the dialog on both pick and cancel, and on a
 * pick writes the value into the activity's colour palette selection.
 */
package app.create.project

import app.dialog4.WheelPickerDialog
import cn.bririlia.animmaker.page.create.CreateProjectActivity

internal class NumberPickCallback(
    private val dialog: WheelPickerDialog<Int>,
    private val activity: CreateProjectActivity
) : WheelPickerDialog.WheelPickerListener<Int> {
    override fun onItemPicked(`object`: Int) {
        // The dialog closes before the pick is stored.
        dialog.dialog?.cancel()
        if (`object` != null) {
            activity.colorPalette.selectedColor.value = `object`
        }
    }

    override fun cancel() {
        dialog.dialog?.cancel()
    }
}
