/*
 * Drives the size seek bar. Dragging shows the bottom bar with a swatch sized to the brush, a
 * label and the progress. The value then goes to the bucket fill settings or to the brush helper,
 * depending on the tool. Start sets up the bar and the highlighted background, and stop hides it
 * and restores the plain background.
 */
package editor.ui

import android.view.View
import android.widget.SeekBar
import app.brush10.AppSettings
import app.brush10.BrushPresets
import matrix.CanvasMatrix as CanvasConfig
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.EditActivity

internal class SizeSeekBarListener(private val activity: EditActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        // The swatch side is brush size times canvas scale in pixels, or 40 when no helper or
        // brush exists; it is read before setSize below, so it shows the previous size.
        val size = BrushPresets.getInstance().drawingHelper?.brush?.let { it.size * CanvasConfig.scale } ?: 40f
        activity.viewBinding.dividerView.layoutParams = activity.viewBinding.dividerView.layoutParams.apply {
            width = size.toInt()
            height = width
        }
        activity.viewBinding.textFive.text = "($progress)"
        activity.updateAdjustPosition(activity.viewBinding.sizeSeekbarBg, progress)
        // The bucket tool takes progress as its fill size; every other tool treats it as brush size.
        if (activity.viewModel.toolData.value == EditViewModel.Tool.BUCKET) {
            // Maps the 0..100 progress onto a fill size of 10..380
            val fillSize = progress * 370 / 100 + 10
            activity.viewModel.fillSize = fillSize
            AppSettings.getInstance(App.app)
            // The value is persisted under fill_size as well as set on the view model.
            AppSettings.storeInt("fill_size", fillSize)
            activity.viewModel.rerunBucketPreview()
        } else {
            // Brush size is passed as a 0..1 fraction, e.g. progress 25 gives 0.25.
            BrushPresets.getInstance().drawingHelper!!.setSize(activity, progress / 100.0f)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        activity.viewBinding.bottomBar.visibility = View.VISIBLE
        // Reset to opaque, since the opacity bar leaves its alpha on this shared swatch.
        activity.viewBinding.dividerView.alpha = 1.0f
        val size = BrushPresets.getInstance().drawingHelper?.brush?.let { it.size * CanvasConfig.scale } ?: 40f
        activity.viewBinding.dividerView.layoutParams = activity.viewBinding.dividerView.layoutParams.apply {
            width = size.toInt()
            height = width
        }
        // The same bar adjusts tolerance for the bucket tool and line size otherwise, so the label
        // follows the tool.
        if (activity.viewModel.toolData.value == EditViewModel.Tool.BUCKET) {
            activity.viewBinding.textFour.setText(R.string.s_select_fill_tolerance)
        } else {
            activity.viewBinding.textFour.setText(R.string.s_select_line_size)
        }
        activity.viewBinding.sizeSeekbarBg.background = activity.getDrawable(R.drawable.shape_options_item_select_bg)
        activity.updateAdjustPosition(activity.viewBinding.sizeSeekbarBg, activity.viewBinding.seekBarTwo.progress)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.viewBinding.bottomBar.visibility = View.GONE
        activity.resetAdjustPosition()
        activity.viewBinding.sizeSeekbarBg.background = activity.getDrawable(R.drawable.shape_bg_brush_size)
    }
}
