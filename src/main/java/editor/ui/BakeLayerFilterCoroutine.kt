package editor.ui

import android.graphics.Bitmap
import android.graphics.Rect
import cn.bririlia.animmaker.page.edit.EditActivity
import app.brushes2.LayerFilterType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.brush6.BrushFilters

suspend fun bakeLayerFilter(activity: EditActivity, filter: Pair<LayerFilterType, Map<String, Int>>, sourceBitmap: Bitmap) {
    val applicationContext = activity.applicationContext
    val bitmap = BrushFilters.applyFilter(applicationContext, filter.first, sourceBitmap, filter.second)
    // Filtering runs on the caller's dispatcher; only view updates switch to Main.
    withContext(Dispatchers.Main) {
        // A null result redraws the frame; otherwise the filtered bitmap is
        // pushed over the full source bounds.
        if (bitmap == null) {
            activity.currentFrame?.draw("滤镜恢复")
            activity.viewBinding.drawingView.invalidate()
        } else {
            // like a stroke's touch-down, the layer before the filter is kept for Undo
            activity.viewBinding.drawingView.pushUndoState()
            activity.viewBinding.drawingView.getDrawingPerform()?.listener?.pushBitmap(bitmap, Rect(0, 0, sourceBitmap.width, sourceBitmap.height), 1)
        }
    }
}
