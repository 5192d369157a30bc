/*
 * Turns submitted text into a RenameBrushTask from the brush's current name to the input and runs
 * it through FileManager.runInBackground, with a ResultHandler for the owner.
 */
package app.dialog4

import android.content.Context
import brush3.Brush

class BrushNameSubmitHandler(
    private val owner: BrushPickerDialog,
    private val brush: Brush,
) : (String) -> Unit {

    override fun invoke(input: String) {
        val context: Context = owner.requireContext()
        val task = RenameBrushTask(
            brush.name,
            input,
            context,
        )
        FileManager.runInBackground(context, task, ResultHandler(owner))
    }
}
