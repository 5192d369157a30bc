/*
 * Drives the opacity seek bar in the edit screen. While the user drags, it shows a bottom bar with
 * a preview swatch whose alpha tracks the progress. Each change goes either to the view model's
 * bucket preview or to the shared brush helper. onStartTrackingTouch sets up the bar, label,
 * swatch size and highlighted background, and onStopTrackingTouch hides the bar and restores the
 * plain background.
 */
package editor.ui

import android.view.View
import android.widget.SeekBar
import app.brush10.BrushPresets
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.EditActivity

internal class AlphaSeekBarListener(private val activity: EditActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic progress updates are ignored, so only user drags change the preview and the
        // brush.
        if (!fromUser) return
        // Progress 0..100 becomes alpha 0.0..1.0, e.g. 40 gives 0.4.
        activity.viewBinding.dividerView.alpha = (progress * 1.0f) / 100
        activity.viewBinding.textFive.text = "($progress)"
        activity.updateAdjustPosition(activity.viewBinding.alphaSeekbarBg, progress)
        // The bucket tool stores the value as an opacity percent and reruns its preview; other
        // tools pass raw progress to the brush.
        if (activity.viewModel.toolData.value == EditViewModel.Tool.BUCKET) {
            activity.viewModel.opacityPercent = progress
            activity.viewModel.rerunBucketPreview()
        } else {
            BrushPresets.getInstance().drawingHelper!!.setAlpha(activity, progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        activity.viewBinding.bottomBar.visibility = View.VISIBLE
        activity.viewBinding.textFour.setText(R.string.s_options_line_transparency)
        activity.viewBinding.dividerView.layoutParams = activity.viewBinding.dividerView.layoutParams.apply {
            val size = 50f
            // Converts 50 dp to pixels with rounding: at density 2.0, 100.5 truncates to 100.
            val scaled = ((App.app.resources.displayMetrics.density * size) + 0.5f).toInt()
            width = scaled
            height = scaled
        }
        activity.viewBinding.alphaSeekbarBg.background = activity.getDrawable(R.drawable.shape_options_item_select_bg_alpha)
        activity.updateAdjustPosition(activity.viewBinding.alphaSeekbarBg, activity.viewBinding.seekBar.progress)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.viewBinding.bottomBar.visibility = View.GONE
        activity.resetAdjustPosition()
        activity.viewBinding.alphaSeekbarBg.background = activity.getDrawable(R.drawable.shape_bg_brush_size)
    }
}
