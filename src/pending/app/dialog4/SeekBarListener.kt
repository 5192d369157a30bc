package app.dialog4

import android.widget.SeekBar
import android.widget.TextView

class SeekBarListener(
    private val label: TextView,
    private val bar: SeekBar,
    private val panel: BrushPreviewContext,
) : SeekBar.OnSeekBarChangeListener {

    /**
     * fromUser is not checked, so a programmatic setProgress also changes the brush level.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress starts at 0 but levels start at 1: progress 0 shows and sets level 1.
        val value = progress + 1
        label.text = bar.context.getString(2131821294, value)
        panel.brush.level = value
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
