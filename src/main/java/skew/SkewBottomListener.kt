package skew

import android.view.MotionEvent
import app.stickerevents.StickerIconListener
import com.calvora.libs.canvaseditor.stickers.StickerView

/** The bottom edge handle: dragging it shifts corners 3 and 4 by the distance moved since touch-down. */
class SkewBottomListener : StickerIconListener {
    override fun onTouchDown(view: StickerView, event: MotionEvent) {}

    override fun onTouchMove(view: StickerView, event: MotionEvent) {
        view.applySkewOffset(7, event.x - view.downX, event.y - view.downY)
    }

    override fun onTouchUp(view: StickerView, event: MotionEvent) {}
}
