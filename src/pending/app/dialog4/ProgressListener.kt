/*
 * Keeps a label showing the SeekBar progress through the ze format string and forwards every
 * change, whether made by the user or by code, to the owner's callback; touch start and stop are
 * ignored.
 */
package app.dialog4

import android.widget.SeekBar
import android.widget.TextView
import cn.bririlia.animmaker.R

class ProgressListener(
    private val label: TextView,
    private val bar: SeekBar,
    private val owner: BrushSettingsHelper
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        label.text = bar.context.getString(R.string.ze, progress)
        owner.callback.onProgress(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
}
