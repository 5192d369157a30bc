package skew

import android.view.MotionEvent
import app.stickerevents.StickerIconListener
import com.calvora.libs.canvaseditor.stickers.StickerView

/** The left edge handle: dragging it shifts corners 1 and 3 by the distance moved since touch-down. */
class SkewLeftListener : StickerIconListener {
    override fun onTouchDown(view: StickerView, event: MotionEvent) {}

    override fun onTouchMove(view: StickerView, event: MotionEvent) {
        view.applySkewOffset(4, event.x - view.downX, event.y - view.downY)
    }

    override fun onTouchUp(view: StickerView, event: MotionEvent) {}
}
