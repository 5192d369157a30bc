/*
 * Tells the picker's pen adapter that its data changed, so every visible row rebinds.
 */
package app.dialog4

class RefreshPenAdapterLambda(private val fragment: BrushPickerDialog) : () -> Unit {
    override fun invoke() {
        fragment.penAdapter.notifyDataSetChanged()
    }
}
