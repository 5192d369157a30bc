/*
 * Hands the entered name to a CreateNamedItemTask, which FileManager runs in the background with
 * ImportFailedLambda attached.
 */
package app.dialog4

class BrushNameInputLambda(private val fragment: BrushPickerDialog) : (String) -> Unit {
    override fun invoke(name: String) {
        val context = fragment.requireContext()
        FileManager.runInBackground(context, CreateNamedItemTask(context, name), ImportFailedLambda(fragment))
    }
}
