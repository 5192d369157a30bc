/*
 * Renders one filter preview. It applies the filter to the source bitmap, then, on the main
 * thread, installs the result into the preview snapshot and redraws. This happens only if the
 * activity still wants this same filter.
 */
package editor.ui

import android.graphics.Bitmap
import app.draw.LayerSnapshot
import app.brush6.BrushFilters
import app.brushes2.LayerFilterType
import cn.bririlia.animmaker.page.edit.EditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LayerFilterPreviewJob(
    private val activity: EditActivity,
    private val filterPair: Pair<LayerFilterType, Map<String, Int>>,
    private val filterBitmap: Bitmap,
    private val previewBitmap: LayerSnapshot
) {
    suspend fun execute() {
        val applied = BrushFilters.applyFilter(
            activity.applicationContext,
            filterPair.first,
            filterBitmap,
            filterPair.second
        ) ?: return
        withContext(Dispatchers.Main) {
            // A stale result, from a filter that changed after this job began, is recycled instead
            // of shown.
            if (activity.cachedPreview == filterPair && activity.filterBitmap != null) {
                val oldBitmap = previewBitmap.bitmap
                // The old bitmap is recycled unless it is the source or the new result.
                if (oldBitmap != null && oldBitmap !== filterBitmap && oldBitmap !== applied) {
                    oldBitmap.recycle()
                }
                previewBitmap.bitmap = applied
                activity.currentFrame?.draw("滤镜预览")
                activity.viewBinding.drawView.invalidate()
            } else {
                applied.recycle()
            }
        }
    }
}
