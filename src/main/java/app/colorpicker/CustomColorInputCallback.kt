/*
 * Receives a hex color string from the picker dialog, closes the dialog, appends the string to the
 * activity's color list and refreshes its adapter, then redraws the preview from the whole list.
 */
package app.colorpicker

import android.graphics.Color
import app.dialog4.ColorPickerDialog
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.mine.profile.color.CustomSettingColorActivity

class CustomColorInputCallback(
    private val dialog: ColorPickerDialog,
    private val activity: CustomSettingColorActivity
) : (String) -> Unit {
    
    override fun invoke(colorHex: String) {
        dialog.dismiss()
        activity.colors.add(colorHex)
        activity.adapter.notifyDataSetChanged()

        val binding = activity.viewBinding
        binding.tvPreview.applyColors(
            activity.colors.map { hex ->
                try {
                    Color.parseColor(hex)
                } catch (e: Exception) {
                    // Any stored string that Color.parseColor rejects is shown as the main app
                    // color instead of failing the redraw.
                    activity.getColor(R.color.main_app)
                }
            },
            0
        )
    }
}
