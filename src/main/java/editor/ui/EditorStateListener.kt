/*
 * Feeds layer filter dialog events into EditActivity's preview state. Changes are debounced onto
 * mainHandler. Apply, clear and dismiss each first cancel the pending preview run. Clear and
 * dismiss then restore the bitmap and differ only in the flag they pass.
 */
package editor.ui

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import app.brushes2.LayerFilterType
import app.draw.LayerSnapshot
import cn.bririlia.animmaker.page.edit.EditActivity
import app.dialog4.LayerFilterDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditorStateListener(val activity: EditActivity) : LayerFilterDialog.Listener {
    override fun onFilterApplied(newData: LayerFilterType, options: Map<String, Int>) {
        this.activity.mainHandler.removeCallbacks(this.activity.runnableTask)
        val pairOf = Pair(newData, options)
        this.activity.cachedPreview = pairOf
        val bitmap: Bitmap? = this.activity.filterBitmap
        // If either the filter source bitmap or the selected sheet is missing, the method returns
        // with cachedPreview still holding this choice.
        bitmap ?: return
        val activeSheet: LayerSnapshot? = this.activity.currentFrame?.selectedSheet
        activeSheet ?: return
        // The source and the cache are cleared before the sheet gets its bitmap back, and the
        // filter is then baked on Dispatchers.IO.
        this.activity.filterBitmap = null
        this.activity.cachedPreview = null
        activeSheet.bitmap = bitmap
        this.activity.lifecycleScope.launch(Dispatchers.IO) {
            bakeLayerFilter(activity, pairOf, bitmap)
        }
    }

    override fun onFilterChanged(newData: LayerFilterType, options: Map<String, Int>) {
        this.activity.cachedPreview = Pair(
            newData,
            options
        )
        // Debounces previews: each change drops the pending runnableTask and reschedules it 120 ms
        // later, so only the last change within that window runs.
        this.activity.mainHandler.removeCallbacks(this.activity.runnableTask)
        this.activity.mainHandler.postDelayed(
            this.activity.runnableTask,
            120L
        )
    }

    override fun onFilterCleared() {
        activity.mainHandler.removeCallbacks(activity.runnableTask)
        activity.restoreFilterBitmap(true)
    }

    override fun onFilterDismissed() {
        activity.mainHandler.removeCallbacks(activity.runnableTask)
        activity.restoreFilterBitmap(false)
    }
}
