/*
 * Connects the liquify tool dialog to EditActivity. Each slider or mode change stores its value on
 * an activity field and then calls applyBrushSettings. Apply commits the warped bitmap from
 * MeshWarp onto the selected layer, and dismiss cancels liquify.
 */
package editor.ui

import android.graphics.Rect
import app.frame.DrawFrame
import app.mesh.warp.MeshWarp
import app.draw.LayerSnapshot
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.EditActivity
import app.dialog4.LiquifyTool
import app.dialog4.LiquifyToolDialog
import util.ToastUtil

class EditActivityToolCallbacks(val activity: EditActivity) : LiquifyToolDialog.Listener {
    
    override fun onApply() {
        val frame: DrawFrame? = activity.currentFrame
        val activeLayer: LayerSnapshot? = if (frame == null) null else frame.selectedSheet
        val result = MeshWarp.sourceBitmap
        // Without a selected layer or a live, unrecycled warp result there is nothing to commit,
        // so liquify is cancelled.
        if (activeLayer == null || result == null || result.isRecycled) {
            activity.cancelLiquify()
            return
        }
        // Compares by identity, so a bitmap that is equal but a different instance is still
        // refused.
        if (activeLayer.bitmap !== activity.savedBitmap) {
            ToastUtil.show(R.string.tool_layer_convert_fail)
            activity.cancelLiquify()
            return
        }
        val performer = activity.viewBinding.drawingView.drawingPerform
        val layerCanvas = performer?.listener
        if (layerCanvas != null) {
            layerCanvas.pushBitmap(result, Rect(0, 0, result.width, result.height), 1)
        }
        // Switches back to the pen even when no canvas listener received the bitmap.
        activity.viewModel.toolData.setValue(EditViewModel.Tool.PEN)
    }

    
    override fun onDismissed() {
        activity.cancelLiquify()
    }

    
    override fun onHardnessChanged(i: Int) {
        activity.opacity = i
        activity.applyBrushSettings()
    }

    
    override fun onSizeChanged(i: Int) {
        activity.frameRate = i
        activity.applyBrushSettings()
    }

    
    override fun onStrengthChanged(i: Int) {
        activity.strokeSize = i
        activity.applyBrushSettings()
    }

    
    override fun onModeChanged(liquifyTool: LiquifyTool) {
        activity.transition = liquifyTool
        activity.applyBrushSettings()
    }
}
