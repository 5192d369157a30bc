/*
 * On every progress change, whether from the user or from code, writes the value into the label
 * and sets the host brush's scale to progress divided by 100. For example, 50 gives 0.5.
 */
package app.dialog4

import android.widget.SeekBar
import android.widget.TextView
import cn.bririlia.animmaker.R

class ProgressListener2(
    private val valueText: TextView, private val seekBar: SeekBar,
    private val host: BrushSettingsHelper
) : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        valueText.text = this.seekBar.context.getString(R.string.dot_string, progress)
        // Map the 0..100 progress to 0..1.
        host.brush.setScale(progress / 100f)
    }
}
