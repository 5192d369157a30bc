package skew

import android.view.MotionEvent
import app.stickerevents.StickerIconListener
import com.calvora.libs.canvaseditor.stickers.StickerView

/** The right edge handle: dragging it shifts corners 2 and 4 by the distance moved since touch-down. */
class SkewRightListener : StickerIconListener {
    override fun onTouchDown(view: StickerView, event: MotionEvent) {}

    override fun onTouchMove(view: StickerView, event: MotionEvent) {
        view.applySkewOffset(5, event.x - view.downX, event.y - view.downY)
    }

    override fun onTouchUp(view: StickerView, event: MotionEvent) {}
}
