/*
 * Seek bar listener that acts only once progress is final. It records the chosen index for one
 * parameter, saves a snapshot of all indices for the filter type, and notifies the listener when a
 * filter is selected.
 */
package app.dialog4

import com.xw.repo.BubbleSeekBar
import app.brushes2.LayerFilterParam
import app.brushes2.LayerFilterType

class BubbleProgressListener(
    val dialog: LayerFilterDialog,
    val param: LayerFilterParam,
    val filterType: LayerFilterType
) : BubbleSeekBar.OnProgressChangedListener {
    override fun getProgressOnFinally(index: Int, value: Float) {
        dialog.indexByName[param.key] = index
        // Copies are stored and sent, so later edits to the shared map leave saved and delivered
        // values unchanged.
        dialog.paramsByFilter[filterType] = HashMap(dialog.indexByName)
        val filter = dialog.selectedFilter
        if (filter != null) {
            dialog.listener?.onFilterChanged(filter, HashMap(dialog.indexByName))
        }
    }

    override fun onProgressChanged(progress: Int, progressFloat: Float) {}
    override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
}
