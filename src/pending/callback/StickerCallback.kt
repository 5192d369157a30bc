package callback

import android.view.MotionEvent

/** What a StickerView reports to its host: touches, taps, cleared selection and icon actions. */
interface StickerCallback {
    fun onTouch(event: MotionEvent)
    fun onStickerCleared()
    fun onTap(x: Float, y: Float)
    fun onStickerTransformed()
    fun onStickerFlipped()
    fun onIconClicked()
}
