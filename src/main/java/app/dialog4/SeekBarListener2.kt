/*
 * Passes a finished seek-bar drag to onProgress, then refreshes the sheet's controls.
 */
package app.dialog4

import com.xw.repo.BubbleSeekBar

class SeekBarListener2(
    @JvmField val owner: StrokeSettingsSheet,
    @JvmField val onProgress: (Float) -> Unit
) : BubbleSeekBar.OnProgressChangedListener {

    override fun getProgressOnFinally(progress: Int, value: Float) {
        // Skipped while the sheet is setting its own controls.
        if (owner.updatingUi) {
            return
        }
        // Maps progress 0–100 linearly onto 1–300, so 50 gives 150.5.
        onProgress.invoke(progress / 100.0f * 299.0f + 1.0f)
        owner.refreshControls()
    }

    override fun onProgressChanged(progress: Int, value: Float) { }

    override fun getProgressOnActionUp(progress: Int, value: Float) { }
}
