package controller

import app.canvas.sticker.TextSticker
import app.dialog4.RenameBrushDialog
import app.edit.listener.StickerViewController

/** The edit-text dialog of a text sticker: the new text goes into the current sticker, and either button closes the dialog. */
class TextInputCallback(private val controller: StickerViewController) : RenameBrushDialog.RenameListener {
    override fun onConfirm() {
        (controller.inputDialog as? RenameBrushDialog)?.dismiss()
    }

    override fun onTextChanged(value: String) {
        val sticker = controller.binding.stickerView.currentSticker
        if (sticker is TextSticker) {
            sticker.text = value
            sticker.buildLayouts()
            controller.binding.stickerView.invalidate()
        }
        (controller.inputDialog as? RenameBrushDialog)?.dismiss()
    }
}
