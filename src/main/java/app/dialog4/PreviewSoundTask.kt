package app.dialog4

import app.brush.ui.BrushListAdapter
import com.demon.fmodsound.FmodSound

/**
 * Plays the finished recording through the chosen voice effect (the item's type).
 */
class PreviewSoundTask(private val dialog: AudioRecordDialog, private val item: BrushListAdapter.BrushItem) {
    fun invoke() {
        FmodSound.playSound(dialog.wavPath, item.type)
    }
}
