package dialog

/**
 * The edit menu of a selected sticker; its host is told which action was chosen.
 */
class StickerEditMenu {
    interface OnStickerMenuListener {
        fun onStickerDelete()
        fun onStickerEdit()
        fun onStickerColor(color: Int)
        fun onTextStyle()
        fun onTextEdit()
        fun onStickerLock(locked: Boolean)
    }
}
