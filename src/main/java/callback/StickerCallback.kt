package callback

import android.view.MotionEvent

/**
 * Listener of a StickerView: every touch (in canvas coordinates), a tap on empty space, the
 * selection being cleared, and the icon handles' transform, flip and menu actions.
 */
interface StickerCallback {
    fun onTouch(event: MotionEvent)
    fun onTap(x: Float, y: Float)
    fun onStickerCleared()
    fun onStickerTransformed()
    fun onStickerFlipped()
    fun onIconClicked()
}
