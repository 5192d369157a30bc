/*
 * Maps seek bar progress to a brush size one higher, so progress 0 gives size 1 and 49 gives 50.
 * That value is shown in the label and written to the context's brush.
 */
package app.dialog4

import android.widget.SeekBar
import android.widget.TextView
import cn.bririlia.animmaker.R

class SeekBarProgressListener(
    private val label: TextView,
    private val seekBar: SeekBar,
    private val brushHolder: BrushContext
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        val value = progress + 1
        label.text = seekBar.context.getString(R.string.brush_size_label, value)
        // Runs for programmatic progress changes too, because fromUser is never checked.
        brushHolder.brush.size = value
    }

    override fun onStartTrackingTouch(bar: SeekBar) = Unit
    override fun onStopTrackingTouch(bar: SeekBar) = Unit
}
