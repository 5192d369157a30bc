package app.dialog4

import android.widget.SeekBar
import android.widget.TextView

class SeekBarListener(
    private val label: TextView,
    private val bar: SeekBar,
    private val panel: BrushPreviewContext,
) : SeekBar.OnSeekBarChangeListener {

    /**
     * fromUser is not checked, so a programmatic setProgress also changes the brush base size.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress starts at 0 but sizes start at 1: progress 0 shows and sets size 1.
        val value = progress + 1
        label.text = bar.context.getString(2131821294, value)
        panel.brush.baseSize = value
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
