package app.stickerevents

import android.view.MotionEvent
import com.calvora.libs.canvaseditor.stickers.StickerView

/** The touch handler of a sticker's corner or edge icon; the sticker view forwards the gesture while the icon is held. */
interface StickerIconListener {
    fun onTouchDown(view: StickerView, event: MotionEvent)
    fun onTouchMove(view: StickerView, event: MotionEvent)
    fun onTouchUp(view: StickerView, event: MotionEvent)
}
